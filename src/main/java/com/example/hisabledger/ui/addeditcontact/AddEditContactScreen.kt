/*
 * The add/edit contact route (Screens.AddEditContact): the profile picture, the form of
 * AddEditContactColumnContent and the save button. Importing a phone contact asks for the
 * READ_CONTACTS permission first; a refusal shows why it is needed. Messages from the view model
 * show as snackbars, and a successful save goes back.
 */
package com.example.hisabledger.ui.addeditcontact

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.ledger.DEFAULT_SECTION_ID
import com.example.hisabledger.ui.settings.BackNavigationIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditContactScreen(navController: NavController, viewModel: AddEditContactViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val name = viewModel.name.collectAsState()
    val phone = viewModel.phone.collectAsState()
    val picture = viewModel.profilePictureUri.collectAsState()
    val sections = viewModel.sections.collectAsState()
    val selectedSection = viewModel.selectedSectionId.collectAsState()
    val selectedSectionId = remember { derivedStateOf { selectedSection.value ?: DEFAULT_SECTION_ID } }
    val expanded = remember { mutableStateOf(false) }

    val contactPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        if (uri != null) viewModel.importContact(uri)
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) contactPicker.launch(null) else scope.launch { showContactPermissionMessage(snackbar) }
    }
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch(Dispatchers.IO) { savePickedPhoto(context, uri, viewModel) }
    }

    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is AddEditContactViewModel.UiEvent.ShowSnackbar -> launch { snackbar.showSnackbar(event.message) }
                AddEditContactViewModel.UiEvent.SaveSuccess -> navController.popBackStack()
                AddEditContactViewModel.UiEvent.RequestContactPermission ->
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        contactPicker.launch(null)
                    } else {
                        permission.launch(Manifest.permission.READ_CONTACTS)
                    }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (viewModel.isEditing) R.string.edit_contact else R.string.add_contact)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            TextButton(onClick = { photoPicker.launch("image/*") }, modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(stringResource(if (picture.value.isBlank()) R.string.profile_picture else R.string.edit_profile_picture))
            }
            AddEditContactColumnContent(
                viewModel = viewModel,
                focusManager = LocalFocusManager.current,
                nameState = name,
                phoneState = phone,
                launchDirectContactPicker = { contactPicker.launch(null) },
                expandedState = expanded,
                sectionsState = sections,
                selectedSectionIdState = selectedSectionId
            )
            Button(
                onClick = remember(viewModel) { SaveContactAction(viewModel) },
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) { Text(stringResource(R.string.save)) }
        }
    }
}
