/*
 * Provides the change-password form: three PasswordField rows, each bound to a value and a
 * visibility flag in ChangePasswordViewModel, plus a submit button. The collected
 * changePasswordState becomes feedback: an Error's message or a Success's data is shown in a
 * snackbar, and then the view model's clearState is called. The button stays disabled while the
 * state is Loading.
 */
package com.example.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.theme.BackgroundLight
import com.example.ui.theme.CardBackground
import com.example.ui.theme.Primary
import com.example.ui.theme.TextPrimary
import com.example.util.Resource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    viewModel: ChangePasswordViewModel = viewModel()
) {
    // Collected as Compose state, so each new Resource recomposes the screen and restarts the
    // effect below.
    val state by viewModel.changePasswordState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Restarts whenever the state changes. A change while a snackbar is up cancels that run, so
    // clearState is skipped for the replaced state. States other than Error or Success show
    // nothing, and so does an Error or Success whose text is null.
    LaunchedEffect(state) {
        val message = when (val s = state) {
            is Resource.Error -> s.message
            is Resource.Success -> s.data
            else -> null
        }
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearState
            // runs only after the message has been shown.
            snackbarHostState.showSnackbar(message)
            viewModel.clearState()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text("Ubah Password", fontWeight = FontWeight.Bold, color = TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("change_password_back_button")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = TextPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardBackground)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(innerPadding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Each field gets its own value, visibility flag and handlers from the view model. The
            // last argument is the test tag, and it also tags the toggle: "old_password" gives the
            // toggle button "old_password_toggle".
            PasswordField("Password Lama", viewModel.oldPassword, OldPasswordChangedFunction(viewModel),
                viewModel.isOldPasswordVisible, ToggleOldPasswordVisibilityFunction(viewModel), "old_password")
            PasswordField("Password Baru", viewModel.newPassword, NewPasswordChangedFunction(viewModel),
                viewModel.isNewPasswordVisible, ToggleNewPasswordVisibilityFunction(viewModel), "new_password")
            PasswordField("Konfirmasi Password Baru", viewModel.confirmPassword, ConfirmPasswordChangedFunction(viewModel),
                viewModel.isConfirmPasswordVisible, ToggleConfirmPasswordVisibilityFunction(viewModel), "confirm_password")
            // Empty fields do not disable the button; only a Loading state blocks a second submit.
            Button(
                onClick = viewModel::submitChangePassword,
                enabled = state !is Resource.Loading,
                colors = ButtonDefaults.buttonColors(containerColor = Primary, contentColor = Color.White),
                modifier = Modifier.fillMaxWidth().height(50.dp).testTag("submit_change_password")
            ) { Text("Simpan Password", fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * Shared row for the three fields. When visible is true the text shows plainly; otherwise it is
 * masked. The trailing button calls onToggle and changes nothing itself.
 */
@Composable
private fun PasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    visible: Boolean,
    onToggle: () -> Unit,
    tag: String
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = onToggle, modifier = Modifier.testTag("${tag}_toggle")) {
                // The icon shows the action a tap performs: a crossed eye and "Sembunyikan" while
                // the text is visible, an open eye and "Tampilkan" while it is masked.
                Icon(
                    if (visible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                    contentDescription = if (visible) "Sembunyikan" else "Tampilkan"
                )
            }
        },
        modifier = Modifier.fillMaxWidth().testTag(tag)
    )
}
