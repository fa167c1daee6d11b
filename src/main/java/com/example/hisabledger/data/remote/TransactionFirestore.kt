package com.example.hisabledger.data.remote

import com.google.firebase.firestore.PropertyName

// All parameters have defaults, so Firestore gets the no-arg constructor it needs.
data class TransactionFirestore(
    @get:PropertyName("id") @set:PropertyName("id") var id: String? = null,
    
    @get:PropertyName("contactId") @set:PropertyName("contactId") var contactId: String? = null,
    
    @get:PropertyName("amount") @set:PropertyName("amount") var amount: Double? = null,
    
    @get:PropertyName("currency") @set:PropertyName("currency") var currency: String? = null,
    
    @get:PropertyName("type") @set:PropertyName("type") var type: String? = null, // Stored as String
    
    @get:PropertyName("date") @set:PropertyName("date") var date: Long? = null,
    
    @get:PropertyName("dueDate") @set:PropertyName("dueDate") var dueDate: Long? = null,
    
    @get:PropertyName("description") @set:PropertyName("description") var description: String? = null,
    
    @get:PropertyName("attachmentUrl") @set:PropertyName("attachmentUrl") var attachmentUrl: String? = null,
    
    @get:PropertyName("createdAt") @set:PropertyName("createdAt") var createdAt: Long? = null,
    
    @get:PropertyName("deletedAt") @set:PropertyName("deletedAt") var deletedAt: Long? = null
)
