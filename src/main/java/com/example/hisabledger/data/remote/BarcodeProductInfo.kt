package com.example.hisabledger.data.remote

/** نتيجة البحث عن منتج بالباركود من قواعد بيانات مفتوحة. */
data class BarcodeProductInfo(
    val barcode: String,
    val name: String,
    val brand: String?,
    /** تصنيف جاهز باسمه العربي إن أمكن استنتاجه. */
    val category: String?,
    /** "عبوة" / "قطعة" إن أمكن استنتاجها من الكمية. */
    val unit: String?,
    val quantityLabel: String?,
    val imageUrl: String?,
    /** أي قاعدة مصدر. */
    val source: String,
)
