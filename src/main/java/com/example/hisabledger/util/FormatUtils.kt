/*
 * Formats amounts and dates for display and HTML export, escapes text for HTML, and parses amounts
 * typed by the user. formatAmount defers to formatAmountRaw unless PrivacyMode.hidden is set, in
 * which case a fixed mask replaces the number; the HTML variant never makes that check.
 * parseAmount maps Arabic-Indic and Persian digits and math symbols to ASCII, tries plain number
 * parsing, and then falls back to evaluateSimpleExpression, which tokenizes the text and applies
 * multiplication and division before addition and subtraction. All numeric formatting uses
 * Locale.US, so grouping is always commas and the decimal mark a period.
 */
package com.example.hisabledger.util

import com.example.hisabledger.domain.model.TransactionType
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Format amount with privacy mode support
 * @param amount The amount to format
 * @param includeDecimals Whether to include decimal places (default: true)
 */
fun formatAmount(amount: Double, includeDecimals: Boolean = true): String {
    // Check if privacy mode is enabled
    if (PrivacyMode.hidden) {
        // The same mask is returned whatever the amount or includeDecimals, so no two values can
        // be told apart while privacy mode is on.
        return "••••" // Privacy mode: hide amount
    }

    return formatAmountRaw(amount, includeDecimals)
}

/**
 * Format amount without privacy mode check
 * @param amount The amount to format
 * @param includeDecimals Whether to include decimal places (default: true)
 */
fun formatAmountRaw(amount: Double, includeDecimals: Boolean = true): String {
    // A fresh NumberFormat is built on each call; 1200.0 with includeDecimals false gives "1,200",
    // while 1234.5 with includeDecimals false is not whole and still gives "1,234.50".
    return NumberFormat.getInstance(Locale.US).apply {
        // Drop decimals only for whole amounts when decimals are not requested
        if (amount % 1 == 0.0 && !includeDecimals) {
            maximumFractionDigits = 0
        } else {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
    }.format(amount)
}

/**
 * Format amount for HTML reports/exports (without privacy mode check)
 * @param amount The amount to format
 * @param showPlus Whether to prefix the amount with a +/- sign
 * @param isCredit Whether this is a credit transaction (BORROW/RECEIVE_PAYMENT); "+" when true, "-" otherwise
 * @return Formatted amount string with +/- prefix if needed
 */
fun formatAmountForHtml(amount: Double, showPlus: Boolean, isCredit: Boolean? = null): String {
    // Smart decimal formatting - only show if there are actual decimals
    val formattedAmount = if (amount % 1.0 == 0.0) {
        // Whole amounts drop the fraction, so 1500.0 becomes "1,500" and 12.5 becomes "12.50".
        String.format(Locale.US, "%,.0f", amount)
    } else {
        String.format(Locale.US, "%,.2f", amount)
    }

    // The sign comes only from isCredit: true gives "+", while false or null both give "-"; the
    // amount's own sign is never consulted.
    return if (showPlus) {
        "${if (isCredit == true) "+" else "-"}$formattedAmount"
    } else {
        formattedAmount
    }
}

/**
 * Helper extension to determine if transaction type is a credit
 * Credit transactions: BORROW, RECEIVE_PAYMENT
 */
fun TransactionType.isCredit(): Boolean {
    return this == TransactionType.BORROW || this == TransactionType.RECEIVE_PAYMENT
}

/** The same test as a plain function, for callers that pass the type. */
@JvmName("isCreditType")
fun isCredit(type: TransactionType): Boolean = type.isCredit()

/** Extension forms of formatAmount and parseAmount, as called on a Double or a String. */
@JvmName("formatAmountExt")
fun Double.formatAmount(includeDecimals: Boolean = true): String = formatAmount(this, includeDecimals)

@JvmName("parseAmountExt")
fun String.parseAmount(): Double? = parseAmount(this)

/**
 * Escapes HTML special characters
 * Converts: < > & " ' to safe HTML entities
 */
fun escapeHtml(input: String?): String {
    // Null input yields an empty string rather than the text "null".
    if (input == null) return ""

    return buildString(input.length) {
        // Each character is handled on its own, so an already escaped "&lt;" becomes "&amp;lt;".
        input.forEach { char ->
            when (char) {
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '&' -> append("&amp;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                else -> append(char)
            }
        }
    }
}

/**
 * Parses an amount string that may contain simple math operators (e.g. "100+50", "10*3") or Arabic-Indic/Persian digits.
 * Returns a Double; evaluated expressions are rounded to 2 decimal places.
 */
fun parseAmount(text: String): Double? {
    // Blank or whitespace-only input yields null rather than zero.
    if (text.isBlank()) return null
    // Values that parse directly are returned unrounded, and only expression results are rounded
    // to two decimals; "100,50" fails the first parse and becomes 100.5 after the comma is turned
    // into a point.
    val trimmed = text.trim()
    
    // Normalize Arabic-Indic and Persian digits to ASCII and convert Arabic separators
    val normalized = trimmed.map { c ->
        when (c) {
            '٠', '۰' -> '0' // Arabic-Indic '٠' or Persian '۰'
            '١', '۱' -> '1'
            '٢', '۲' -> '2'
            '٣', '۳' -> '3'
            '٤', '۴' -> '4'
            '٥', '۵' -> '5'
            '٦', '۶' -> '6'
            '٧', '۷' -> '7'
            '٨', '۸' -> '8'
            '٩', '۹' -> '9'
            '،', '٫' -> '.' // Arabic comma/decimal
            '×', 'X', 'x' -> '*' // Common math symbols
            '÷' -> '/'
            else -> c
        }
    }.joinToString("")

    // Try parsing directly first (e.g. just "100")
    normalized.toDoubleOrNull()?.let { return it }
    
    // Handle grouped value "1,000" or "1,000.50"
    if (Regex("^[+-]?\\d{1,3}(,\\d{3})+(\\.\\d+)?$").matches(normalized)) {
        normalized.replace(",", "").toDoubleOrNull()?.let { return it }
    }

    // Handle simple comma value "100,50"
    normalized.replace(",", ".").toDoubleOrNull()?.let { return it }

    // Evaluate math expression
    return evaluateSimpleExpression(normalized.replace(",", ".").replace(" ", ""))
}

/**
 * Returns null instead of throwing for any invalid character, dangling operator, division by zero
 * or unparseable token; "2+3*4" tokenizes to [2, +, 3, *, 4], the first pass leaves [2, +, 12.0],
 * and the second pass gives 14.0.
 */
private fun evaluateSimpleExpression(expr: String): Double? {
    if (expr.isEmpty()) return null
    try {
        val tokens = mutableListOf<String>()
        var currentToken = StringBuilder()
        
        // Tokenize expression
        for (i in expr.indices) {
            val c = expr[i]
            if (c in "+-*/") {
                // Check if it's a negative sign for the number
                if ((c == '-' || c == '+') && (i == 0 || expr[i-1] in "+-*/")) {
                    currentToken.append(c)
                } else {
                    if (currentToken.isNotEmpty()) {
                        tokens.add(currentToken.toString())
                        currentToken.clear()
                    }
                    tokens.add(c.toString())
                }
            } else if (c.isDigit() || c == '.') {
                currentToken.append(c)
            } else {
                return null // Invalid character
            }
        }
        if (currentToken.isNotEmpty()) {
            tokens.add(currentToken.toString())
        }
        
        if (tokens.isEmpty()) return null
        
        // Evaluate multiplication and division first (PEMDAS)
        val stack = mutableListOf<String>()
        var i = 0
        while (i < tokens.size) {
            val token = tokens[i]
            if (token == "*" || token == "/") {
                // Multiplication and division fold left to right into the last stack value, so
                // "8/2*3" gives 12.0; a leading or trailing "*" or "/" returns null.
                if (stack.isEmpty() || i + 1 >= tokens.size) return null
                val prev = stack.removeAt(stack.lastIndex).toDoubleOrNull() ?: return null
                val next = tokens[i + 1].toDoubleOrNull() ?: return null
                val result = if (token == "*") prev * next else {
                    if (next == 0.0) return null
                    prev / next
                }
                stack.add(result.toString())
                i += 2
            } else {
                stack.add(token)
                i += 1
            }
        }
        
        // Evaluate addition and subtraction
        if (stack.isEmpty()) return null
        var result = stack[0].toDoubleOrNull() ?: return null
        var index = 1
        while (index < stack.size) {
            val op = stack[index]
            // The stack must alternate value, operator, value; "5+" leaves [5, +], so the missing
            // right operand returns null.
            if (index + 1 >= stack.size) return null
            val nextVal = stack[index + 1].toDoubleOrNull() ?: return null
            if (op == "+") result += nextVal
            else if (op == "-") result -= nextVal
            else return null
            index += 2
        }
        
        // Round to 2 decimals
        return Math.round(result * 100.0) / 100.0
    } catch (e: Exception) {
        return null
    }
}

/**
 * Format date with one of the supported patterns
 * @param millis Date in milliseconds
 * @param formatPattern Date format: "DD/MM/YYYY", "MM/DD/YYYY", or "YYYY/MM/DD"
 * @param locale Locale to use (defaults to system locale)
 */
fun formatDate(
    millis: Long,
    formatPattern: String = "DD/MM/YYYY",
    locale: Locale = Locale.getDefault()
): String {
    // The pattern is trimmed and uppercased before matching, so " mm/dd/yyyy " selects
    // month-first, and any unrecognized string falls back to day-first.
    val pattern = when (formatPattern.trim().uppercase()) {
        "MM/DD/YYYY" -> "MM/dd/yyyy"
        "YYYY/MM/DD" -> "yyyy/MM/dd"
        else -> "dd/MM/yyyy" // Default: DD/MM/YYYY
    }
    // A new SimpleDateFormat is built on each call and uses the default time zone, so the same
    // millis can show a different date on devices set to different zones.
    val formatter = SimpleDateFormat(pattern, locale)
    return formatter.format(Date(millis))
}
