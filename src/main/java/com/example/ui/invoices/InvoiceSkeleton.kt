/*
 * Draws a card in the same background colour as the other cards, but it holds no data, only three
 * rounded bars of fixed widths.
 */
package com.example.ui.invoices

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.CardBackground

@Composable
fun InvoiceSkeleton() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            // The bars fill 40%, 80% and 50% of the width. Each is 14dp high and followed by a
            // 10dp gap, the last one included, so the column is 3 × 24 = 72dp tall inside 18dp
            // padding.
            listOf(0.4f, 0.8f, 0.5f).forEach { width ->
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(width)
                        .height(14.dp)
                        .background(BackgroundLight, RoundedCornerShape(6.dp))
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}
