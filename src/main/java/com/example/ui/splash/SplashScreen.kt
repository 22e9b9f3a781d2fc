/*
 * Shows a full-screen gradient with the school name, a subtitle and a spinner while
 * SplashViewModel works, then hands control to the caller through onFinished. Both view-model
 * StateFlows are collected as Compose state. A LaunchedEffect keyed on isReady calls onFinished
 * once readiness turns true, passing the isLoggedIn value it holds at that moment, and the caller
 * decides where to go next.
 */
package com.example.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.theme.primaryBrush

@Composable
fun SplashScreen(
    onFinished: (isLoggedIn: Boolean) -> Unit,
    viewModel: SplashViewModel = viewModel()
) {
    val isReady by viewModel.isReady.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()

    // The effect is keyed only on isReady, so a later change to isLoggedIn alone neither
    // relaunches it nor calls onFinished again. While isReady is false the effect does nothing.
    LaunchedEffect(isReady) {
        if (isReady) onFinished(isLoggedIn)
    }

    // primaryBrush paints the Primary-to-Violet gradient diagonally across the whole screen, with
    // the white text and spinner centred on it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(primaryBrush()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Little Home Montessori",
            style = MaterialTheme.typography.headlineMedium.copy(color = Color.White, fontWeight = FontWeight.ExtraBold)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Portal Orang Tua",
            style = MaterialTheme.typography.bodyMedium.copy(color = Color.White)
        )
        Spacer(modifier = Modifier.height(24.dp))
        CircularProgressIndicator(color = Color.White)
    }
}
