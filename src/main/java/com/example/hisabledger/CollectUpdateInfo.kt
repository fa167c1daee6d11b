/*
 * Streams update information from the admin repository into updateInfo. collectLatest cancels an
 * unfinished collector call whenever a newer value arrives, so only the most recent emission is
 * handled.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.admin.UpdateInfo
import kotlinx.coroutines.flow.collectLatest

suspend fun collectUpdateInfo(
    activity: MainActivity,
    updateInfo: MutableState<UpdateInfo?>
) {
    activity.adminRepository.observeUpdateInfo().collectLatest(UpdateInfoCollector(updateInfo))
}
