/*
 * Keeps the typed credentials as Compose state. Each login() call collects the repository's login
 * flow and publishes every emitted Resource through loginState.
 */
package com.example.ui.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.LittleHomeApp
import com.example.data.model.LoginData
import com.example.data.repository.AuthRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The default repository takes its tokenManager from LittleHomeApp.getInstance(), read when the
 * view model is constructed.
 */
class LoginViewModel(
    private val authRepo: AuthRepository = AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager)
) : ViewModel() {

    var identifier by mutableStateOf("")
        private set

    var password by mutableStateOf("")
        private set

    /**
     * Null until the first login, meaning no attempt has been made yet.
     */
    private val _loginState = MutableStateFlow<Resource<LoginData>?>(null)
    val loginState: StateFlow<Resource<LoginData>?> = _loginState.asStateFlow()

    fun onIdentifierChanged(v: String) { identifier = v }
    fun onPasswordChanged(v: String) { password = v }

    fun login() {
        viewModelScope.launch {
            authRepo.login(identifier, password).collect {
                _loginState.value = it
            }
        }
    }
}
