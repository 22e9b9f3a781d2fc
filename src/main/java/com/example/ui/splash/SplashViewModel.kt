/*
 * Decides where the splash screen leads, once per ViewModel. On creation it reads the stored
 * access token in viewModelScope, waits two seconds, and then publishes the login state and
 * readiness through two read-only StateFlows.
 */
package com.example.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.LittleHomeApp
import com.example.data.local.TokenManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {
    private val tokenManager = LittleHomeApp.getInstance().tokenManager

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    init {
        checkAuth()
    }

    private fun checkAuth() {
        viewModelScope.launch {
            val token = tokenManager.getAccessToken()
            delay(2000) // Splash screen delay
            _isLoggedIn.value = !token.isNullOrBlank()
            // This is set after isLoggedIn, so any observer that sees ready already reads the
            // final login value.
            _isReady.value = true
        }
    }
}
