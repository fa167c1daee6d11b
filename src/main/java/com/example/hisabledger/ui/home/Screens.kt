/*
 * Routes that are built with arguments. The add/edit contact screen takes an optional contactId;
 * "-1" (the default) opens an empty form for a new contact.
 */
package com.example.hisabledger.ui.home

sealed class Screens(val route: String) {
    object AddEditContact : Screens("add_edit_contact?contactId={contactId}") {
        fun createRoute(contactId: String = "-1") = "add_edit_contact?contactId=$contactId"
    }
}
