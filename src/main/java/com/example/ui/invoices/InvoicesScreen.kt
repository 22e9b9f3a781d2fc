/*
 * Shows a school's invoices in Jetpack Compose as a fixed header with three filter chips above a
 * pull-to-refresh area, and renders each invoice as a tappable card. InvoicesScreen reads two
 * StateFlows from InvoicesViewModel. invoicesState is a Resource that picks between skeleton rows,
 * an error panel with a reload button, and the list. isRefreshing drives the pull indicator. The
 * chosen filter is held in the view model: the chips write it through setFilter, and the success
 * branch reads selectedFilter to narrow the loaded list on screen. Tapping an InvoiceItemCard
 * passes that invoice's noNota to onNavigateToInvoiceDetail.
 */
package com.example.ui.invoices

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.model.InvoiceItem
import com.example.ui.components.EmptyState
import com.example.ui.components.StatusBadge
import com.example.ui.components.StatusType
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.BorderColor
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.PrimaryDark
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.util.Formatters
import com.example.util.Resource

/**
 * The opt-in is needed for the experimental Material 3 pull-to-refresh API used below
 * (PullToRefreshBox and rememberPullToRefreshState).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoicesScreen(
    onNavigateToInvoiceDetail: (String) -> Unit,
    viewModel: InvoicesViewModel = viewModel()
) {
    // Reading the delegated value inside the composable subscribes to the flow, so each new
    // emission recomposes the screen.
    val invoicesState by viewModel.invoicesState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // Remembered across recompositions, so the pull gesture's progress is not reset while the
    // screen redraws.
    val pullToRefreshState = rememberPullToRefreshState()

    // The header is measured first and the PullToRefreshBox below takes the remaining height, so
    // only the lower region scrolls and responds to pulling.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CardBackground)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column {
                Text(
                    text = "Daftar Tagihan & SPP",
                    style = MaterialTheme.typography.displayLarge.copy(
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = TextPrimary
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Informasi rincian biaya pendidikan dan administrasi sekolah.",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 13.sp,
                        color = TextSecondary
                    )
                )

                Spacer(modifier = Modifier.height(14.dp))

                // Filter chips row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each chip shows as selected by comparing against the view model's current
                    // filter. The when below has no else branch, so ALL, UNPAID and PAID cover
                    // every filter value and exactly one chip is highlighted.
                    FilterChip(
                        selected = viewModel.selectedFilter == InvoiceFilter.ALL,
                        onClick = { viewModel.setFilter(InvoiceFilter.ALL) },
                        label = { Text("Semua Tagihan", fontSize = 11.sp, fontWeight = FontWeight.Bold) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Primary,
                            selectedLabelColor = Color.White
                        )
                    )
                    FilterChip(
                        selected = viewModel.selectedFilter == InvoiceFilter.UNPAID,
                        onClick = { viewModel.setFilter(InvoiceFilter.UNPAID) },
                        label = { Text("Belum Lunas", fontSize = 11.sp, fontWeight = FontWeight.Bold) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Primary,
                            selectedLabelColor = Color.White
                        )
                    )
                    FilterChip(
                        selected = viewModel.selectedFilter == InvoiceFilter.PAID,
                        onClick = { viewModel.setFilter(InvoiceFilter.PAID) },
                        label = { Text("Lunas", fontSize = 11.sp, fontWeight = FontWeight.Bold) },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = Primary,
                            selectedLabelColor = Color.White
                        )
                    )
                }
            }
        }

        // The indicator follows isRefreshing from the view model rather than local state, so it
        // stays visible until the view model clears that flag after refresh().
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize(),
            state = pullToRefreshState
        ) {
            // The state is copied into a local val because a delegated property cannot be
            // smart-cast, and the Error and Success branches need state.message and state.data.
            when (val state = invoicesState) {
                is Resource.Loading -> {
                    // Skeleton placeholders
                    LazyColumn(
                        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // Four placeholder cards at a fixed count, shown only while the first load
                        // is in progress.
                        items(4) {
                            InvoiceSkeleton()
                        }
                    }
                }
                is Resource.Error -> {
                    // A null error message falls back to the connection hint, and the button
                    // retries through loadInvoices().
                    EmptyState(
                        title = "Gagal Memuat Tagihan",
                        message = state.message ?: "Periksa koneksi internet Anda",
                        buttonText = "Muat Ulang",
                        onButtonClick = { viewModel.loadInvoices() },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                is Resource.Success -> {
                    // Null data is treated as an empty list, which leads to the "no invoices"
                    // panel below instead of a crash.
                    val allInvoices = state.data ?: emptyList()
                    val filteredInvoices = when (viewModel.selectedFilter) {
                        InvoiceFilter.ALL -> allInvoices
                        // Unpaid means status "N" or a missing status: null, "" and "  " all count
                        // as unpaid. Any other code, for example "X", matches neither filter and
                        // appears only under ALL.
                        InvoiceFilter.UNPAID -> allInvoices.filter { it.status == "N" || it.status.isNullOrBlank() }
                        InvoiceFilter.PAID -> allInvoices.filter { it.status == "P" }
                    }

                    // The same panel covers both an empty response and a filter that excludes
                    // every invoice, for example PAID when every status is "N".
                    if (filteredInvoices.isEmpty()) {
                        EmptyState(
                            icon = Icons.Default.ReceiptLong,
                            title = "Tidak Ada Tagihan",
                            message = "Tidak ada tagihan yang sesuai dengan filter ini.",
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        // The bottom padding of 96 dp adds scrollable space after the last card,
                        // beyond the 16 dp used at the top.
                        LazyColumn(
                            contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 96.dp),
                            verticalArrangement = Arrangement.spacedBy(14.dp)
                        ) {
                            // Lazy list keys must be distinct, so noNota values are expected to be
                            // unique among the shown invoices. An invoice without noNota is keyed
                            // by the string form of its hashCode, and tapping it does nothing
                            // because the let block is skipped.
                            items(
                                items = filteredInvoices,
                                key = { it.noNota ?: it.hashCode().toString() }
                            ) { invoice ->
                                InvoiceItemCard(
                                    invoice = invoice,
                                    onClick = {
                                        invoice.noNota?.let { onNavigateToInvoiceDetail(it) }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one invoice in three parts: number and status badge on top, description in the middle, and
 * amount with optional date and arrow at the bottom. Every missing text field falls back to a
 * fixed label.
 */
@Composable
fun InvoiceItemCard(
    invoice: InvoiceItem,
    onClick: () -> Unit
) {
    // The whole card is the click target. Its test tag embeds noNota through a string template, so
    // an invoice without a number is tagged "invoice_card_null".
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .testTag("invoice_card_${invoice.noNota}"),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, BorderColor)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            // SpaceBetween pushes the invoice number to the left edge and the status badge to the
            // right edge of the same row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Invoice number
                Text(
                    text = invoice.noNota ?: "INV-000",
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp,
                        color = PrimaryDark,
                        fontSize = 12.sp
                    )
                )

                // The raw status string, which may be null, is turned into a badge type by
                // StatusType.fromInvoiceStatus.
                StatusBadge(StatusType.fromInvoiceStatus(invoice.status))
            }

            // Spacing follows a fixed rhythm: 10 dp under the header row, then 8 dp under the
            // description.
            Spacer(modifier = Modifier.height(10.dp))

            // Description
            Text(
                text = invoice.keterangan ?: "Tagihan Biaya Pendidikan",
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                    color = TextPrimary
                )
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Bottom alignment lines up the date and arrow with the base of the two-line amount
            // column, not its centre.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Column {
                    Text(
                        text = "Total Tagihan",
                        style = MaterialTheme.typography.labelSmall.copy(color = TextSecondary)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // nominal is passed to formatRupiah unchanged, so any null or rounding
                    // handling is decided there.
                    Text(
                        text = Formatters.formatRupiah(invoice.nominal),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = Primary
                        )
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The calendar icon and the date appear only when tanggal has visible text.
                    // Otherwise the row holds just the arrow.
                    if (!invoice.tanggal.isNullOrBlank()) {
                        Icon(
                            imageVector = Icons.Default.CalendarToday,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = TextMuted
                        )
                        Text(
                            text = Formatters.formatDate(invoice.tanggal),
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontSize = 11.sp,
                                color = TextMuted
                            )
                        )
                        // This spacer adds to the row's 4 dp spacing, so the date sits 4 + 4 + 4 =
                        // 12 dp from the arrow, while the icon and date are 4 dp apart.
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // The arrow is always drawn. Its null contentDescription marks it as
                    // decorative, so accessibility services skip it and use the card's text.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = Primary
                    )
                }
            }
        }
    }
}
