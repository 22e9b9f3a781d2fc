/*
 * Wraps a view model's loadDetail as a no-argument function that starts a new load.
 */
package com.example.ui.invoices

internal fun LoadDetailReference(receiver: InvoiceDetailViewModel): () -> Unit = receiver::loadDetail
