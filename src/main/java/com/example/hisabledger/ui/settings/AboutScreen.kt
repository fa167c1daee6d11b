/*
 * The about page on "about_screen": the app's name and version, the developer line, and the
 * privacy policy opened in the browser from PrivacyPolicy.URL.
 */
package com.example.hisabledger.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.legal.PrivacyPolicy
import com.example.hisabledger.util.AppVersion

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(navController: NavController) {
    val context = LocalContext.current
    val appVersion = remember { AppVersion.from(context) }
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.about_the_app)) }, navigationIcon = { BackNavigationIcon(navController)() }) }
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.about_version, appVersion.versionName))
            Text(stringResource(R.string.about_version_code, appVersion.versionCode.toInt()))
            Text(stringResource(R.string.about_developer_line))
            TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyPolicy.URL))) }) {
                Text(stringResource(R.string.privacy_policy))
            }
            Text(stringResource(R.string.about_company_footer), style = MaterialTheme.typography.bodySmall)
        }
    }
}
