/*
 * Wraps ChangePasswordViewModel.toggleConfirmPasswordVisibility as a () -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class ToggleConfirmPasswordVisibilityFunction(private val receiver: ChangePasswordViewModel) : () -> Unit by receiver::toggleConfirmPasswordVisibility
