/*
 * Lists the three choices for which invoices are shown.
 */
package com.example.ui.invoices

enum class InvoiceFilter { ALL, UNPAID, PAID }
