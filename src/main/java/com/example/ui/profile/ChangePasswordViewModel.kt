/*
 * Backs a change-password form in Compose. The three password fields and their visibility flags
 * are Compose state that only the on*Changed and toggle methods write. submitChangePassword
 * validates locally and reaches the repository only when every check passes. It then collects the
 * repository flow into changePasswordState, which clearState returns to null.
 */
package com.example.ui.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.LittleHomeApp
import com.example.data.repository.AuthRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    private val authRepo: AuthRepository = AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager)
) : ViewModel() {

    /**
     * Snapshot state with private setters, so writes from the handlers below trigger recomposition
     * and nothing outside this class can assign it.
     */
    var oldPassword by mutableStateOf("")
        private set

    var newPassword by mutableStateOf("")
        private set

    var confirmPassword by mutableStateOf("")
        private set

    var isOldPasswordVisible by mutableStateOf(false)
        private set

    var isNewPasswordVisible by mutableStateOf(false)
        private set

    var isConfirmPasswordVisible by mutableStateOf(false)
        private set

    /**
     * null means idle: nothing has been submitted since creation or since the last clearState.
     */
    private val _changePasswordState = MutableStateFlow<Resource<String>?>(null)
    val changePasswordState: StateFlow<Resource<String>?> = _changePasswordState.asStateFlow()

    fun onOldPasswordChanged(v: String) { oldPassword = v }
    fun onNewPasswordChanged(v: String) { newPassword = v }
    fun onConfirmPasswordChanged(v: String) { confirmPassword = v }

    fun toggleOldPasswordVisibility() { isOldPasswordVisible = !isOldPasswordVisible }
    fun toggleNewPasswordVisibility() { isNewPasswordVisible = !isNewPasswordVisible }
    fun toggleConfirmPasswordVisibility() { isConfirmPasswordVisible = !isConfirmPasswordVisible }

    fun submitChangePassword() {
        // Checks run in order and stop at the first failure, so new "abc" with confirm "abd"
        // reports the length error, not the mismatch.
        if (oldPassword.isBlank() || newPassword.isBlank() || confirmPassword.isBlank()) {
            _changePasswordState.value = Resource.Error("Semua bidang kata sandi wajib diisi")
            return
        }
        // "abcd" fails this check and "abcde" passes.
        if (newPassword.length < 5) {
            _changePasswordState.value = Resource.Error("Password baru minimal 5 karakter")
            return
        }
        if (newPassword != confirmPassword) {
            _changePasswordState.value = Resource.Error("Konfirmasi password tidak cocok dengan password baru")
            return
        }

        // Each emission replaces the state, and each submit launches its own collection.
        viewModelScope.launch {
            authRepo.changePassword(oldPassword, newPassword, confirmPassword).collect {
                _changePasswordState.value = it
            }
        }
    }

    fun clearState() {
        _changePasswordState.value = null
    }
}
