/*
 * Shows one post in detail, driven by two state flows on the view model: one for the post and one
 * for its comments. The post state decides the view: a spinner while loading, an error panel whose
 * button retries through loadData, or a scrolling list of media, title, meta chips, description
 * card and comments. The comments flow is read only in the success branch, so comments stay hidden
 * while the post is loading or has failed. MetaChip, CommentRowCard and DescriptionContent are
 * stateless helpers, and DescriptionContent caches its parsed lines for each description string.
 */
package com.example.ui.posts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.model.CommentItem
import com.example.data.model.PostDetailData
import com.example.ui.components.CommentsSection
import com.example.ui.components.EmptyState
import com.example.ui.components.MediaCarousel
import com.example.ui.theme.*
import com.example.util.Formatters
import com.example.util.Resource

/**
 * Material3's TopAppBar and the layout library's FlowRow are experimental, so both opt-ins are
 * needed. The default view model comes from a factory that receives postId, and viewModel()
 * consults that factory only when the current ViewModelStoreOwner has no instance yet.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PostDetailScreen(
    postId: String,
    onBack: () -> Unit,
    viewModel: PostDetailViewModel = viewModel(factory = PostDetailViewModelFactory(postId))
) {
    // Each flow is collected separately, and every emission from either one recomposes this
    // screen; a comments update alone also re-renders the post sections.
    val postDetailState by viewModel.postDetailState.collectAsState()
    val commentsState by viewModel.commentsState.collectAsState()

    // Every branch below applies innerPadding, so no content is drawn under the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Detail Kegiatan", style = MaterialTheme.typography.titleLarge.copy(color = TextPrimary, fontWeight = FontWeight.Bold)) },
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("post_detail_back_button")
                    ) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Kembali",
                            tint = TextPrimary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = CardBackground,
                    titleContentColor = TextPrimary
                )
            )
        }
    ) { innerPadding ->
        when (val state = postDetailState) {
            is Resource.Loading -> {
                // The loading view is a full-size box with the spinner centred in the padded area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Primary)
                }
            }
            is Resource.Error -> {
                // On error the message from the Resource is shown, with a fixed fallback when it
                // is null. "Coba Lagi" calls loadData to retry.
                EmptyState(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    title = "Gagal Memuat Detail",
                    message = state.message ?: "Data tidak dapat dimuat",
                    buttonText = "Coba Lagi",
                    onButtonClick = viewModel::loadData
                )
            }
            is Resource.Success -> {
                // A Success with null data falls back to a default-constructed PostDetailData, and
                // the ?: fallbacks in the sections below cover whichever fields are null.
                val postDetail = state.data ?: PostDetailData()
                // Comments are taken from the data of whatever state the comments flow holds, or
                // an empty list when that data is null, so a failing comments load does not block
                // the post view.
                val comments = commentsState.data ?: emptyList()

                // The background is applied before the padding, so it also fills the padded strip
                // behind the top bar. The 24dp bottom content padding keeps the comments section
                // clear of the bottom edge.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(BackgroundLight)
                        .padding(innerPadding),
                    contentPadding = PaddingValues(bottom = 24.dp)
                ) {
                    // Section 1: Media carousel
                    item {
                        // A null media list is passed to the carousel as an empty list.
                        MediaCarousel(
                            mediaList = postDetail.media ?: emptyList(),
                            modifier = Modifier.padding(16.dp)
                        )
                    }

                    // Section 2: Meta Header and summary metrics
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                        ) {
                            // A null title is shown as the fixed text "Dokumentasi Kegiatan".
                            Text(
                                text = postDetail.judul ?: "Dokumentasi Kegiatan",
                                style = MaterialTheme.typography.displayLarge.copy(
                                    color = TextPrimary,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    lineHeight = 28.sp
                                )
                            )

                            Spacer(modifier = Modifier.height(14.dp))

                            // FlowRow wraps the chips onto new lines when the width runs out, with
                            // 8dp gaps between chips in both directions.
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The date chip is always shown, and any null date is handled
                                // inside Formatters.formatDate.
                                MetaChip(icon = Icons.Default.CalendarToday, text = Formatters.formatDate(postDetail.tanggal))
                                // Each optional chip appears only when its field is non-null and
                                // non-blank. For example, a namaRuangan of "  " produces no chip.
                                postDetail.namaJenisKelas?.takeIf { it.isNotBlank() }
                                    ?.let { MetaChip(icon = Icons.Default.School, text = it) }
                                postDetail.namaRuangan?.takeIf { it.isNotBlank() }
                                    ?.let { MetaChip(icon = Icons.Default.MeetingRoom, text = it) }
                                postDetail.namaDirektis?.takeIf { it.isNotBlank() }
                                    ?.let { MetaChip(icon = Icons.Default.Person, text = it) }
                                postDetail.namaAnak?.takeIf { it.isNotBlank() }
                                    ?.let { MetaChip(icon = Icons.Default.ChildCare, text = it) }
                                // A null viewer count is shown as 0, so the chip reads "0
                                // Dilihat".
                                MetaChip(icon = Icons.Default.Visibility, text = "${postDetail.jumlahViewer ?: 0} Dilihat")
                                // The server's totalComments is used first. The size of the loaded
                                // list is used only when that total is null, so the chip can
                                // differ from the rows shown: a total of 12 with 5 loaded reads
                                // "12 Komentar".
                                MetaChip(icon = Icons.Default.ChatBubbleOutline, text = "${postDetail.totalComments ?: comments.size} Komentar")
                            }

                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }

                    // Section 3: Description card
                    item {
                        // The card holds the fixed section heading and the parsed description
                        // below it.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            shape = RoundedCornerShape(18.dp),
                            colors = CardDefaults.cardColors(containerColor = CardBackground),
                            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                        ) {
                            Column(modifier = Modifier.padding(18.dp)) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // With weight(1f), the heading takes all the width left in the
                                    // row and wraps inside it.
                                    Text(
                                        text = "Ulasan & Deskripsi Pembelajaran",
                                        style = MaterialTheme.typography.titleMedium.copy(
                                            color = TextPrimary,
                                            fontWeight = FontWeight.Bold
                                        ),
                                        modifier = Modifier.weight(1f)
                                    )
                                }

                                Spacer(modifier = Modifier.height(12.dp))

                                // Parsing and layout of the raw description happen in
                                // DescriptionContent.
                                DescriptionContent(deskripsi = postDetail.deskripsi)
                            }
                        }
                    }

                    // Section 4: Comments & composer
                    item {
                        // Sending a comment calls viewModel.submitComment, and the isSubmitting
                        // flag is read from the view model each time this item recomposes.
                        CommentsSection(
                            comments = comments,
                            isSubmitting = viewModel.isSubmittingComment,
                            onSend = { text -> viewModel.submitComment(text) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a pill-shaped label made of an icon and a text. The 50dp corner radius is larger than half
 * the chip's height, which makes both ends fully round. The icon has a null contentDescription, so
 * screen readers read only the text.
 */
@Composable
fun MetaChip(
    icon: ImageVector,
    text: String
) {
    // The background is applied before the padding, so the pill colour also fills the 10dp by 5dp
    // inner padding.
    Box(
        modifier = Modifier
            .background(
                color = PrimarySurface,
                shape = RoundedCornerShape(50.dp)
            )
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = PrimaryDark
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = text,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = PrimaryDark,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 11.sp
                )
            )
        }
    }
}

/**
 * Draws one comment as a card. Its header row places a round avatar with the author's initial and
 * the author name on the left, and the formatted date on the right, pushed apart by SpaceBetween.
 * The comment body sits below the header.
 */
@Composable
fun CommentRowCard(
    comment: CommentItem,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(PrimarySurface),
                        contentAlignment = Alignment.Center
                    ) {
                        // The avatar shows the first character of the author in upper case; "budi"
                        // becomes "B" and a null author becomes "U". An empty author string yields
                        // an empty initial.
                        val initial = (comment.author ?: "U").take(1).uppercase()
                        Text(
                            text = initial,
                            style = MaterialTheme.typography.labelMedium.copy(
                                color = Primary,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Only a null author is replaced with "Pengguna"; an empty string is shown as
                    // it is.
                    Text(
                        text = comment.author ?: "Pengguna",
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = TextPrimary,
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp
                        )
                    )
                }
                
                Text(
                    text = Formatters.formatDate(comment.createdAt),
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = TextMuted,
                        fontSize = 11.sp
                    )
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // A null comment body is drawn as empty text.
            Text(
                text = comment.content ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = TextPrimary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            )
        }
    }
}

/**
 * Turns an HTML description into a list of lines. A short "label: value" line becomes a bordered
 * key/value row, and every other line becomes a plain paragraph. A null or empty result shows a
 * muted placeholder.
 */
@Composable
fun DescriptionContent(deskripsi: String?) {
    // The remember is keyed on deskripsi, so the HTML stripping runs again only when the
    // description string changes, not on every recomposition.
    val cleanLines = remember(deskripsi) {
        Formatters.stripHtmlToLines(deskripsi)
    }

    // When stripping leaves no lines, the placeholder text is shown instead of an empty card.
    if (cleanLines.isEmpty()) {
        Text(
            text = "Tidak ada ulasan atau deskripsi.",
            style = MaterialTheme.typography.bodyMedium.copy(
                color = TextMuted,
                fontSize = 13.5.sp
            )
        )
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth()) {
            // Lines are laid out in the Column in the order Formatters returns them, 10dp apart.
            cleanLines.forEach { line ->
                val colonIndex = line.indexOf(':')
                // Short "label: value" lines are shown as key/value rows
                if (colonIndex in 1..34 && !line.startsWith("http")) {
                    val key = line.substring(0, colonIndex).trim()
                    // Only the first colon splits the line, so "Jam: 08:00" gives the key "Jam"
                    // and the value "08:00".
                    val value = line.substring(colonIndex + 1).trim()
                    
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SurfaceVariantLight, RoundedCornerShape(12.dp))
                            .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "$key: ",
                            style = MaterialTheme.typography.bodyMedium.copy(
                                color = PrimaryDark,
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.5.sp
                            )
                        )
                        // A value that is blank after trimming is shown as "-". With weight(1f),
                        // the value wraps in the space left beside the key.
                        Text(
                            text = value.ifBlank { "-" },
                            style = MaterialTheme.typography.bodyMedium.copy(
                                color = TextPrimary,
                                fontSize = 13.5.sp,
                                lineHeight = 20.sp
                            ),
                            modifier = Modifier.weight(1f)
                        )
                    }
                } else {
                    // Lines that fail the key/value test are drawn as plain paragraphs with
                    // slightly larger text and line height.
                    Text(
                        text = line,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = TextPrimary,
                            fontSize = 14.sp,
                            lineHeight = 22.sp
                        ),
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp)
                    )
                }
            }
        }
    }
}
