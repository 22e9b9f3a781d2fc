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
import com.example.ui.theme.backgroundLight
import com.example.ui.theme.cardBackground
import com.example.ui.theme.primary
import com.example.ui.theme.primaryDark
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import com.example.util.Formatters
import com.example.util.Resource
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoiceDetailScreen(
    noNota: String,
    onBack: () -> Unit,
    viewModel: InvoiceDetailViewModel = viewModel(factory = InvoiceDetailViewModelFactory(noNota))
) {
    val state by viewModel.invoiceDetailState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text("Rincian Tagihan", fontWeight = FontWeight.Bold, color = textPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("invoice_detail_back_button")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = cardBackground)
            )
        }
    ) { innerPadding ->
        val modifier = Modifier.fillMaxSize().background(backgroundLight).padding(innerPadding)
        when (val s = state) {
            is Resource.Loading -> Box(modifier, contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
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

@Composable
private fun InvoiceDetailContent(invoice: InvoiceDetailData, snackbarHostState: SnackbarHostState, modifier: Modifier) {
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val accountNumber = stringResource(R.string.payment_account_number)

    LazyColumn(modifier = modifier, contentPadding = PaddingValues(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item {
            DetailCard {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(invoice.noNota ?: "-", fontWeight = FontWeight.Bold, color = primaryDark)
                    StatusBadge(StatusType.fromInvoiceStatus(invoice.status))
                }
                Text(invoice.namaAnak ?: "-", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = textPrimary)
                Text(invoice.keterangan ?: "Tagihan Biaya Pendidikan", color = textSecondary)
                Text(Formatters.formatDate(invoice.tanggal), color = textMuted, fontSize = 12.sp)
            }
        }
        item {
            DetailCard {
                Text("Rincian Biaya", fontWeight = FontWeight.Bold, color = textPrimary)
                (invoice.details ?: emptyList()).forEach { item ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Column(Modifier.weight(1f)) {
                            Text(item.description ?: "-", color = textPrimary)
                            item.kategori?.let { Text(it, color = textMuted, fontSize = 12.sp) }
                        }
                        Text(Formatters.formatRupiah(item.nominal), color = textPrimary)
                    }
                }
                HorizontalDivider()
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Total", fontWeight = FontWeight.Bold, color = textPrimary)
                    Text(
                        Formatters.formatRupiah(invoice.nominal),
                        fontWeight = FontWeight.ExtraBold,
                        color = primary,
                        modifier = Modifier.testTag("invoice_total")
                    )
                }
            }
        }
        item {
            DetailCard {
                Text("Nomor Rekening Pembayaran", color = textSecondary, style = MaterialTheme.typography.labelMedium)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(accountNumber, fontWeight = FontWeight.Bold, fontSize = 18.sp, color = textPrimary)
                    IconButton(
                        onClick = {
                            clipboard.setText(AnnotatedString(accountNumber))
                            scope.launch { showCopiedSnackbar(snackbarHostState) }
                        },
                        modifier = Modifier.testTag("copy_account_button")
                    ) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "Salin", tint = primary)
                    }
                }
            }
        }
    }
}

@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground)
    ) {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) { content() }
    }
}
