/*
 * The profile page on "profile_screen": name and picture, the signed-in email and phone, linking a
 * phone number or an email and password, changing the password, the saved accounts to switch to
 * or remove, and signing out. Every action goes through ProfileViewModel; its Compose fields hold
 * the inputs, errors and pending switches shown here.
 */
package com.example.hisabledger.ui.settings.profile

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.components.CountryCodePicker
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(navController: NavController, viewModel: ProfileViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val name by viewModel.name.collectAsState()
    val email by viewModel.userEmail.collectAsState()
    val phone by viewModel.userPhone.collectAsState()
    val savedAccounts by viewModel.savedAccounts.collectAsState(initial = emptyList())
    val pickPicture = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onProfilePictureChanged(uri)
    }
    val goHome: () -> Unit = { navController.navigate("home") { popUpTo(0) } }
    // Interactive Google sign-in for an account that silent sign-in couldn't switch to.
    val googleSignIn = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val account = viewModel.pendingGoogleSwitchAccount ?: return@rememberLauncherForActivityResult
        val idToken = runCatching { GoogleSignIn.getSignedInAccountFromIntent(result.data).result?.idToken }.getOrNull()
        if (idToken != null) {
            viewModel.completeGoogleAccountSwitch(account, idToken, goHome)
        } else {
            viewModel.dismissPendingGoogleSwitch()
            viewModel.switchAccountError = "فشل تسجيل الدخول عبر Google"
        }
    }
    val pendingGoogle = viewModel.pendingGoogleSwitchAccount
    LaunchedEffect(pendingGoogle) {
        if (pendingGoogle == null) return@LaunchedEffect
        val intent = runCatching {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id)).requestEmail().build()
            GoogleSignIn.getClient(context, options).signInIntent
        }.getOrNull()
        if (intent != null) {
            googleSignIn.launch(intent)
        } else {
            viewModel.dismissPendingGoogleSwitch()
            viewModel.switchAccountError = "فشل تسجيل الدخول عبر Google"
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.profile)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            TextButton(onClick = { pickPicture.launch("image/*") }) { Text(stringResource(R.string.edit_profile_picture)) }
            OutlinedTextField(name, viewModel::onNameChanged, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.name)) }, singleLine = true)
            Button(onClick = viewModel::saveProfile) { Text(stringResource(R.string.save)) }
            email?.let { Text("${stringResource(R.string.email)}: $it") }
            phone?.let { Text("${stringResource(R.string.phone)}: $it") }

            Section(stringResource(R.string.link_phone_number))
            CountryCodePicker(selectedCountry = viewModel.selectedCountry, onCountrySelected = { viewModel.selectedCountry = it })
            OutlinedTextField(viewModel.pureLinkPhoneNumber, { viewModel.pureLinkPhoneNumber = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.phone)) }, singleLine = true)
            if (viewModel.isLinkCodeSent) {
                OutlinedTextField(viewModel.linkVerificationCode, { viewModel.linkVerificationCode = it }, Modifier.fillMaxWidth(), singleLine = true)
                Button(onClick = viewModel::verifyAndLink, enabled = !viewModel.isLinkingLoading) { Text(stringResource(R.string.verify)) }
            } else {
                Button(onClick = { viewModel.startLinkPhoneVerification(context as Activity) }, enabled = !viewModel.isLinkingLoading) {
                    Text(stringResource(R.string.send_code))
                }
            }

            Section(stringResource(R.string.link_email))
            OutlinedTextField(viewModel.linkEmail, { viewModel.linkEmail = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.email_address)) }, singleLine = true)
            PasswordField(viewModel.linkPassword, { viewModel.linkPassword = it }, stringResource(R.string.password))
            Button(onClick = viewModel::linkEmailAndPassword, enabled = !viewModel.isLinkingLoading) { Text(stringResource(R.string.link_email_address)) }
            viewModel.linkError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            if (viewModel.isPasswordProvider()) {
                Section(stringResource(R.string.change_password))
                PasswordField(viewModel.currentPassword, { viewModel.currentPassword = it }, stringResource(R.string.current_password))
                PasswordField(viewModel.newPassword, { viewModel.newPassword = it }, stringResource(R.string.new_password))
                PasswordField(viewModel.confirmNewPassword, { viewModel.confirmNewPassword = it }, stringResource(R.string.confirm_new_password))
                Button(onClick = { viewModel.changePassword {} }, enabled = !viewModel.isPasswordChangeLoading) { Text(stringResource(R.string.change_password)) }
                viewModel.passwordChangeError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                if (viewModel.isPasswordChangeSuccess) Text(stringResource(R.string.password_changed_successfully))
            }

            Section(stringResource(R.string.saved_accounts))
            savedAccounts.forEach { account ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.switchToAccount(account, goHome) }, verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(account.name)
                        Text(account.identifier, style = MaterialTheme.typography.bodySmall)
                    }
                    IconButton(onClick = { viewModel.removeAccount(account.uid) }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.remove))
                    }
                }
            }
            if (viewModel.isSwitchingAccount) Text(stringResource(R.string.switching_account))
            viewModel.switchAccountError?.let { Text(it, color = MaterialTheme.colorScheme.error) }

            OutlinedButton(onClick = { viewModel.logout(onLogoutComplete = goHome) }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.logout)) }
        }
    }

    viewModel.pendingPasswordSwitchAccount?.let { account ->
        var password by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = viewModel::dismissPendingPasswordSwitch,
            title = { Text(stringResource(R.string.switch_to_account)) },
            text = { PasswordField(password, { password = it }, stringResource(R.string.password)) },
            confirmButton = { TextButton(onClick = { viewModel.switchWithEnteredPassword(account, password, goHome) }) { Text(stringResource(R.string.confirm)) } },
            dismissButton = { TextButton(onClick = viewModel::dismissPendingPasswordSwitch) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

@Composable
private fun Section(title: String) {
    Text(title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 8.dp))
}

@Composable
private fun PasswordField(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) },
        singleLine = true, visualTransformation = PasswordVisualTransformation()
    )
}
