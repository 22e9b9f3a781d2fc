/*
 * Shows one invoice: the screen collects the Resource state of an InvoiceDetailViewModel and swaps
 * between a spinner, an error panel with a retry button, and the invoice content. The content is a
 * LazyColumn of three cards that share the DetailCard frame: a header with number, status and
 * child, a fee breakdown with a total, and a payment account number that can be copied. The
 * screen's SnackbarHostState is passed down to the content, so the copy button confirms through
 * the Scaffold's own snackbar host.
 */
package com.example.ui.invoices

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.R
import com.example.data.model.InvoiceDetailData
import com.example.ui.components.EmptyState
import com.example.ui.components.StatusBadge
import com.example.ui.components.StatusType
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.PrimaryDark
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.util.Formatters
import com.example.util.Resource
import kotlinx.coroutines.launch

/**
 * Entry point for one invoice. The default view model is built by InvoiceDetailViewModelFactory
 * from noNota, and the body never reads noNota itself. onBack is wired only to the top bar's back
 * button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoiceDetailScreen(
    noNota: String,
    onBack: () -> Unit,
    viewModel: InvoiceDetailViewModel = viewModel(factory = InvoiceDetailViewModelFactory(noNota))
) {
    val state by viewModel.invoiceDetailState.collectAsState()
    // Remembered so the same host survives recomposition. It is both the Scaffold's snackbar host
    // and the target of the copy confirmation in InvoiceDetailContent.
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text("Rincian Tagihan", fontWeight = FontWeight.Bold, color = TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("invoice_detail_back_button")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardBackground)
            )
        }
    ) { innerPadding ->
        val modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(innerPadding)
        // The modifier above is built once, so every branch fills the area below the top bar on
        // the light background. An Error without a message falls back to a fixed connection hint,
        // and retry goes through LoadDetailReference(viewModel). A Success whose data is null
        // still renders, using InvoiceDetailData() built with no arguments.
        when (val s = state) {
            is Resource.Loading -> Box(modifier, contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Primary)
            }
            is Resource.Error -> EmptyState(
                title = "Gagal Memuat Tagihan",
                message = s.message ?: "Periksa koneksi internet Anda",
                buttonText = "Muat Ulang",
                onButtonClick = LoadDetailReference(viewModel),
                modifier = modifier
            )
            is Resource.Success -> InvoiceDetailContent(s.data ?: InvoiceDetailData(), snackbarHostState, modifier)
        }
    }
}

/**
 * Lays the invoice out as three DetailCard items. Null text fields show "-" or a default
 * description rather than staying blank.
 */
@Composable
private fun InvoiceDetailContent(invoice: InvoiceDetailData, snackbarHostState: SnackbarHostState, modifier: Modifier) {
    val clipboard = LocalClipboardManager.current
    // Coroutine scope tied to this composable. It is needed because showing a snackbar suspends,
    // while the copy button's onClick is a plain callback.
    val scope = rememberCoroutineScope()
    // Read during composition because stringResource is composable and cannot be called from the
    // onClick lambda. The same value is both displayed and copied.
    val accountNumber = stringResource(R.string.payment_account_number)

    LazyColumn(modifier = modifier, contentPadding = PaddingValues(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item {
            DetailCard {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(invoice.noNota ?: "-", fontWeight = FontWeight.Bold, color = PrimaryDark)
                    StatusBadge(StatusType.fromInvoiceStatus(invoice.status))
                }
                Text(invoice.namaAnak ?: "-", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = TextPrimary)
                Text(invoice.keterangan ?: "Tagihan Biaya Pendidikan", color = TextSecondary)
                Text(Formatters.formatDate(invoice.tanggal), color = TextMuted, fontSize = 12.sp)
            }
        }
        item {
            DetailCard {
                // A null details list is treated as empty, which leaves just this heading, the
                // divider and the total. Each row puts the description, plus the category when
                // present, in a weighted column, so a long description wraps instead of pushing
                // the amount off the row.
                Text("Rincian Biaya", fontWeight = FontWeight.Bold, color = TextPrimary)
                (invoice.details ?: emptyList()).forEach { item ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Column(Modifier.weight(1f)) {
                            Text(item.description ?: "-", color = TextPrimary)
                            item.kategori?.let { Text(it, color = TextMuted, fontSize = 12.sp) }
                        }
                        Text(Formatters.formatRupiah(item.nominal), color = TextPrimary)
                    }
                }
                HorizontalDivider()
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The total shows invoice.nominal as received; it is not computed from the
                    // detail rows above.
                    Text("Total", fontWeight = FontWeight.Bold, color = TextPrimary)
                    Text(
                        Formatters.formatRupiah(invoice.nominal),
                        fontWeight = FontWeight.ExtraBold,
                        color = Primary,
                        modifier = Modifier.testTag("invoice_total")
                    )
                }
            }
        }
        item {
            DetailCard {
                Text("Nomor Rekening Pembayaran", color = TextSecondary, style = MaterialTheme.typography.labelMedium)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(accountNumber, fontWeight = FontWeight.Bold, fontSize = 18.sp, color = TextPrimary)
                    // Copies the displayed account number to the clipboard, then launches the
                    // confirmation in scope so the click handler returns at once.
                    IconButton(
                        onClick = {
                            clipboard.setText(AnnotatedString(accountNumber))
                            scope.launch { showCopiedSnackbar(snackbarHostState) }
                        },
                        modifier = Modifier.testTag("copy_account_button")
                    ) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "Salin", tint = Primary)
                    }
                }
            }
        }
    }
}

/**
 * Shared frame for the three cards: full width, rounded corners, card background, and 8dp spacing
 * between whatever the caller puts inside.
 */
@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground)
    ) {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) { content() }
    }
}
