/*
 * Unit tests for ProductCsv that compare whole ProductCsvParseResult values, so rows, row numbers
 * and error messages must all match exactly. They cover blank input, an export that quotes awkward
 * fields and parses back to the same values, header aliases with a semicolon delimiter and locale
 * digits, and headerless tab-separated input that falls back to the template column order.
 */
package com.example.hisabledger.util

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductCsvTest {

    private val emptyFile = ProductCsvParseResult(emptyList(), listOf("الملف فارغ"))

    @Test
    fun `a file without content is reported as empty`() {
        // A BOM, CRLF and whitespace-only lines count as no content, and so do rows made only of
        // delimiters and spaces.
        assertEquals(emptyFile, ProductCsv.parse("\uFEFF\r\n  \n"))
        assertEquals(emptyFile, ProductCsv.parse(",,,\n , \n"))
    }

    @Test
    fun `export writes live non-package products and parses back to the same values`() {
        // Four products, but only the first two are exported: "Gone" has deletedAt set and "Can"
        // is a PACKAGE.
        val products = listOf(
            Product(name = "Tea, \"green\"\nlarge", barcode = "123", category = "a;b", unit = "box",
                costPrice = 2.0, sellingPrice = 2.5, stockQuantity = 10.0, productType = "SERVICE"),
            Product(name = "Sugar", costPrice = 1.0, sellingPrice = 12345678.5, productType = "STOCK_POOL"),
            Product(name = "Gone", deletedAt = 1L),
            Product(name = "Can", productType = "PACKAGE"),
        )
        val csv = ProductCsv.export(products)

        // The field with a comma, quotes and a newline is quoted with doubled quotes. "a;b" is
        // quoted because of the semicolon. Whole numbers drop ".0", 12345678.5 is not written in
        // exponent form, and the type is written as its Arabic label.
        assertEquals(
            "\uFEFF" + ProductCsv.HEADERS_AR.joinToString(",") + "\r\n" +
                "\"Tea, \"\"green\"\"\nlarge\",123,\"a;b\",box,2,2.5,10,خدمة\r\n" +
                "Sugar,,عام,قطعة,1,12345678.5,0,مخزون رصيد\r\n",
            csv,
        )
        // Row numbers count records after the header, not physical lines: Tea is row 2 although
        // its quoted name spans two lines, and Sugar is row 3. The empty barcode parses back as
        // null.
        assertEquals(
            ProductCsvParseResult(
                listOf(
                    ProductCsvRow(2, "Tea, \"green\"\nlarge", "123", "a;b", "box", 2.0, 2.5, 10.0, ProductType.SERVICE),
                    ProductCsvRow(3, "Sugar", null, "عام", "قطعة", 1.0, 12345678.5, 0.0, ProductType.STOCK_POOL),
                ),
                emptyList(),
            ),
            ProductCsv.parse(csv),
        )
        assertEquals(ProductType.PHYSICAL, ProductCsv.parse(ProductCsv.template()).rows.single().type)
    }

    @Test
    fun `header aliases, semicolon delimiter, Arabic digits and a scientific barcode`() {
        // The header is matched through aliases despite spaces, underscores and case, and the
        // unknown "Notes" column is ignored. The apostrophe-prefixed 9.78462E+12 expands to
        // 9784620000000. Arabic-Indic digits with the Arabic decimal mark give 12.5, and "1,5"
        // gives 1.5.
        val csv = "\uFEFF Product_Name ;SKU;Sell Price;QTY;Type;Notes\r\nTea;'9.78462E+12;١٢٫٥;1,5;Service;x\r\n"
        assertEquals(
            ProductCsvParseResult(listOf(ProductCsvRow(2, "Tea", "9784620000000", null, null, null, 12.5, 1.5, ProductType.SERVICE)), emptyList()),
            ProductCsv.parse(csv),
        )
    }

    @Test
    fun `without a header the template order is used and nameless rows are reported`() {
        val csv = "Rice\t6281234567890.0\tFood\tkg\t\$1 200\t1,234,567\t۵\tpool\n\n\t123\nSalt\t'\t\t\t1.2.3\t\t\txyz"
        val result = ProductCsv.parse(csv)
        assertEquals(
            listOf(
                ProductCsvRow(1, "Rice", "6281234567890", "Food", "kg", 1200.0, 1234567.0, 5.0, ProductType.STOCK_POOL),
                ProductCsvRow(3, "Salt", null, null, null, null, null, null, null),
            ),
            result.rows,
        )
        assertEquals(listOf("السطر 2: بدون اسم، تم تجاهله"), result.errors)
    }
}
