/*
 * Hosts the app's single Compose screen and gates it behind the saved locale, remote block checks
 * and an optional app lock. Before any view exists, attachBaseContext picks a language code from a
 * small SharedPreferences cache, falling back to the settings store through a Hilt entry point.
 * onCreate requests runtime permissions, then builds Compose state fed by collectors on settings,
 * monetization and admin flows; that state goes through KillSwitchEvaluator and finally into
 * AppContent. onStart records telemetry and starts realtime sync for signed-in users, and onStop
 * stops sync, so sync is tied to the activity being visible.
 */
package com.example.hisabledger

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.admin.AdminAccess
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.domain.monetization.AppBlockState
import com.example.hisabledger.domain.monetization.BanStatus
import com.example.hisabledger.domain.monetization.KillSwitchConfig
import com.example.hisabledger.domain.monetization.KillSwitchEvaluator
import com.example.hisabledger.domain.repository.AdminRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import com.example.hisabledger.ui.theme.HisabLedgerTheme
import com.example.hisabledger.util.AppVersion
import com.example.hisabledger.util.BiometricAuthUtils
import com.example.hisabledger.util.LocaleUtil
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills these lateinit fields during onCreate, so they cannot be read in
     * attachBaseContext. That method reaches the settings store through SettingsEntryPoint
     * instead.
     */
    @Inject lateinit var adminRepository: AdminRepository
    @Inject lateinit var monetizationRepository: MonetizationRepository
    @Inject lateinit var settingsDataStore: SettingsDataStore
    @Inject lateinit var productRepository: ProductRepository
    @Inject lateinit var saleRepository: SaleRepository
    @Inject lateinit var projectRepository: ProjectRepository
    @Inject lateinit var contactRepository: ContactRepository
    @Inject lateinit var startRealtimeSyncUseCase: StartRealtimeSyncUseCase
    @Inject lateinit var stopRealtimeSyncUseCase: StopRealtimeSyncUseCase

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The same launcher serves both permission requests, and its
     * callback ignores the result.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    /**
     * Applies the saved language before the activity's resources are used. The synchronous
     * SharedPreferences cache is checked first. Only on a miss does it block on the DataStore
     * flow; it then caches the lowercased enum name, so later launches skip that blocking read.
     */
    override fun attachBaseContext(newBase: Context) {
        // Entry points resolve against the application component, so the application context is
        // preferred, and newBase is used only when it has none.
        val appCtx = newBase.applicationContext ?: newBase
        try {
            val prefs = newBase.getSharedPreferences("lang_prefs", Context.MODE_PRIVATE)
            val lang = prefs.getString("language", null) ?: run {
                val entry = EntryPoints.get(appCtx, SettingsEntryPoint::class.java)
                val dataStore = entry.getSettingsDataStore()
                // attachBaseContext cannot suspend, so runBlocking waits for the first emitted
                // language. The enum constant's name is lowercased before it is cached, so a
                // constant EN would be stored as en.
                runBlocking { dataStore.language.first().orEmpty().lowercase() }.also {
                    prefs.edit().putString("language", it).apply()
                }
            }
            LocaleUtil.setLocale(newBase, lang)
        } catch (_: Exception) {
            // Fallback to default system locale on any DI / IO error
        }
        // Reached whether or not locale setup threw, so the activity always attaches a base
        // context.
        super.attachBaseContext(newBase)
    }

    /**
     * Lets attachBaseContext fetch the singleton SettingsDataStore before this activity's own
     * fields are injected.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SettingsEntryPoint {
        fun getSettingsDataStore(): SettingsDataStore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Both helpers return without prompting when the OS version makes the permission
        // unnecessary or it is already granted.
        askNotificationPermission()
        askStoragePermission()

        setContent {
            val isDarkMode = remember { mutableStateOf(false) }

            // Only the auth flag and the dismissal and notification markers use rememberSaveable,
            // so they survive recreation such as rotation. The other values are refilled from
            // their flows or settings reads.
            val isAuthenticated = rememberSaveable { mutableStateOf(false) }
            val isAppLockEnabled = remember { mutableStateOf(false) }
            val isFingerprintEnabled = remember { mutableStateOf(false) }
            // Stays null until the one-time settings read below fills it, so "not loaded yet" can
            // be told apart from false.
            val isOnboardingCompleted = remember { mutableStateOf<Boolean?>(null) }
            val isGuestModeEnabled = remember { mutableStateOf(false) }
            val appVersion = remember { AppVersion.from(this@MainActivity) }
            val versionUpdate = remember { mutableStateOf<UpdateInfo?>(null) }
            val isUpdateDismissed = rememberSaveable { mutableStateOf(false) }
            val unseenMaintenanceBroadcast = remember { mutableStateOf<BroadcastMessage?>(null) }
            val lastSeenMaintenanceId = remember { mutableStateOf<String?>("") }
            val dismissedMaintenanceId = rememberSaveable { mutableStateOf("") }
            val pushNotifiedMaintenanceId = rememberSaveable { mutableStateOf<String?>("") }
            var remoteKillSwitch by remember { mutableStateOf<KillSwitchConfig?>(null) }
            // Default BanStatus values stand until the ban flows emit.
            val userBanStatus = remember { mutableStateOf<BanStatus?>(BanStatus()) }
            val deviceBanStatus = remember { mutableStateOf<BanStatus?>(BanStatus()) }

            // Unlocks directly when no biometric or device credential is available
            fun promptBiometric() {
                if (BiometricAuthUtils.canAuthenticate(this@MainActivity, isFingerprintEnabled.value)) {
                    // The error callback does nothing, so a cancelled or failed prompt leaves
                    // isAuthenticated false. The prompt effect below asks again only when one of
                    // its keys changes.
                    BiometricAuthUtils.showBiometricPrompt(
                        this@MainActivity,
                        isFingerprintEnabled.value,
                        { isAuthenticated.value = true },
                        { _, _ -> }
                    )
                } else {
                    isAuthenticated.value = true
                }
            }

            // Each LaunchedEffect(Unit) runs one collector for the whole composition and writes
            // each emission into state, which recomposes the screen. The collectors are cancelled
            // when the composition is disposed.
            LaunchedEffect(Unit) {
                monetizationRepository.observeKillSwitch().collect { config ->
                    remoteKillSwitch = config
                }
            }
            // The ban, update, broadcast and dark-mode collectors each live in their own
            // collect… function, which writes every emission into the state it is given.
            LaunchedEffect(Unit) { collectUserBanStatus(this@MainActivity, userBanStatus) }
            LaunchedEffect(Unit) { collectDeviceBanStatus(this@MainActivity, deviceBanStatus) }
            LaunchedEffect(Unit) { collectUpdateInfo(this@MainActivity, versionUpdate) }
            LaunchedEffect(Unit) { collectLastSeenBroadcastId(this@MainActivity, lastSeenMaintenanceId) }
            LaunchedEffect(Unit) {
                collectBroadcastMessage(this@MainActivity, unseenMaintenanceBroadcast, pushNotifiedMaintenanceId)
            }

            val lifecycleOwner = LocalLifecycleOwner.current

            // Keyed on the lock settings, so the observer is removed and re-added whenever they
            // change.
            DisposableEffect(lifecycleOwner, isAppLockEnabled.value, isFingerprintEnabled.value) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_STOP) {
                        // ON_STOP also fires when the activity is recreated for a configuration
                        // change. This check keeps the session unlocked across rotation, while a
                        // real move to the background clears isAuthenticated if the lock is on.
                        if (!isChangingConfigurations) {
                            if (isAppLockEnabled.value) {
                                isAuthenticated.value = false
                            }
                        }
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }

            LaunchedEffect(Unit) { collectDarkMode(this@MainActivity, isDarkMode) }
            LaunchedEffect(Unit) { collectAppLockEnabled(this@MainActivity, isAppLockEnabled) }

            // These three settings are read once with first() rather than collected. Setting the
            // lock values is what triggers the prompt effect below on launch.
            LaunchedEffect(Unit) {
                isOnboardingCompleted.value = settingsDataStore.isOnboardingCompleted.first()
                isGuestModeEnabled.value = settingsDataStore.isGuestMode.first()
                isFingerprintEnabled.value = settingsDataStore.fingerprintEnabled.first() == true
            }

            // Restarts whenever a key changes. For example, after ON_STOP sets isAuthenticated to
            // false, returning to the foreground recomposes with the new key, and the user is
            // prompted again.
            LaunchedEffect(isAppLockEnabled.value, isFingerprintEnabled.value, isAuthenticated.value) {
                if (isAppLockEnabled.value) {
                    if (!isAuthenticated.value) {
                        promptBiometric()
                    }
                }
            }

            // Re-read from the current Firebase user on every recomposition. An email that
            // AdminAccess accepts skips all blocking below.
            val isAdminSession = AdminAccess.isAdminEmail(
                FirebaseAuth.getInstance().currentUser?.email
            )
            // Recomputed only when one of these keys changes, so the evaluator does not run on
            // unrelated recompositions.
            val appBlockState = remember(
                appVersion.versionCode,
                remoteKillSwitch,
                userBanStatus.value,
                deviceBanStatus.value,
                isAdminSession
            ) {
                if (isAdminSession) {
                    AppBlockState.Allowed
                } else {
                    // Combines the installed version code, the remote config and both ban statuses
                    // into one block state. A null config is passed through to the evaluator
                    // unchanged.
                    KillSwitchEvaluator.evaluate(
                        currentVersionCode = appVersion.versionCode,
                        killSwitch = remoteKillSwitch,
                        userBan = userBanStatus.value ?: BanStatus(),
                        deviceBan = deviceBanStatus.value ?: BanStatus()
                    )
                }
            }

            HisabLedgerTheme(isDarkMode.value) {
                MainActivitySurface(
                    appBlockState = appBlockState,
                    activity = this@MainActivity,
                    isAuthenticated = isAuthenticated,
                    appVersion = appVersion,
                    isUpdateDismissed = isUpdateDismissed,
                    dismissedBroadcastId = dismissedMaintenanceId,
                    appLockEnabled = isAppLockEnabled,
                    fingerprintEnabled = isFingerprintEnabled,
                    isOnboardingCompleted = isOnboardingCompleted,
                    isGuestMode = isGuestModeEnabled,
                    updateInfo = versionUpdate,
                    activeBroadcast = unseenMaintenanceBroadcast,
                    lastSeenBroadcastId = lastSeenMaintenanceId
                )()
            }
        }
    }

    /**
     * Runs on every return to the foreground, so each visible period produces a fresh telemetry
     * record. Guests never start sync, so onStop may call stop without a matching start.
     */
    override fun onStart() {
        super.onStart()
        recordTelemetry()
        lifecycleScope.launch {
            // Live sync runs only for signed-in users.
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            if (firebaseUser != null) {
                startRealtimeSyncUseCase()
            }
        }
    }

    /**
     * Records this launch's user presence with basic profile data and local
     * data counts. Runs off the main thread.
     */
    private fun recordTelemetry() {
        // All reads and the upload run on the IO dispatcher inside one try block. Any exception
        // from the id, name or upload steps is swallowed, and nothing is sent.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val firebaseUser = FirebaseAuth.getInstance().currentUser
                // Guests get a per-install anonymous id.
                val uid = firebaseUser?.uid
                    ?: "guest_${settingsDataStore.getOrCreateInstallationId()}"
                // Firebase's providerData includes an entry with id "firebase" for the account
                // itself, so the first other entry names the sign-in method. If none remains, the
                // provider is reported as "password".
                val provider = when {
                    firebaseUser == null -> "guest"
                    else -> firebaseUser.providerData
                        .firstOrNull { it.providerId != "firebase" }
                        ?.providerId ?: "password"
                }
                val appVer = AppVersion.from(this@MainActivity)

                // Counts fall back to 0 when a read fails.
                val cContacts = runCatching {
                    contactRepository.getContacts(null).first().size
                }.getOrDefault(0)
                val cProjects = runCatching {
                    projectRepository.observeProjects().first().size
                }.getOrDefault(0)
                val cProducts = runCatching {
                    // Products with a deletedAt value are excluded, so only undeleted products are
                    // counted, unlike the other three counts.
                    productRepository.observeProducts().first().count { it.deletedAt == null }
                }.getOrDefault(0)
                val cSales = runCatching {
                    saleRepository.observeSales().first().size
                }.getOrDefault(0)

                // The name falls back in order: a non-blank Firebase display name, then the
                // locally stored name unless it is blank or exactly "User", then a fixed label
                // that differs for signed-in users and guests.
                adminRepository.recordUserPresence(
                    UserTelemetry(
                        uid = uid,
                        name = firebaseUser?.displayName?.takeIf { it.isNotBlank() }
                            ?: settingsDataStore.userName.first()?.takeIf { it != "User" && it.isNotBlank() }
                            ?: if (firebaseUser != null) "مستخدم مسجل" else "ضيف",
                        email = firebaseUser?.email ?: "",
                        phone = firebaseUser?.phoneNumber ?: "",
                        provider = provider,
                        versionName = appVer.versionName,
                        versionCode = appVer.versionCode,
                        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                        lastSeenAt = System.currentTimeMillis(),
                        contactsCount = cContacts,
                        projectsCount = cProjects,
                        productsCount = cProducts,
                        salesCount = cSales
                    )
                )
            } catch (_: Exception) {
                // Telemetry failures are ignored.
            }
        }
    }

    /**
     * Called on every stop, including configuration changes. onStart then restarts sync when a
     * signed-in user is present.
     */
    override fun onStop() {
        super.onStop()
        stopRealtimeSyncUseCase()
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Earlier versions
     * allow notifications without asking.
     */
    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * From Android 10 (Q), inserting into MediaStore needs no storage permission, so it is
     * requested only below that version.
     */
    private fun askStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the shared Images collection on the IO dispatcher. The file
     * gets a timestamped name such as Statement_1700000000000.png.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap) {
        lifecycleScope.launch(Dispatchers.IO) {
            val filename = "Statement_${System.currentTimeMillis()}.png"
            val mimeType = "image/png"
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // On Q and later, the row is marked pending so other apps do not see a
                // half-written file. The flag is cleared after the write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }

            val uri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            // A null uri means the insert failed. In that case nothing is written and no toast is
            // shown.
            uri?.let {
                try {
                    val stream = contentResolver.openOutputStream(it)
                    // use closes the stream even if compress throws. A null stream skips the
                    // compress call.
                    stream.use { output ->
                        if (output != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.clear()
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        contentResolver.update(it, contentValues, null, null)
                    }

                    // Toasts must be shown on the main thread, hence the switch from IO.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@MainActivity, "Saved to gallery", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@MainActivity, "Failed to save image", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
