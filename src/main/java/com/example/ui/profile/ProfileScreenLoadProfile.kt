/*
 * Wraps ProfileViewModel.loadProfile as a no-argument callback.
 */
package com.example.ui.profile

internal class ProfileScreenLoadProfile(private val receiver: ProfileViewModel) : Function0<Unit> {
    override fun invoke() { receiver.loadProfile() }
}
