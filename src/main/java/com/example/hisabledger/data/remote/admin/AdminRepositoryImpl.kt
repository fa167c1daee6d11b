/*
 * Reads and writes admin data in Firestore through the single injected FirebaseFirestore instance.
 * Presence telemetry goes into one document per uid, in either "users" or "installations". Two
 * fixed documents in "app_config", "update_info" and "broadcast", can be read once, watched as a
 * Flow, or overwritten. All writes merge, so fields that are not in the written map are kept.
 * Reads turn missing or wrongly typed fields into defaults instead of failing, and getAllUsers
 * joins both user collections into one list with the most recently seen first.
 */
package com.example.hisabledger.data.remote.admin

import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.domain.repository.AdminRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@Singleton
class AdminRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore
) : AdminRepository {

    /**
     * Picks the target collection from the telemetry, then merges the telemetry fields into the
     * document whose id is the uid. Repeated calls for the same uid update one document and never
     * create duplicates.
     */
    override suspend fun recordUserPresence(telemetry: UserTelemetry) {
        withContext(Dispatchers.IO) {
            // Either test is enough. A uid of "guest_abc" with provider "google" still counts as a
            // guest and goes to "installations".
            val isGuest = telemetry.provider == "guest" || telemetry.uid.startsWith("guest_")
            val targetCollection = if (isGuest) "installations" else "users"
            
            val docRef = firestore.collection(targetCollection).document(telemetry.uid)
            // The map has no plan, planExpiresAt, banned or banReason keys, so the merge below
            // leaves those fields as they already are in the document.
            val data = hashMapOf(
                "uid" to telemetry.uid,
                "name" to telemetry.name,
                "email" to telemetry.email,
                "phone" to telemetry.phone,
                "provider" to telemetry.provider,
                "versionName" to telemetry.versionName,
                "versionCode" to telemetry.versionCode,
                "deviceModel" to telemetry.deviceModel,
                "lastSeenAt" to telemetry.lastSeenAt,
                "contactsCount" to telemetry.contactsCount,
                "projectsCount" to telemetry.projectsCount,
                "productsCount" to telemetry.productsCount,
                "salesCount" to telemetry.salesCount
            )
            // await suspends until the write task finishes and throws if the task fails, so a
            // failed write reaches the caller.
            docRef.set(data, SetOptions.merge()).await()
        }
    }

    /**
     * Turns each snapshot of the update document into an UpdateInfo. It emits null when the
     * listener reports an error, when the document does not exist, or when the document has no
     * data.
     */
    override fun observeUpdateInfo(): Flow<UpdateInfo?> = callbackFlow {
        val docRef = firestore.collection("app_config").document("update_info")
        val listener = docRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                // An error becomes a null value instead of closing the flow with an exception, so
                // collectors cannot tell a failed listen apart from a missing document.
                trySend(null)
                return@addSnapshotListener
            }
            if (snapshot != null && snapshot.exists()) {
                val data = snapshot.data
                if (data != null) {
                    // Numeric fields are read as Number so that both Long and Double stored values
                    // work; for example, 12.0 becomes 12L. Absent fields become 0, empty strings
                    // or false.
                    val info = UpdateInfo(
                        latestVersionCode = (data["latestVersionCode"] as? Number)?.toLong() ?: 0L,
                        latestVersionName = data["latestVersionName"] as? String ?: "",
                        minRequiredVersionCode = (data["minRequiredVersionCode"] as? Number)?.toLong() ?: 0L,
                        isForceUpdate = data["isForceUpdate"] as? Boolean ?: false,
                        title = data["title"] as? String ?: "",
                        changelog = data["changelog"] as? String ?: "",
                        downloadUrl = data["downloadUrl"] as? String ?: ""
                    )
                    // trySend is used because the listener callback cannot suspend, and its result
                    // is not checked.
                    trySend(info)
                } else {
                    trySend(null)
                }
            } else {
                trySend(null)
            }
        }
        // Keeps the producer alive until the collector cancels, then removes the snapshot listener
        // so no more updates arrive.
        awaitClose { listener.remove() }
    }

    /**
     * Does the same mapping as observeUpdateInfo but with a single get. Any exception, a missing
     * document or empty data all give null.
     */
    override suspend fun getUpdateInfo(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val snapshot = firestore.collection("app_config").document("update_info").get().await()
            val data = snapshot.data
            if (data != null && snapshot.exists()) {
                UpdateInfo(
                    latestVersionCode = (data["latestVersionCode"] as? Number)?.toLong() ?: 0L,
                    latestVersionName = data["latestVersionName"] as? String ?: "",
                    minRequiredVersionCode = (data["minRequiredVersionCode"] as? Number)?.toLong() ?: 0L,
                    isForceUpdate = data["isForceUpdate"] as? Boolean ?: false,
                    title = data["title"] as? String ?: "",
                    changelog = data["changelog"] as? String ?: "",
                    downloadUrl = data["downloadUrl"] as? String ?: ""
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes all seven fields and merges them with the existing document. Unlike the getter,
     * exceptions are not caught here.
     */
    override suspend fun setUpdateInfo(info: UpdateInfo) {
        withContext(Dispatchers.IO) {
            val data = hashMapOf(
                "latestVersionCode" to info.latestVersionCode,
                "latestVersionName" to info.latestVersionName,
                "minRequiredVersionCode" to info.minRequiredVersionCode,
                "isForceUpdate" to info.isForceUpdate,
                "title" to info.title,
                "changelog" to info.changelog,
                "downloadUrl" to info.downloadUrl
            )
            firestore.collection("app_config").document("update_info").set(data, SetOptions.merge()).await()
        }
    }

    /**
     * Mirrors observeUpdateInfo for the "broadcast" document, with the same rule that errors and
     * missing data emit null.
     */
    override fun observeBroadcastMessage(): Flow<BroadcastMessage?> = callbackFlow {
        val docRef = firestore.collection("app_config").document("broadcast")
        val listener = docRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                trySend(null)
                return@addSnapshotListener
            }
            if (snapshot != null && snapshot.exists()) {
                val data = snapshot.data
                if (data != null) {
                    // actionUrl has no default and stays null when it is absent or not a string,
                    // while the other strings fall back to empty.
                    val msg = BroadcastMessage(
                        id = data["id"] as? String ?: "",
                        title = data["title"] as? String ?: "",
                        message = data["message"] as? String ?: "",
                        actionUrl = data["actionUrl"] as? String,
                        active = data["active"] as? Boolean ?: false,
                        createdAt = (data["createdAt"] as? Number)?.toLong() ?: 0L
                    )
                    trySend(msg)
                } else {
                    trySend(null)
                }
            } else {
                trySend(null)
            }
        }
        // Removes the listener when the collector cancels, just as observeUpdateInfo does.
        awaitClose { listener.remove() }
    }

    /**
     * Reads the broadcast document once. It returns null on an exception or when the document is
     * missing.
     */
    override suspend fun getBroadcastMessage(): BroadcastMessage? = withContext(Dispatchers.IO) {
        try {
            val snapshot = firestore.collection("app_config").document("broadcast").get().await()
            val data = snapshot.data
            if (data != null && snapshot.exists()) {
                BroadcastMessage(
                    id = data["id"] as? String ?: "",
                    title = data["title"] as? String ?: "",
                    message = data["message"] as? String ?: "",
                    actionUrl = data["actionUrl"] as? String,
                    active = data["active"] as? Boolean ?: false,
                    createdAt = (data["createdAt"] as? Number)?.toLong() ?: 0L
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null actionUrl is written as an explicit null field, which reads back as null through the
     * as? String cast.
     */
    override suspend fun setBroadcastMessage(broadcast: BroadcastMessage) {
        withContext(Dispatchers.IO) {
            val data = hashMapOf(
                "id" to broadcast.id,
                "title" to broadcast.title,
                "message" to broadcast.message,
                "actionUrl" to broadcast.actionUrl,
                "active" to broadcast.active,
                "createdAt" to broadcast.createdAt
            )
            firestore.collection("app_config").document("broadcast").set(data, SetOptions.merge()).await()
        }
    }

    /**
     * Runs two full-collection reads, each in its own try. If one read fails, the rows from the
     * other are still returned, and if both fail the list is empty.
     */
    override suspend fun getAllUsers(): List<UserTelemetry> = withContext(Dispatchers.IO) {
        val usersList = ArrayList<UserTelemetry>()
        try {
            // 1. Get registered authenticated users
            val userDocs = firestore.collection("users").get().await()
            for (doc in userDocs.documents) {
                // Documents without data are skipped and add no entry.
                val data = doc.data ?: continue
                // Uses the stored uid field when it is a string, and otherwise the document id.
                val uid = data["uid"] as? String ?: doc.id
                val name = data["name"] as? String ?: ""
                val email = data["email"] as? String ?: ""
                val phone = data["phone"] as? String ?: ""
                // For registered users the provider defaults to "password", while guest rows below
                // default to "guest".
                val provider = data["provider"] as? String ?: "password"
                val versionName = data["versionName"] as? String ?: ""
                val versionCode = (data["versionCode"] as? Number)?.toLong() ?: 0L
                val deviceModel = data["deviceModel"] as? String ?: ""
                val lastSeenAt = (data["lastSeenAt"] as? Number)?.toLong() ?: 0L
                
                // Plan and ban status
                val planStr = data["plan"] as? String ?: "FREE"
                // planExpiresAt stays null when absent instead of taking a numeric default.
                val planExpiresAtVal = (data["planExpiresAt"] as? Number)?.toLong()
                val bannedVal = data["banned"] as? Boolean ?: false
                val banReasonVal = data["banReason"] as? String ?: ""
                
                // Counts are narrowed to Int. A stored Long above Int.MAX_VALUE would wrap,
                // because Long.toInt keeps only the low 32 bits.
                val contactsCount = (data["contactsCount"] as? Number)?.toInt() ?: 0
                val projectsCount = (data["projectsCount"] as? Number)?.toInt() ?: 0
                val productsCount = (data["productsCount"] as? Number)?.toInt() ?: 0
                val salesCount = (data["salesCount"] as? Number)?.toInt() ?: 0

                usersList.add(
                    UserTelemetry(
                        uid = uid,
                        name = name,
                        email = email,
                        phone = phone,
                        provider = provider,
                        versionName = versionName,
                        versionCode = versionCode,
                        deviceModel = deviceModel,
                        lastSeenAt = lastSeenAt,
                        plan = planStr,
                        planExpiresAt = planExpiresAtVal,
                        banned = bannedVal,
                        banReason = banReasonVal,
                        contactsCount = contactsCount,
                        projectsCount = projectsCount,
                        productsCount = productsCount,
                        salesCount = salesCount
                    )
                )
            }
        } catch (e: Exception) {}
        
        // Guest installations are read after registered users, so they follow them in the list
        // before sorting.
        try {
            // 2. Get anonymous guest installations
            val guestDocs = firestore.collection("installations").get().await()
            for (doc in guestDocs.documents) {
                val data = doc.data ?: continue
                val uid = data["uid"] as? String ?: doc.id
                // Guests without a stored name get a fixed default label instead of an empty
                // string.
                val name = data["name"] as? String ?: "ضيف"
                val email = data["email"] as? String ?: ""
                val phone = data["phone"] as? String ?: ""
                val provider = data["provider"] as? String ?: "guest"
                val versionName = data["versionName"] as? String ?: ""
                val versionCode = (data["versionCode"] as? Number)?.toLong() ?: 0L
                val deviceModel = data["deviceModel"] as? String ?: ""
                val lastSeenAt = (data["lastSeenAt"] as? Number)?.toLong() ?: 0L
                
                val bannedVal = data["banned"] as? Boolean ?: false
                val banReasonVal = data["banReason"] as? String ?: ""
                
                val contactsCount = (data["contactsCount"] as? Number)?.toInt() ?: 0
                val projectsCount = (data["projectsCount"] as? Number)?.toInt() ?: 0
                val productsCount = (data["productsCount"] as? Number)?.toInt() ?: 0
                val salesCount = (data["salesCount"] as? Number)?.toInt() ?: 0

                // Guest rows always get plan "FREE" and a null planExpiresAt. Any plan fields
                // stored on an installation document are ignored.
                usersList.add(
                    UserTelemetry(
                        uid = uid,
                        name = name,
                        email = email,
                        phone = phone,
                        provider = provider,
                        versionName = versionName,
                        versionCode = versionCode,
                        deviceModel = deviceModel,
                        lastSeenAt = lastSeenAt,
                        plan = "FREE",
                        planExpiresAt = null,
                        banned = bannedVal,
                        banReason = banReasonVal,
                        contactsCount = contactsCount,
                        projectsCount = projectsCount,
                        productsCount = productsCount,
                        salesCount = salesCount
                    )
                )
            }
        } catch (e: Exception) {}

        // Sorts newest first, so lastSeenAt values 1700, 1200 and 0 come out in that order, and
        // rows with no lastSeenAt (read as 0) go last. The sort is stable, so ties keep registered
        // users ahead of guests.
        usersList.sortByDescending { it.lastSeenAt }
        usersList
    }
}
