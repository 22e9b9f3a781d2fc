package com.example.ui.components

import androidx.compose.ui.graphics.Color
import com.example.ui.theme.badgeAlpaBg
import com.example.ui.theme.badgeAlpaText
import com.example.ui.theme.badgeBelumBg
import com.example.ui.theme.badgeBelumText
import com.example.ui.theme.badgeLiburBg
import com.example.ui.theme.badgeLiburText
import com.example.ui.theme.badgeLunasBg
import com.example.ui.theme.badgeLunasText
import com.example.ui.theme.badgeSakitBg
import com.example.ui.theme.badgeSakitText

enum class StatusType(val label: String, val bgColor: Color, val textColor: Color) {
    LUNAS("Lunas", badgeLunasBg, badgeLunasText),
    BELUM_LUNAS("Belum Lunas", badgeBelumBg, badgeBelumText),
    /**
     * Attendance statuses reuse the invoice palette: HADIR looks like LUNAS, and IZIN looks like
     * BELUM_LUNAS.
     */
    HADIR("Hadir", badgeLunasBg, badgeLunasText),
    IZIN("Izin", badgeBelumBg, badgeBelumText),
    SAKIT("Sakit", badgeSakitBg, badgeSakitText),
    ALPA("Alpa", badgeAlpaBg, badgeAlpaText),
    LIBUR("Libur", badgeLiburBg, badgeLiburText);

    companion object {
        // Unknown or missing invoice statuses count as unpaid.
        fun fromInvoiceStatus(status: String?): StatusType {
            // Null stays null through the safe calls and falls to else. Trimming lets " paid "
            // match.
            return when (status?.uppercase()?.trim()) {
                "PAID", "LUNAS", "P", "1" -> LUNAS
                else -> BELUM_LUNAS
            }
        }

        // Unknown or missing attendance statuses count as present.
        fun fromAbsensiStatus(status: String?): StatusType {
            // Matching ignores case and surrounding spaces, so " S " and "Sick" both give SAKIT.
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
