/*
 * Maps each badge status to a display label and a background and text colour pair. It also turns
 * loosely formatted invoice and attendance strings into those values.
 */
package com.example.ui.components

import androidx.compose.ui.graphics.Color
import com.example.ui.theme.BadgeAlpaBg
import com.example.ui.theme.BadgeAlpaText
import com.example.ui.theme.BadgeBelumBg
import com.example.ui.theme.BadgeBelumText
import com.example.ui.theme.BadgeLiburBg
import com.example.ui.theme.BadgeLiburText
import com.example.ui.theme.BadgeLunasBg
import com.example.ui.theme.BadgeLunasText
import com.example.ui.theme.BadgeSakitBg
import com.example.ui.theme.BadgeSakitText

enum class StatusType(val label: String, val bgColor: Color, val textColor: Color) {
    LUNAS("Lunas", BadgeLunasBg, BadgeLunasText),
    BELUM_LUNAS("Belum Lunas", BadgeBelumBg, BadgeBelumText),
    /**
     * HADIR reuses the LUNAS colours and IZIN the BELUM_LUNAS colours, so each of those pairs
     * looks identical on screen.
     */
    HADIR("Hadir", BadgeLunasBg, BadgeLunasText),
    IZIN("Izin", BadgeBelumBg, BadgeBelumText),
    SAKIT("Sakit", BadgeSakitBg, BadgeSakitText),
    ALPA("Alpa", BadgeAlpaBg, BadgeAlpaText),
    LIBUR("Libur", BadgeLiburBg, BadgeLiburText);

    companion object {
        // Unknown or missing invoice statuses count as unpaid.
        fun fromInvoiceStatus(status: String?): StatusType {
            // Upper-casing runs before trimming, so " paid " becomes PAID and maps to LUNAS. A
            // null skips both calls and falls to BELUM_LUNAS.
            return when (status?.uppercase()?.trim()) {
                "PAID", "LUNAS", "P", "1" -> LUNAS
                else -> BELUM_LUNAS
            }
        }

        // Unknown or missing attendance statuses count as present.
        fun fromAbsensiStatus(status: String?): StatusType {
            // Matching ignores case, so "S" gives SAKIT. LIBUR has no one-letter code, so "L"
            // falls through to HADIR.
            return when (status?.lowercase()?.trim()) {
                "hadir", "h", "present" -> HADIR
                "izin", "i", "leave" -> IZIN
                "sakit", "s", "sick" -> SAKIT
                "alpa", "a", "absent" -> ALPA
                "libur", "off", "holiday" -> LIBUR
                else -> HADIR
            }
        }
    }
}
