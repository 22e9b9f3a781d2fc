/*
 * Wraps ChangePasswordViewModel.toggleNewPasswordVisibility as a () -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class ToggleNewPasswordVisibilityFunction(private val receiver: ChangePasswordViewModel) : () -> Unit by receiver::toggleNewPasswordVisibility
