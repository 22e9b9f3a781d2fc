/*
 * Draws small pill-shaped labels. StatusBadge takes its text, colours and test tag from a
 * StatusType value, while CustomBadge takes text and colours directly. Both centre one Text inside
 * a rounded, coloured Box.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun StatusBadge(
    status: StatusType,
    modifier: Modifier = Modifier
) {
    // Background comes before padding, so the colour fills the padded area. The tag comes from the
    // enum name, so BELUM_LUNAS gives status_badge_belum_lunas.
    Box(
        modifier = modifier
            .background(status.bgColor, RoundedCornerShape(50.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .testTag("status_badge_${status.name.lowercase()}"),
        contentAlignment = Alignment.Center
    ) {
        // The label is upper-cased, so "Belum Lunas" shows as BELUM LUNAS. Size, weight and
        // spacing override labelSmall, and the other theme values are kept.
        Text(
            text = status.label.uppercase(),
            color = status.textColor,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
        )
    }
}

@Composable
fun CustomBadge(
    text: String,
    bgColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    // Horizontal padding is narrower than StatusBadge's, and there is no testTag.
    Box(
        modifier = modifier
            .background(bgColor, RoundedCornerShape(50.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text is shown as given, with no case change.
        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
