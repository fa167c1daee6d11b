package com.example.hisabledger.data.remote

import com.google.firebase.firestore.PropertyName

/**
 * Firestore document model for a recurring rule.
 * dayOverrides is stored as a native Firestore Map, not a JSON string.
 */
data class RecurringRuleFirestore(
    @get:PropertyName("id")           @set:PropertyName("id")           var id: String? = null,
    @get:PropertyName("contactId")    @set:PropertyName("contactId")    var contactId: String? = null,
    @get:PropertyName("title")        @set:PropertyName("title")        var title: String? = null,
    @get:PropertyName("amountDefault") @set:PropertyName("amountDefault") var amountDefault: Double? = null,
    @get:PropertyName("currency")     @set:PropertyName("currency")     var currency: String? = null,
    @get:PropertyName("type")         @set:PropertyName("type")         var type: String? = null,
    @get:PropertyName("frequency")    @set:PropertyName("frequency")    var frequency: String? = null,
    @get:PropertyName("intervalN")    @set:PropertyName("intervalN")    var intervalN: Int? = null,
    @get:PropertyName("weekdaysMask") @set:PropertyName("weekdaysMask") var weekdaysMask: Int? = null,
    @get:PropertyName("startDate")    @set:PropertyName("startDate")    var startDate: String? = null,
    @get:PropertyName("endDate")      @set:PropertyName("endDate")      var endDate: String? = null,
    @get:PropertyName("active")       @set:PropertyName("active")       var active: Boolean? = null,
    @get:PropertyName("pausedOn")     @set:PropertyName("pausedOn")     var pausedOn: String? = null,
    /** Map<String, Any> → Firestore native map. Each value has keys: status, note, amount */
    @get:PropertyName("dayOverrides") @set:PropertyName("dayOverrides") var dayOverrides: Map<String, Any>? = null,
    @get:PropertyName("createdAt")    @set:PropertyName("createdAt")    var createdAt: Long? = null,
    @get:PropertyName("deletedAt")    @set:PropertyName("deletedAt")    var deletedAt: Long? = null
)
