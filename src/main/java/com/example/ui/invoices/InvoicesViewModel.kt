/*
 * Holds three pieces of state: the invoice list as a StateFlow of Resource fed by
 * InvoiceRepository, a pull-to-refresh flag, and the selected filter as Compose state. Loading
 * starts as soon as the view model is created.
 */
package com.example.ui.invoices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.InvoiceItem
import com.example.data.repository.InvoiceRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InvoicesViewModel(
    private val repo: InvoiceRepository = InvoiceRepository()
) : ViewModel() {

    private val _invoicesState = MutableStateFlow<Resource<List<InvoiceItem>>>(Resource.Loading())
    val invoicesState: StateFlow<Resource<List<InvoiceItem>>> = _invoicesState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Changed only through setFilter, which does not reload the list.
     */
    var selectedFilter by mutableStateOf(InvoiceFilter.ALL)
        private set

    init {
        loadInvoices()
    }

    fun setFilter(filter: InvoiceFilter) {
        selectedFilter = filter
    }

    fun loadInvoices() {
        viewModelScope.launch {
            repo.getInvoices().collect {
                _invoicesState.value = it
                // Cleared on every value the repository emits, whatever its kind.
                _isRefreshing.value = false
            }
        }
    }

    fun refresh() {
        // Set before reloading so the indicator is already showing when the load starts.
        _isRefreshing.value = true
        loadInvoices()
    }
}
