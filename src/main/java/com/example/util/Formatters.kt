package com.example.util

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

object Formatters {
    private val indonesian = Locale("in", "ID")

    /** "150000" or "150000.00" becomes "Rp 150.000"; text that is no number shows as "Rp 0". */
    fun formatRupiah(nominal: String?): String {
        val value = nominal?.trim()?.toDoubleOrNull() ?: 0.0
        val format = NumberFormat.getNumberInstance(indonesian).apply { maximumFractionDigits = 0 }
        return "Rp ${format.format(value)}"
    }

    /** "2026-08-14" or "2026-08-14 09:30:00" becomes "14 Agu 2026"; other text is shown as it is. */
    fun formatDate(date: String?): String {
        if (date.isNullOrBlank()) return "-"
        for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            val parser = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
            val parsed = try { parser.parse(date.trim()) } catch (e: Exception) { null }
            if (parsed != null) return SimpleDateFormat("d MMM yyyy", indonesian).format(parsed)
        }
        return date
    }

    /** Line breaks and paragraph ends become lines, other tags go, entities are decoded, blank lines dropped. */
    fun stripHtmlToLines(html: String?): List<String> {
        if (html.isNullOrBlank()) return emptyList()
        val text = html
            .replace(Regex("(?i)<br\\s*/?>|</p>|</div>|</li>|</h[1-6]>"), "\n")
            .replace(Regex("<[^>]*>"), "")
            .replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&amp;", "&")
        return text.lines().map { it.trim() }.filter { it.isNotEmpty() }
    }
}
