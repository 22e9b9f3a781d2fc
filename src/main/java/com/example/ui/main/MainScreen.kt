/*
 * Shows a tabbed main area in which one remembered tab value picks the screen in the Scaffold
 * body. The custom bottom bar reads that value to highlight an item and writes it back through a
 * callback. Leaving the tab host (opening a post or invoice detail, changing the password, logging
 * out) is not done here: those lambdas go unchanged to the child screens. The dashboard can also
 * change the tab, so a switch comes either from the bar or from a dashboard shortcut. One helper
 * builds each bar entry, showing either a filled icon in a tinted pill or a faded outlined icon.
 */
package com.example.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.dashboard.DashboardScreen
import com.example.ui.invoices.InvoicesScreen
import com.example.ui.navigation.BottomTab
import com.example.ui.posts.PostsScreen
import com.example.ui.profile.ProfileScreen
import com.example.ui.theme.BorderColor
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.PrimarySurface
import com.example.ui.theme.TextSecondary

/**
 * Owns only the selected tab; every route outside the tabs is left to the caller through the four
 * callbacks.
 */
@Composable
fun MainScreen(
    onNavigateToPostDetail: (String) -> Unit,
    onNavigateToInvoiceDetail: (String) -> Unit,
    onNavigateToChangePassword: () -> Unit,
    onLogoutSuccess: () -> Unit
) {
    // The value is held with remember, not rememberSaveable, so it lasts across recompositions but
    // starts again at BERANDA after a configuration change such as rotation.
    var currentTab by remember { mutableStateOf(BottomTab.BERANDA) }

    // innerPadding includes the bottom bar's height, and the Box below applies it so the tab
    // content is not drawn under the bar.
    Scaffold(
        bottomBar = {
            SleekBottomNavigationBar(
                currentTab = currentTab,
                onTabSelected = { tab -> currentTab = tab }
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Only the branch for the current tab is in the composition, so switching tabs drops
            // the old screen along with any state it keeps through remember.
            when (currentTab) {
                BottomTab.BERANDA -> {
                    // The dashboard's shortcuts write the same currentTab as the bar, so the
                    // highlight follows; its invoices shortcut sets TAGIHAN, and the third bar
                    // item then renders as selected.
                    DashboardScreen(
                        onNavigateToPostDetail = onNavigateToPostDetail,
                        onNavigateToInvoices = { currentTab = BottomTab.TAGIHAN },
                        onNavigateToPosts = { currentTab = BottomTab.POSTINGAN }
                    )
                }
                BottomTab.POSTINGAN -> {
                    // The post-detail callback is shared with the dashboard branch, so both places
                    // open a post the same way.
                    PostsScreen(
                        onNavigateToPostDetail = onNavigateToPostDetail
                    )
                }
                BottomTab.TAGIHAN -> {
                    // The invoice-detail callback passes through untouched, so the id string
                    // reaches the caller as InvoicesScreen gives it.
                    InvoicesScreen(
                        onNavigateToInvoiceDetail = onNavigateToInvoiceDetail
                    )
                }
                BottomTab.PROFIL -> {
                    // Logout is reported upward; this screen does not reset currentTab itself.
                    ProfileScreen(
                        onNavigateToChangePassword = onNavigateToChangePassword,
                        onLogoutSuccess = onLogoutSuccess
                    )
                }
            }
        }
    }
}

/**
 * Holds no state: it only compares each item with currentTab and reports taps, so the tab changes
 * only when the caller updates its own value.
 */
@Composable
private fun SleekBottomNavigationBar(
    currentTab: BottomTab,
    onTabSelected: (BottomTab) -> Unit
) {
    // Modifier order matters here. Background and border come before windowInsetsPadding, so they
    // also cover the system navigation bar area. The 68.dp height comes after it, so the full bar
    // is 68.dp plus the bottom inset, and the items sit in the 68.dp band above the inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(CardBackground)
            .border(width = 1.dp, color = BorderColor)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .height(68.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // SpaceAround puts equal space on both sides of each item, so the four entries spread
        // evenly across the width left after the 16.dp side padding.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. Beranda
            SleekNavItem(
                label = "Beranda",
                selected = currentTab == BottomTab.BERANDA,
                selectedIcon = Icons.Filled.Home,
                unselectedIcon = Icons.Outlined.Home,
                onClick = { onTabSelected(BottomTab.BERANDA) },
                testTag = "nav_tab_beranda"
            )

            // 2. Postingan
            SleekNavItem(
                label = "Postingan",
                selected = currentTab == BottomTab.POSTINGAN,
                selectedIcon = Icons.Filled.PhotoLibrary,
                unselectedIcon = Icons.Outlined.PhotoLibrary,
                onClick = { onTabSelected(BottomTab.POSTINGAN) },
                testTag = "nav_tab_postingan"
            )

            // 3. Tagihan
            SleekNavItem(
                label = "Tagihan",
                selected = currentTab == BottomTab.TAGIHAN,
                selectedIcon = Icons.Filled.ReceiptLong,
                unselectedIcon = Icons.Outlined.ReceiptLong,
                onClick = { onTabSelected(BottomTab.TAGIHAN) },
                testTag = "nav_tab_tagihan"
            )

            // 4. Profil
            SleekNavItem(
                label = "Profil",
                selected = currentTab == BottomTab.PROFIL,
                selectedIcon = Icons.Filled.Person,
                unselectedIcon = Icons.Outlined.Person,
                onClick = { onTabSelected(BottomTab.PROFIL) },
                testTag = "nav_tab_profil"
            )
        }
    }
}

/**
 * Draws one bar entry; the caller chooses selected and the click action, so this composable keeps
 * no selection state.
 */
@Composable
private fun SleekNavItem(
    label: String,
    selected: Boolean,
    selectedIcon: ImageVector,
    unselectedIcon: ImageVector,
    onClick: () -> Unit,
    testTag: String
) {
    // With this source and indication set to null, a tap shows no ripple, and the selection pill
    // is the only visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // clickable comes before padding, so the touch area includes the 8.dp by 4.dp padding; testTag
    // sits on the whole column, so UI tests can find and click an item by tags such as
    // nav_tab_profil.
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .testTag(testTag)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both branches wrap the 22.dp icon in the same 18.dp by 4.dp padding, so the icon area
        // stays 58 by 30 dp whether or not the item is selected and the row does not shift when
        // the selection moves.
        if (selected) {
            // Active Item: Rounded pill with PrimarySurface background + Primary tint icon/text
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50.dp))
                    .background(PrimarySurface)
                    .padding(horizontal = 18.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label is also the icon's content description, so the icon is named for
                // accessibility services even though the text below repeats it.
                Icon(
                    imageVector = selectedIcon,
                    contentDescription = label,
                    modifier = Modifier.size(22.dp),
                    tint = Primary
                )
            }
            // Both branches use the same 2.dp gap, which keeps the labels of all items at one
            // height.
            Spacer(Modifier.height(2.dp))
            // fontSize 10.sp and the colour replace those of labelSmall; other theme settings such
            // as letter spacing stay as they are.
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = Primary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        } else {
            // Unselected Item: Transparent with TextSecondary icon/text
            Box(
                modifier = Modifier
                    .padding(horizontal = 18.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // Unselected icon and text share the same 0.65 alpha on TextSecondary, so both
                // fade together.
                Icon(
                    imageVector = unselectedIcon,
                    contentDescription = label,
                    modifier = Modifier.size(22.dp),
                    tint = TextSecondary.copy(alpha = 0.65f)
                )
            }
            Spacer(Modifier.height(2.dp))
            // Medium weight here against Bold when selected is the only difference in the text
            // apart from colour, so a label may change width a little when it is selected.
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = TextSecondary.copy(alpha = 0.65f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}
