/*
 * Wraps ChangePasswordViewModel.onConfirmPasswordChanged as a (String) -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class ConfirmPasswordChangedFunction(private val receiver: ChangePasswordViewModel) : (String) -> Unit by receiver::onConfirmPasswordChanged
