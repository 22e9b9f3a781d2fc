/*
 * Lists activity posts from PostsViewModel, with a title search, pull-to-refresh and page-by-page
 * loading. The screen watches the list's scroll position and asks the view model for the next page
 * near the end. The search only filters posts already loaded, on the client side. postsState picks
 * between a spinner, an error panel with retry, an empty panel, or the list of PostCard items,
 * with an extra spinner row while more posts are loading.
 */
package com.example.ui.posts

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.model.PostItem
import com.example.ui.components.EmptyState
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.BorderColor
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextPrimary
import com.example.util.Formatters
import com.example.util.Resource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostsScreen(
    onNavigateToPostDetail: (String) -> Unit,
    viewModel: PostsViewModel = viewModel()
) {
    val postsState by viewModel.postsState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // Remembered here so the scroll position survives recompositions; nearEnd below reads it.
    val listState = rememberLazyListState()
    // Within three items of the end, the next page is asked for.
    val nearEnd by remember {
        // derivedStateOf makes readers update only when the Boolean flips, not on every scroll
        // frame. Example: with 10 items, it turns true once index 7 is visible (7 >= 10 - 3), and
        // an empty list is never near the end. The count includes the loading row when it is
        // shown.
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 3
        }
    }
    // Also keyed on postsState, so if the list is still near the end after a page arrives, the
    // next page is requested again without further scrolling. When nearEnd is false, nothing
    // happens.
    LaunchedEffect(nearEnd, postsState) {
        if (nearEnd) viewModel.loadNextPage()
    }

    Column(modifier = Modifier.fillMaxSize().background(BackgroundLight)) {
        Column(modifier = Modifier.fillMaxWidth().background(CardBackground).padding(horizontal = 20.dp, vertical = 16.dp)) {
            Text(
                text = "Dokumentasi Kegiatan",
                style = MaterialTheme.typography.displayLarge.copy(fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = TextPrimary)
            )
            OutlinedTextField(
                value = viewModel.searchQuery,
                onValueChange = viewModel::onSearchQueryChanged,
                placeholder = { Text("Cari postingan...") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp).testTag("posts_search")
            )
        }
        // The search header sits outside this box, so the pull gesture works only on the list
        // area.
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = { viewModel.refresh() }, modifier = Modifier.fillMaxSize()) {
            when (val state = postsState) {
                is Resource.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Primary)
                }
                is Resource.Error -> EmptyState(
                    title = "Gagal Memuat Postingan",
                    message = state.message ?: "Periksa koneksi internet Anda",
                    buttonText = "Muat Ulang",
                    onButtonClick = { viewModel.loadPosts() },
                    modifier = Modifier.fillMaxSize()
                )
                is Resource.Success -> {
                    // Example: a query of "  pentas " is trimmed to "pentas" and matches a title
                    // "Pentas Seni" regardless of case. A blank query keeps every post, and a post
                    // with a null title matches only a blank query.
                    val query = viewModel.searchQuery.trim()
                    val posts = (state.data?.posts ?: emptyList()).filter { query.isEmpty() || (it.judul ?: "").contains(query, ignoreCase = true) }
                    // Shown both when nothing was loaded and when the search matches none of the
                    // loaded posts.
                    if (posts.isEmpty()) {
                        EmptyState(
                            icon = Icons.Default.PhotoLibrary,
                            title = "Belum Ada Postingan",
                            message = "Tidak ada postingan yang dapat ditampilkan.",
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize().testTag("posts_list"),
                            contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 96.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Keys fall back to the item's hash code when id is null. A card
                            // without an id does nothing when tapped.
                            items(posts, key = { it.id ?: it.hashCode().toString() }) { post ->
                                PostCard(post = post, onClick = { post.id?.let(onNavigateToPostDetail) })
                            }
                            // isLoadingMore is read from the view model and adds one spinner row
                            // after the last post.
                            if (viewModel.isLoadingMore) {
                                item {
                                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                        CircularProgressIndicator(color = Primary, modifier = Modifier.size(24.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A clickable card with the title, date, view count and comment count. A null title shows a fixed
 * fallback, null counts show as 0, and the test tag includes the post id.
 */
@Composable
private fun PostCard(post: PostItem, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.testTag("post_card_${post.id}"),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        border = BorderStroke(1.dp, BorderColor)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = post.judul ?: "Dokumentasi Kegiatan",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, color = TextPrimary)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 6.dp)) {
                Text(Formatters.formatDate(post.tanggal), fontSize = 12.sp, color = TextMuted)
                Text("${post.jumlahViewer ?: 0} Dilihat", fontSize = 12.sp, color = TextMuted)
                Text("${post.totalComments ?: 0} Komentar", fontSize = 12.sp, color = TextMuted)
            }
        }
    }
}
