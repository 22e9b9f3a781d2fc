/*
 * Loads one invoice's detail, chosen by the noNota given at construction, into a StateFlow of
 * Resource that starts as Loading.
 */
package com.example.ui.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.InvoiceDetailData
import com.example.data.repository.InvoiceRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InvoiceDetailViewModel(
    private val noNota: String,
    private val repo: InvoiceRepository = InvoiceRepository()
) : ViewModel() {

    private val _invoiceDetailState = MutableStateFlow<Resource<InvoiceDetailData>>(Resource.Loading())
    val invoiceDetailState: StateFlow<Resource<InvoiceDetailData>> = _invoiceDetailState.asStateFlow()

    init {
        // The first load starts as soon as the view model exists.
        loadDetail()
    }

    /**
     * Each call launches a new collection and copies every emitted Resource into the state.
     * Calling it again retries with the same noNota.
     */
    fun loadDetail() {
        viewModelScope.launch {
            repo.getInvoiceDetail(noNota).collect {
                _invoiceDetailState.value = it
            }
        }
    }
}
