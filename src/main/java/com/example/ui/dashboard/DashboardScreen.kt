/*
 * Draws the home dashboard from DashboardViewModel state: a greeting card for the child, counts of
 * unpaid invoices and posts, recent invoices and posts, and a month-by-month attendance list. The
 * outer screen picks spinner, error or content from the dashboard Resource and wraps all of it in
 * pull-to-refresh. The content reads attendance and the selected month and year as separate flows,
 * so attendance shows its own Loading or Error while the rest stays in place. Navigation is passed
 * in as callbacks.
 */
package com.example.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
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
import com.example.data.model.DashboardData
import com.example.ui.components.EmptyState
import com.example.ui.components.StatusBadge
import com.example.ui.components.StatusType
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.primaryBrush
import com.example.util.Formatters
import com.example.util.Resource

/**
 * Indonesian month names indexed from zero, so month 1 maps to index 0; the period label falls
 * back for months outside the list.
 */
private val monthNames = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onNavigateToPostDetail: (String) -> Unit,
    onNavigateToInvoices: () -> Unit,
    onNavigateToPosts: () -> Unit,
    viewModel: DashboardViewModel = viewModel()
) {
    // Both flows are collected separately: dashboardState picks which body to show, while
    // isRefreshing only drives the pull indicator.
    val dashboardState by viewModel.dashboardState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    // Pull-to-refresh calls refresh, while the error button below calls loadDashboard; the two
    // view model entry points are used for different triggers.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { viewModel.refresh() },
        modifier = Modifier.fillMaxSize().background(BackgroundLight)
    ) {
        when (val state = dashboardState) {
            is Resource.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Primary)
            }
            is Resource.Error -> EmptyState(
                title = "Gagal Memuat Beranda",
                message = state.message ?: "Periksa koneksi internet Anda",
                buttonText = "Muat Ulang",
                onButtonClick = { viewModel.loadDashboard() },
                modifier = Modifier.fillMaxSize()
            )
            is Resource.Success -> DashboardContent(state.data ?: DashboardData(), viewModel, onNavigateToPostDetail, onNavigateToInvoices, onNavigateToPosts)
        }
    }
}

@Composable
private fun DashboardContent(
    data: DashboardData,
    viewModel: DashboardViewModel,
    onNavigateToPostDetail: (String) -> Unit,
    onNavigateToInvoices: () -> Unit,
    onNavigateToPosts: () -> Unit
) {
    // Attendance state and the selected period are collected only here, so they are read only
    // while the dashboard is in Success.
    val attendanceState by viewModel.attendanceState.collectAsState()
    val month by viewModel.selectedMonth.collectAsState()
    val year by viewModel.selectedYear.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("dashboard_list"),
        contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column(
                modifier = Modifier.fillMaxWidth().background(primaryBrush(), RoundedCornerShape(22.dp)).padding(20.dp)
            ) {
                Text("Selamat datang, Ayah & Bunda", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                // anak may be null; generic texts stand in for the child's name and class.
                Text(data.anak?.displayName ?: "Ananda", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                Text(data.anak?.displayClass ?: "Kelas Montessori", color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Counts default to 0 when absent, and each card opens the matching full list when
                // tapped.
                CountCard("Tagihan Belum Lunas", data.totalTagihanBelumBayar ?: 0, Modifier.weight(1f).clickable { onNavigateToInvoices() })
                CountCard("Total Postingan", data.totalPostingan ?: 0, Modifier.weight(1f).clickable { onNavigateToPosts() })
            }
        }
        item { SectionHeader("Tagihan Terbaru", "dashboard_see_invoices", onNavigateToInvoices) }
        // Recent lists are added as lazy items; a null or empty list becomes one muted placeholder
        // line instead.
        val invoices = data.tagihanTerbaru ?: emptyList()
        if (invoices.isEmpty()) item { Text("Belum ada tagihan.", color = TextMuted) }
        items(invoices) { invoice ->
            DashboardCard {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(invoice.keterangan ?: "Tagihan Biaya Pendidikan", fontWeight = FontWeight.Bold, color = TextPrimary)
                        Text(Formatters.formatRupiah(invoice.nominal), color = Primary, fontWeight = FontWeight.ExtraBold)
                    }
                    StatusBadge(StatusType.fromInvoiceStatus(invoice.status))
                }
            }
        }
        item { SectionHeader("Postingan Terbaru", "dashboard_see_posts", onNavigateToPosts) }
        val posts = data.postinganTerbaru ?: emptyList()
        if (posts.isEmpty()) item { Text("Belum ada postingan.", color = TextMuted) }
        items(posts) { post ->
            DashboardCard(Modifier.clickable { post.id?.let(onNavigateToPostDetail) }.testTag("dashboard_post_${post.id}")) {
                Text(post.judul ?: "Dokumentasi Kegiatan", fontWeight = FontWeight.Bold, color = TextPrimary)
                // The post's tanggal is shown when present, otherwise its createdAt.
                Text(Formatters.formatDate(post.tanggal ?: post.createdAt), color = TextMuted, fontSize = 12.sp)
            }
        }
        item {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Absensi", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = TextPrimary, modifier = Modifier.weight(1f))
                // The arrows only ask the view model to shift the month by one; the displayed
                // period updates when selectedMonth and selectedYear emit.
                IconButton(onClick = { viewModel.changeMonth(-1) }, modifier = Modifier.testTag("attendance_prev_month")) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Bulan sebelumnya")
                }
                // Month 3 shows Maret; a value outside 1 to 12, e.g. 13, falls back to printing
                // the number itself.
                Text("${monthNames.getOrElse(month - 1) { "$month" }} $year", color = TextPrimary, modifier = Modifier.testTag("attendance_period"))
                IconButton(onClick = { viewModel.changeMonth(1) }, modifier = Modifier.testTag("attendance_next_month")) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Bulan berikutnya")
                }
            }
        }
        // Attendance has its own Resource, so this section can show a spinner or error item while
        // the rest of the list stays.
        when (val attendance = attendanceState) {
            is Resource.Loading -> item { CircularProgressIndicator(color = Primary) }
            is Resource.Error -> item { Text(attendance.message ?: "Gagal memuat absensi", color = TextMuted) }
            is Resource.Success -> {
                // Null data in a Success is treated as an empty month.
                val records = attendance.data ?: emptyList()
                if (records.isEmpty()) item { Text("Tidak ada data absensi bulan ini.", color = TextMuted) }
                items(records) { record ->
                    DashboardCard {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text(Formatters.formatDate(record.tanggal), color = TextPrimary)
                            StatusBadge(StatusType.fromAbsensiStatus(record.status))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stat card with the count large in Primary above a small label; the caller's modifier sets weight
 * and click.
 */
@Composable
private fun CountCard(label: String, count: Int, modifier: Modifier) {
    DashboardCard(modifier) {
        Text("$count", fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = Primary)
        Text(label, fontSize = 12.sp, color = TextSecondary)
    }
}

/**
 * Section title with a Lihat Semua button; the tag identifies each button in UI tests.
 */
@Composable
private fun SectionHeader(title: String, tag: String, onSeeAll: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = TextPrimary, modifier = Modifier.weight(1f))
        TextButton(onClick = onSeeAll, modifier = Modifier.testTag(tag)) { Text("Lihat Semua", color = Primary) }
    }
}

/**
 * Common card shell: always full width, rounded 18dp, card background color, and 16dp padding
 * around the content.
 */
@Composable
private fun DashboardCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground)
    ) {
        // Content is placed in a Column, so several Text calls stack vertically.
        Column(Modifier.padding(16.dp)) { content() }
    }
}
