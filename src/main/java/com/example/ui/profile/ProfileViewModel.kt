/*
 * Exposes the user profile and a refreshing flag to a screen. The init block calls loadProfile,
 * which collects the profile repository flow into profileState. refresh raises isRefreshing before
 * reloading, and any emission lowers it again. logout collects the auth repository flow and calls
 * its callback only on Success.
 */
package com.example.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.LittleHomeApp
import com.example.data.model.ProfileData
import com.example.data.repository.AuthRepository
import com.example.data.repository.ProfileRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val profileRepo: ProfileRepository = ProfileRepository(),
    private val authRepo: AuthRepository = AuthRepository(tokenManager = LittleHomeApp.getInstance().tokenManager)
) : ViewModel() {

    /**
     * Starts as Loading, so observers have a value before the first emission.
     */
    private val _profileState = MutableStateFlow<Resource<ProfileData>>(Resource.Loading())
    val profileState: StateFlow<Resource<ProfileData>> = _profileState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init {
        loadProfile()
    }

    fun loadProfile() {
        viewModelScope.launch {
            profileRepo.getProfile().collect { res ->
                _profileState.value = res
                // Lowered on every emission, including any Loading the repository sends first.
                _isRefreshing.value = false
            }
        }
    }

    fun refresh() {
        // Raised before loadProfile, so the first emission of the new load is what clears it.
        _isRefreshing.value = true
        loadProfile()
    }

    fun logout(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Only Success navigates: leaving on Loading cleared this view model's scope before the
            // stored tokens were.
            authRepo.logout().collect { 
                if (it is Resource.Success) onSuccess()
            }
        }
    }
}
