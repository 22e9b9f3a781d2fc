/*
 * Shows a fixed Indonesian "copied" confirmation on the given snackbar host.
 */
package com.example.ui.invoices

import androidx.compose.material3.SnackbarHostState

internal suspend fun showCopiedSnackbar(state: SnackbarHostState) {
    state.showSnackbar("Nomor rekening berhasil disalin!")
}
