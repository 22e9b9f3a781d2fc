/*
 * Shows a list of media images as a swipeable, full-width pager with rounded corners and a page
 * counter in the bottom-right corner. Images load asynchronously through Coil, sharing one
 * placeholder painter.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.data.model.MediaItem
import com.example.ui.theme.BorderColor

@Composable
fun MediaCarousel(
    mediaList: List<MediaItem>,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing at all, not even the frame, and returns before any state is
    // remembered.
    if (mediaList.isEmpty()) return
    // pageCount is a lambda, so the pager follows the list's current size on each read.
    val pagerState = rememberPagerState(pageCount = { mediaList.size })
    // One painter for every page's placeholder and error, kept across recompositions.
    val placeholder = remember { ColorPainter(BorderColor) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(220.dp)
            .clip(RoundedCornerShape(18.dp))
    ) {
        // Each page loads its item's fileUrl; while loading or after a failure it shows the flat
        // border-colored placeholder.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = mediaList[page].fileUrl,
                contentDescription = "Media ${page + 1}",
                placeholder = placeholder,
                error = placeholder,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().testTag("media_page_$page")
            )
        }
        // The counter is one-based: the first page of five reads 1/5.
        Text(
            text = "${pagerState.currentPage + 1}/${mediaList.size}",
            color = Color.White,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(10.dp)
                .background(Color(0x99000000), RoundedCornerShape(50.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp)
        )
    }
}
