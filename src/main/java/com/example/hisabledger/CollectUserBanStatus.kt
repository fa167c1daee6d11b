/*
 * Observes the ban status for the current Firebase user and writes each emission into
 * userBanStatus, suspending for as long as the flow keeps running.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectUserBanStatus(
    activity: MainActivity,
    userBanStatus: MutableState<BanStatus?>
) {
    var auth: FirebaseAuth? = null
    var uid: String? = null
    var flow: Flow<BanStatus?>? = null
    var collector: (suspend (BanStatus?) -> Unit)? = null
    auth = FirebaseAuth.getInstance()
    // uid is null when nobody is signed in, and that null goes to observeUserBan unchanged.
    uid = auth.currentUser?.uid
    
    // uid is read only once, so signing in later does not change whose ban is observed.
    flow = activity.monetizationRepository.observeUserBan(uid)
    collector = UserBanStatusCollector(userBanStatus)
    flow.collectLatest(collector)
}
