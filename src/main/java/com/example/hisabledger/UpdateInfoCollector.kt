/*
 * Writes each published update description into updateInfo.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.admin.UpdateInfo
/**
 * Because it is a suspend function type, an instance can be passed directly as a collect lambda;
 * null updates are stored too.
 */
class UpdateInfoCollector(private val updateInfo: MutableState<UpdateInfo?>) : suspend (UpdateInfo?) -> Unit {
    override suspend fun invoke(value: UpdateInfo?) {
        updateInfo.value = value
    }
}
