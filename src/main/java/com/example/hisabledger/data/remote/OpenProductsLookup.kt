/*
 * Looks up a barcode in three public product databases and turns the first usable record into a
 * BarcodeProductInfo. lookup normalizes the code, then calls fetch for each entry of sources in
 * order on the IO dispatcher. fetch asks only for the FIELDS list and passes the product object to
 * parseProduct. parseProduct builds the display name and takes category and unit from categoryFrom
 * and unitFromQuantity. The object holds no mutable state, so calls can run concurrently.
 */
package com.example.hisabledger.data.remote

import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * البحث عن منتج برقم الباركود في قواعد بيانات مفتوحة وعامة (بدون API key):
 * - Open Food Facts (الأغذية).
 * - Open Products Facts (منتجات عامة / معقّمات…).
 * - Open Beauty Facts (مستحضرات تجميل).
 *
 * تُرجع الاسم (بالعربية إن توفر) + التصنيف + الوحدة (عبوة/قطعة) + الصورة.
 * نطلب lc=ar حتى تأتي الأسماء/التصنيفات بالعربية إن أمكن.
 */
object OpenProductsLookup {

    /**
     * Order matters: a later source is queried only when every earlier one returns null or throws,
     * and the label becomes BarcodeProductInfo.source. The system property BASE_URL_PROPERTY, when
     * set (e.g. "http://127.0.0.1:8080"), sends every source to that server as <base>/<host>.
     */
    private val sources = listOf(
        "Open Food Facts" to "https://world.openfoodfacts.org",
        "Open Beauty Facts" to "https://world.openbeautyfacts.org",
        "Open Products Facts" to "https://world.openproductsfacts.org",
    )

    const val BASE_URL_PROPERTY = "hisabledger.productsFacts.baseUrl"

    private fun baseUrlOf(url: String): String =
        System.getProperty(BASE_URL_PROPERTY)?.let { "$it/" + url.substringAfter("://") } ?: url

    /**
     * Restricts the response to the keys that parseProduct and categoryFrom read, so adding a read
     * field means adding it here too.
     */
    private const val FIELDS =
        "product_name,product_name_ar,product_name_en,generic_name,generic_name_ar,brands,quantity," +
            "categories_tags,categories,image_front_small_url,image_front_url,image_url"

    /** ينظّف قيمة الباركود (أرقام/حروف فقط). */
    fun normalize(raw: String): String = raw.trim().filter { it.isLetterOrDigit() }

    /** يبحث بالترتيب في المصادر ويُرجع أول نتيجة كافية، أو null. */
    suspend fun lookup(rawBarcode: String): BarcodeProductInfo? = withContext(Dispatchers.IO) {
        val code = normalize(rawBarcode)
        // The check counts characters after normalize, so " 12-34 " becomes "1234" (length 4) and
        // returns null without any network request.
        if (code.length < 6) return@withContext null
        for ((label, base) in sources) {
            // Timeouts, IO errors, a malformed URL and bad JSON all become null here, so a failing
            // source only moves the loop on to the next one.
            val info = runCatching { fetch(baseUrlOf(base), label, code) }.getOrNull()
            if (info != null) return@withContext info
        }
        null
    }

    private fun fetch(base: String, sourceLabel: String, code: String): BarcodeProductInfo? {
        // The code goes straight into the URL path; normalize has already reduced it to letters
        // and digits.
        val url = URL("$base/api/v2/product/$code.json?lc=ar&fields=$FIELDS")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = 7000
            readTimeout = 9000
            requestMethod = "GET"
            setRequestProperty("User-Agent", "HisabLedger-Android/1.0 (hisabledger.example)")
            setRequestProperty("Accept", "application/json")
        }
        return try {
            // The early return still runs the finally block, so the connection is disconnected on
            // every path.
            if (conn.responseCode != 200) return null
            val text = conn.inputStream.bufferedReader().use { it.readText() }
            val root = JSONObject(text)
            // A 200 reply can still mean "not found", so only status 1 with a product object
            // counts as a hit.
            if (root.optInt("status", 0) != 1) return null // 1 = وُجد
            val product = root.optJSONObject("product") ?: return null
            parseProduct(product, code, sourceLabel)
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Blank values and the literal text "null" both count as absent, so the ?: chains below fall
     * through to the next key.
     */
    private fun JSONObject.optCleaned(key: String): String? {
        val v = optString(key, "").trim()
        return if (v.isEmpty() || v == "null") null else v
    }

    internal fun parseProduct(p: JSONObject, code: String, sourceLabel: String): BarcodeProductInfo? {
        // Only the first comma-separated brand is kept: "Acme, Acme Foods" gives "Acme".
        val brands = p.optCleaned("brands")?.split(',')?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }

        // أولوية الاسم: العربي ثم المحلي ثم الإنجليزي ثم الاسم العام.
        val baseName = p.optCleaned("product_name_ar")
            ?: p.optCleaned("product_name")
            ?: p.optCleaned("product_name_en")
            ?: p.optCleaned("generic_name_ar")
            ?: p.optCleaned("generic_name")
        if (baseName == null) return null

        val quantity = p.optCleaned("quantity")

        // ندمج الماركة والكمية داخل الاسم ليظهر كعنصر إدخال جاهز: "اسم - ماركة الكمية".
        val name = buildString {
            append(baseName)
            // Brand and quantity are appended only if the name does not already contain them,
            // ignoring case. For example, name "Cola 330ml" with brand "Acme" and quantity "330ml"
            // gives "Cola 330ml - Acme".
            if (brands != null && !baseName.contains(brands, ignoreCase = true)) {
                append(" - ").append(brands)
            }
            if (quantity != null && !baseName.contains(quantity, ignoreCase = true)) {
                append(" ").append(quantity)
            }
        }

        val category = categoryFrom(p)
        val image = p.optCleaned("image_front_small_url")
            ?: p.optCleaned("image_front_url")
            ?: p.optCleaned("image_url")

        return BarcodeProductInfo(
            barcode = code,
            name = name,
            brand = brands,
            category = category,
            unit = unitFromQuantity(quantity),
            quantityLabel = quantity,
            imageUrl = image,
            source = sourceLabel,
        )
    }

    /** يحوّل تصنيفات القاعدة إلى تصنيف واحد واضح (إن أمكن). */
    private fun categoryFrom(p: JSONObject): String? {
        val arr = p.optJSONArray("categories_tags")
        val tags = buildList {
            if (arr != null) {
                for (i in 0 until arr.length()) add(arr.optString(i))
            }
        }
        // Matching is by substring on all tags joined and lowercased, so "en:plant-based-milks"
        // matches "milks".
        val joined = tags.joinToString(" ").lowercase(Locale.ROOT)

        val mapping = listOf(
            listOf("beverages", "drinks", "waters", "sodas", "juices") to "مشروبات",
            listOf("dairies", "dairy", "milks", "cheeses", "yogurts") to "ألبان",
            listOf("snacks", "chips", "crisps") to "سناكس",
            listOf("chocolates", "confectioneries", "candies", "sweets", "biscuits", "cookies") to "حلويات وبسكويت",
            listOf("cereals", "breads", "pastas", "rices", "flours") to "حبوب ومعجنات",
            listOf("canned", "preserves", "sauces", "condiments") to "معلبات وصلصات",
            listOf("oils", "fats") to "زيوت",
            listOf("coffees", "teas") to "قهوة وشاي",
            listOf("meats", "fishes", "seafood") to "لحوم وأسماك",
            listOf("baby") to "أطفال",
            listOf("shampoo", "soap", "cosmetic", "hygiene", "toothpaste", "deodorant") to "عناية شخصية",
            listOf("cleaning", "detergent", "household") to "منظفات",
        )
        // The first matching entry wins, so tags containing both "beverages" and "dairies" give
        // "مشروبات". Tags that match nothing return null.
        for ((keys, label) in mapping) {
            if (keys.any { joined.contains(it) }) return label
        }
        return null
    }

    /**
     * يستنتج وحدة البيع من الكمية (عبوة/قطعة).
     * "6 x 1.5l" → عبوة، "10 pcs" → قطعة، أوزان/حجوم عام → عبوة.
     */
    internal fun unitFromQuantity(quantity: String?): String? {
        if (quantity.isNullOrBlank()) return null
        val q = quantity.lowercase(Locale.ROOT)
        return when {
            // Piece units are tested first, so "10 pcs" gives "قطعة" even if a weight also
            // appears. "6 x 1.5l" misses this test and gets "عبوة" because "5l" matches the next
            // regex.
            Regex("\\b(pcs|pieces|count|ct)\\b").containsMatchIn(q) -> "قطعة"
            q.contains("ml") || Regex("\\d\\s*(l|cl)\\b").containsMatchIn(q) -> "عبوة"
            // Weights such as "500 g" give "عبوة". Any text no regex matches, such as "1 unit",
            // gives null.
            Regex("\\d\\s*(g|kg|gr|oz)\\b").containsMatchIn(q) -> "عبوة"
            else -> null
        }
    }
}
