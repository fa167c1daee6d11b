package com.example.hisabledger.ui.contactdetails

/** The three transaction filter tabs on the contact-details screen. */
enum class TransactionFilter { ALL, FOR_YOU, ON_YOU }
