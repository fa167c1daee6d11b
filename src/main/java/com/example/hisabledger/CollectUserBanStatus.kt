/*
 * Observes the ban status for the current Firebase user and writes each emission into
 * userBanStatus, suspending for as long as the flow keeps running.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.collectLatest

suspend fun collectUserBanStatus(
    activity: MainActivity,
    userBanStatus: MutableState<BanStatus?>
) {
    // uid is null when nobody is signed in, and that null goes to observeUserBan unchanged.
    val uid = FirebaseAuth.getInstance().currentUser?.uid
    // uid is read only once, so signing in later does not change whose ban is observed.
    activity.monetizationRepository.observeUserBan(uid).collectLatest(UserBanStatusCollector(userBanStatus))
}
