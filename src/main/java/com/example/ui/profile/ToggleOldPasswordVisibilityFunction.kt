/*
 * Wraps ChangePasswordViewModel.toggleOldPasswordVisibility as a () -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class ToggleOldPasswordVisibilityFunction(private val receiver: ChangePasswordViewModel) : () -> Unit by receiver::toggleOldPasswordVisibility
