/*
 * Shows a post's comment list with a count header, an empty-state line when there are none, and a
 * text field with a send button. The typed text lives here; the list and the submitting flag come
 * from the caller, which handles onSend.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.CommentItem
import com.example.ui.posts.CommentRowCard
import com.example.ui.theme.Primary
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary

@Composable
fun CommentsSection(
    comments: List<CommentItem>,
    isSubmitting: Boolean,
    onSend: (String) -> Unit
) {
    // rememberSaveable keeps the draft across recompositions and configuration changes such as
    // rotation.
    var text by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The header count is the list size, e.g. Komentar (3) for three comments.
        Text(
            text = "Komentar (${comments.size})",
            style = MaterialTheme.typography.titleMedium.copy(color = TextPrimary, fontWeight = FontWeight.Bold)
        )
        if (comments.isEmpty()) {
            Text(text = "Belum ada komentar.", style = MaterialTheme.typography.bodyMedium.copy(color = TextMuted))
        }
        // Every comment is drawn eagerly inside this Column, not lazily, so the whole list is
        // composed at once.
        comments.forEach { CommentRowCard(comment = it, modifier = Modifier.fillMaxWidth()) }
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Field and button are both disabled while isSubmitting is true, so no second send can
            // be started from here during one in flight.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = { Text("Tulis komentar...") },
                enabled = !isSubmitting,
                modifier = Modifier.weight(1f).testTag("comment_input")
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The text is handed over exactly as typed and the field is cleared at once, before
            // the caller reports whether the send worked.
            IconButton(
                onClick = {
                    onSend(text)
                    text = ""
                },
                enabled = !isSubmitting,
                modifier = Modifier.testTag("comment_send_button")
            ) {
                Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = "Kirim", tint = Primary)
            }
        }
    }
}
