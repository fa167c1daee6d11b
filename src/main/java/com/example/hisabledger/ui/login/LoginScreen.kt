/*
 * Sign-in for the app: saved accounts, email and password (sign in, sign up, forgot password),
 * phone verification, Google sign-in and continuing as a guest, all through LoginViewModel.
 * Errors and messages from its events show under the fields; a successful sign-in or the guest
 * choice calls onSignedIn.
 */
package com.example.hisabledger.ui.login

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.hisabledger.R
import com.example.hisabledger.ui.components.CountryCodePicker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

@Composable
fun LoginScreen(activity: Activity, onSignedIn: () -> Unit, viewModel: LoginViewModel = hiltViewModel()) {
    val savedAccounts by viewModel.savedAccounts.collectAsState(initial = emptyList())
    var notice by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    LaunchedEffect(viewModel) {
        viewModel.loginEvent.collect { event ->
            when (event) {
                is LoginEvent.ShowError -> notice = event.message to true
                is LoginEvent.ShowMessage -> notice = event.message to false
                LoginEvent.NavigateToMainScreen -> onSignedIn()
            }
        }
    }
    val googleLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            account.idToken?.let(viewModel::onGoogleSignIn) ?: viewModel.onError("Google Sign In Failed")
        } catch (e: ApiException) {
            viewModel.onError(e.message ?: "Google Sign In Failed")
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.welcome), style = MaterialTheme.typography.headlineMedium)
        savedAccounts.forEach { account ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { viewModel.onAccountClick(account) }, modifier = Modifier.weight(1f)) {
                    Text("${account.name} (${account.identifier})")
                }
                IconButton(onClick = { viewModel.removeSavedAccount(account.uid) }) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
        OutlinedTextField(
            value = viewModel.email, onValueChange = { viewModel.email = it },
            label = { Text(stringResource(R.string.email)) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = viewModel.password, onValueChange = { viewModel.password = it },
            label = { Text(stringResource(R.string.password)) }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth(),
        )
        notice?.let { (text, isError) ->
            Text(text, color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
        }
        Button(onClick = viewModel::onLoginClick, enabled = !viewModel.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.login))
        }
        OutlinedButton(onClick = viewModel::onSignUpClick, enabled = !viewModel.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.sign_up))
        }
        TextButton(onClick = { viewModel.onForgotPassword(viewModel.email.trim()) {} }) {
            Text(stringResource(R.string.forgot_password))
        }
        HorizontalDivider()
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CountryCodePicker(viewModel.selectedCountry) { viewModel.selectedCountry = it }
            OutlinedTextField(
                value = viewModel.purePhoneNumber, onValueChange = { viewModel.purePhoneNumber = it },
                label = { Text("رقم الهاتف") }, singleLine = true, modifier = Modifier.weight(1f),
            )
        }
        if (viewModel.isCodeSent) {
            OutlinedTextField(
                value = viewModel.verificationCode, onValueChange = { viewModel.verificationCode = it },
                label = { Text("رمز التحقق") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
            )
            Button(onClick = viewModel::verifyPhoneCode, modifier = Modifier.fillMaxWidth()) { Text("تحقق") }
        } else {
            OutlinedButton(onClick = { viewModel.startPhoneVerification(activity) }, modifier = Modifier.fillMaxWidth()) {
                Text("الدخول برقم الهاتف")
            }
        }
        OutlinedButton(
            onClick = {
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
                googleLauncher.launch(GoogleSignIn.getClient(activity, options).signInIntent)
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("الدخول بحساب Google") }
        TextButton(onClick = { viewModel.onContinueAsGuest(onSignedIn) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.continue_as_guest))
        }
    }
}
