/*
 * Supplies the noNota that InvoiceDetailViewModel's constructor needs.
 */
package com.example.ui.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InvoiceDetailViewModelFactory(private val noNota: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so this factory always returns an InvoiceDetailViewModel,
        // whatever class is requested.
        @Suppress("UNCHECKED_CAST")
        return InvoiceDetailViewModel(noNota) as T
    }
}
