/*
 * Converts the product catalog to and from CSV text. Export writes a BOM and the Arabic header
 * row, then one CRLF-terminated row per product with cells quoted by escape. Parse strips the BOM
 * and unifies line endings, then picks the delimiter from the first non-blank line. It splits
 * quoted records with splitRecords and maps header cells to internal keys through aliases. Each
 * row is then built with cleanBarcode, parseNumber and parseType, and per-line errors are
 * collected beside the rows.
 */
package com.example.hisabledger.util

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType
import java.math.BigDecimal

/**
 * تصدير واستيراد كتالوج الأصناف.
 *
 * يدعم العربية/الإنجليزية في رؤوس الأعمدة، والأرقام العربية-الهندية، والباركود بالصيغة العلمية
 * (يُعاد كنص لا كـ double).
 */
object ProductCsv {
    /**
     * Added by template and export, and stripped both from the whole text and from each header
     * cell during parsing.
     */
    private const val BOM = "\uFEFF"

    /**
     * The same column order is hard-coded as the key list that parse falls back to when no header
     * is recognised.
     */
    val HEADERS_AR = listOf("الاسم", "الباركود", "التصنيف", "الوحدة", "سعر الشراء", "سعر البيع", "الكمية", "النوع")

    // رؤوس بديلة (عربي/إنجليزي) → المفتاح الداخلي.
    private val aliases: Map<String, String> = buildMap {
        listOf("الاسم", "اسم الصنف", "اسم المنتج", "الصنف", "name", "product", "product name", "item")
            .forEach { put(it, "name") }
        listOf("الباركود", "باركود", "الكود", "barcode", "code", "sku", "ean", "upc")
            .forEach { put(it, "barcode") }
        listOf("التصنيف", "الفئة", "القسم", "category", "group").forEach { put(it, "category") }
        listOf("الوحدة", "وحدة", "unit", "uom").forEach { put(it, "unit") }
        listOf("سعر الشراء", "التكلفة", "سعر التكلفة", "cost", "cost price", "purchase price", "buy price")
            .forEach { put(it, "cost") }
        listOf("سعر البيع", "السعر", "price", "selling price", "sale price", "sell price")
            .forEach { put(it, "price") }
        listOf("الكمية", "المخزون", "الكمية المتوفرة", "stock", "qty", "quantity")
            .forEach { put(it, "stock") }
        listOf("النوع", "نوع الصنف", "type").forEach { put(it, "type") }
    }

    /** قالب بعناوين عربية + سطر مثال، ليُستورد مباشرة بعد الملء. */
    fun template(): String = BOM +
        HEADERS_AR.joinToString(",") + "\r\n" +
        listOf("مياه معدنية 750 مل", "6281234567890", "مشروبات", "قطعة", "80", "100", "48", "منتج")
            .joinToString(",") + "\r\n"

    fun export(products: List<Product>): String {
        val sb = StringBuilder(BOM)
        sb.append(HEADERS_AR.joinToString(",")).append("\r\n")
        // Deleted products and packages are skipped, so a PACKAGE label never appears in exported
        // rows.
        products.filter { it.deletedAt == null && !it.isPackage }.forEach { p ->
            // الباركود كنصّ خام؛ عند الاستيراد تُزال أي ' بادئة.
            val row = listOf(
                p.name,
                p.barcode.orEmpty(),
                p.category,
                p.unit,
                num(p.costPrice),
                num(p.sellingPrice),
                num(p.stockQuantity),
                typeLabel(p.type)
            )
            sb.append(row.joinToString(",") { escape(it) }).append("\r\n")
        }
        return sb.toString()
    }

    /** يحلل المحتوى ويكتشف الفاصلة (فاصلة/فاصلة منقوطة/تاب). يدعم الاقتباس. */
    fun parse(content: String): ProductCsvParseResult {
        // All line endings become \n, so splitRecords only has to break records on that one
        // character.
        val text = content.removePrefix(BOM).replace("\r\n", "\n").replace('\r', '\n')
        val firstLine = text.lineSequence().firstOrNull { it.isNotBlank() }
            ?: return ProductCsvParseResult(emptyList(), listOf("الملف فارغ"))
        // maxBy keeps the first maximum, so ties go to the earlier entry. A first line with no
        // comma, semicolon or tab therefore uses the comma.
        val delimiter = listOf(',', ';', '\t')
            .maxBy { c -> firstLine.count { it == c } }
        // Records whose cells are all blank are dropped before numbering. Reported line numbers
        // therefore count non-blank records, not physical lines.
        val records = splitRecords(text, delimiter).filter { rec -> rec.any { it.isNotBlank() } }
        if (records.isEmpty()) return ProductCsvParseResult(emptyList(), listOf("الملف فارغ"))

        val headerKeys = records.first().map { aliases[normalizeHeader(it)] }
        // The first record is taken as a header only if one of its cells maps to name. Otherwise
        // it is read as data.
        val hasHeader = headerKeys.contains("name")
        val keys: List<String?> = if (hasHeader) {
            headerKeys
        } else {
            // بلا رؤوس: نُفترض ترتيب القالب القياسي.
            listOf("name", "barcode", "category", "unit", "cost", "price", "stock", "type")
        }
        val dataRecords = if (hasHeader) records.drop(1) else records

        val errors = mutableListOf<String>()
        val rows = mutableListOf<ProductCsvRow>()
        dataRecords.forEachIndexed { idx, rec ->
            val line = idx + if (hasHeader) 2 else 1
            // Returns null for an unmapped key, a record too short to reach the column, or a blank
            // cell. If a key appears twice, indexOf takes the first column.
            fun cell(key: String): String? {
                val i = keys.indexOf(key)
                if (i < 0) return null
                return rec.getOrNull(i)?.trim()?.takeIf { it.isNotEmpty() }
            }
            val name = cell("name")
            // A row needs a name. Every other field may stay null when its column is absent or
            // empty.
            if (name == null) {
                errors += "السطر $line: بدون اسم، تم تجاهله"
                return@forEachIndexed
            }
            rows += ProductCsvRow(
                line = line,
                name = name,
                barcode = cell("barcode")?.let { cleanBarcode(it) },
                category = cell("category"),
                unit = cell("unit"),
                costPrice = cell("cost")?.let { parseNumber(it) },
                sellingPrice = cell("price")?.let { parseNumber(it) },
                stock = cell("stock")?.let { parseNumber(it) },
                type = cell("type")?.let { parseType(it) }
            )
        }
        return ProductCsvParseResult(rows, errors)
    }

    /** ينظّف الباركود: يزيل ' البادئة، ويحوّل الأُسّي العلمي (9.78462E+12) إلى عدد كامل نصّي. */
    internal fun cleanBarcode(raw: String): String? {
        val t = raw.trim().removePrefix("'")
        if (t.isEmpty()) return null
        // صيغة علمية → أعد كتابتها كعدد كامل عبر BigDecimal؛ null إن فشل التحويل.
        val sci = Regex("""^(\d+(?:\.\d+)?)[eE]\+?(\d+)$""").find(t)
        if (sci != null) {
            return runCatching { BigDecimal(t).toBigInteger().toString() }.getOrNull()
        }
        // Handles numeric-looking cells such as "6281234567890.0", which become "6281234567890".
        return t.removeSuffix(".0")
    }

    /** يترجم الأرقام العربية-الهندية ويزيل الفواصل/الرموز غير الرقمية → Double. */
    internal fun parseNumber(raw: String): Double? {
        val mapped = buildString {
            raw.trim().forEach { c ->
                when {
                    // Both digit ranges are contiguous, so the offset from the zero digit gives
                    // the ASCII digit, for example '٣' becomes '3'.
                    c in '٠'..'٩' -> append('0' + (c - '٠'))
                    c in '۰'..'۹' -> append('0' + (c - '۰'))
                    c == '٫' -> append('.')
                    c == '٬' || c == ' ' || c == '\u00A0' -> { /* فاصل آلاف */ }
                    else -> append(c)
                }
            }
        }
        // فاصلة عشرية أوروبية: إن لم توجد نقطة وكان ثمة فاصلة واحدة فاعتبرها عشرية.
        val t = if (mapped.count { it == ',' } == 1 && '.' !in mapped) mapped.replace(',', '.') else mapped.replace(",", "")
        // Currency signs and other leftovers are removed, but '-' is kept wherever it stands.
        // Malformed results such as "1.2.3" give null.
        return t.filter { it.isDigit() || it == '.' || it == '-' }.toDoubleOrNull()
    }

    /**
     * Matched after trimming and lowercasing. An unrecognised label gives null.
     */
    private fun parseType(raw: String): ProductType? = when (raw.trim().lowercase()) {
        "physical", "منتج عادي", "product", "مادي", "منتج" -> ProductType.PHYSICAL
        "pool", "stock_pool", "رصيد", "مخزون رصيد" -> ProductType.STOCK_POOL
        "خدمة", "service" -> ProductType.SERVICE
        else -> null
    }

    private fun typeLabel(t: ProductType): String = when (t) {
        ProductType.PHYSICAL -> "منتج"
        ProductType.SERVICE -> "خدمة"
        ProductType.STOCK_POOL -> "مخزون رصيد"
        ProductType.PACKAGE -> "باقة"
    }

    /**
     * For example, " Cost_Price " becomes "cost price", which aliases maps to cost.
     */
    private fun normalizeHeader(h: String): String =
        h.removePrefix(BOM).trim().lowercase().replace('_', ' ').replace(Regex("\\s+"), " ")

    /** أعداد صحيحة بلا ذيل .0. */
    private fun num(v: Double): String = if (v % 1.0 == 0.0) v.toLong().toString() else v.toBigDecimal().toPlainString()

    private fun escape(v: String): String {
        // Semicolons trigger quoting too, since parse may detect a semicolon as the delimiter.
        if (v.any { it == ',' || it == '"' || it == '\n' || it == ';' }) {
            return "\"" + v.replace("\"", "\"\"") + "\""
        }
        return v
    }

    /**
     * Character-by-character state machine. Delimiters and newlines split fields only when outside
     * quotes, so quoted cells may contain both.
     */
    private fun splitRecords(text: String, delimiter: Char): List<List<String>> {
        val records = mutableListOf<List<String>>()
        var fields = mutableListOf<String>()
        val cur = StringBuilder()
        var inQuotes = false
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                inQuotes -> when {
                    // A doubled quote inside a quoted field yields one literal quote, and i++
                    // skips the second one.
                    c == '"' && text.getOrNull(i + 1) == '"' -> { cur.append('"'); i++ }
                    c == '"' -> inQuotes = false
                    else -> cur.append(c)
                }
                // A quote opens quoting anywhere in a field, not only at its start. The quote
                // characters themselves are not kept.
                c == '"' -> inQuotes = true
                c == delimiter -> { fields.add(cur.toString()); cur.clear() }
                c == '\n' -> { fields.add(cur.toString()); cur.clear(); records.add(fields); fields = mutableListOf() }
                else -> cur.append(c)
            }
            i++
        }
        // Flushes a last record that has no trailing newline. After a final \n, nothing is
        // pending, so no empty record is added.
        if (cur.isNotEmpty() || fields.isNotEmpty()) {
            fields.add(cur.toString())
            records.add(fields)
        }
        return records
    }
}
