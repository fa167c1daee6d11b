/*
 * Opens a chooser of apps that handle a mailto: link to the given address, which defaults to the
 * support address string. When no app can handle it, a long toast is shown instead.
 */
package com.example.hisabledger.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.example.hisabledger.R

object SupportEmail {
    fun open(context: Context, email: String = context.getString(R.string.support_email_address)) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
        }
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.contact_us)))
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.no_email_app_installed), Toast.LENGTH_LONG).show()
        }
    }
}
