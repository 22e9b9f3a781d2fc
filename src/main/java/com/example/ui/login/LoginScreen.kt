/*
 * Renders the login form from LoginViewModel. The email and password fields read and write the
 * view model's Compose state, and the button starts the login. The collected loginState drives the
 * spinner, the error line and the navigation away. loginState starts as null, which counts as
 * neither loading nor error, so the form first appears with the button enabled and no message.
 */
package com.example.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.Primary
import com.example.ui.theme.Rose
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.util.Resource

@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = viewModel()
) {
    val loginState by viewModel.loginState.collectAsState()
    // Only a Loading state disables the button and swaps its label for a spinner, so a second tap
    // cannot start another login while one is in progress.
    val isLoading = loginState is Resource.Loading

    // Keyed on the state, so onLoginSuccess runs once each time the state changes to Success
    // rather than on every recomposition.
    LaunchedEffect(loginState) {
        if (loginState is Resource.Success) onLoginSuccess()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Selamat Datang",
            style = MaterialTheme.typography.headlineMedium.copy(color = TextPrimary, fontWeight = FontWeight.ExtraBold)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "Masuk ke Portal Orang Tua",
            style = MaterialTheme.typography.bodyMedium.copy(color = TextSecondary)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The text lives in the view model, so what was typed survives configuration changes along
        // with it. The test tag lets UI tests find the field.
        OutlinedTextField(
            value = viewModel.identifier,
            onValueChange = viewModel::onIdentifierChanged,
            label = { Text("Email") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("login_identifier")
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Masked with dots. Unlike the change-password fields, it has no toggle to reveal the
        // text.
        OutlinedTextField(
            value = viewModel.password,
            onValueChange = viewModel::onPasswordChanged,
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth().testTag("login_password")
        )
        (loginState as? Resource.Error)?.message?.let {
            // Appears only for an Error that carries a message; an Error with a null message shows
            // nothing here.
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = it, color = Rose, fontSize = 13.sp)
        }
        Spacer(modifier = Modifier.height(20.dp))
        Button(
            onClick = viewModel::login,
            enabled = !isLoading,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Primary, contentColor = Color.White),
            modifier = Modifier.fillMaxWidth().height(50.dp).testTag("login_button")
        ) {
            // The spinner is 20dp with a thin stroke so it fits inside the 50dp button without
            // changing its height.
            if (isLoading) {
                CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
            } else {
                Text("Masuk", fontWeight = FontWeight.Bold)
            }
        }
    }
}
