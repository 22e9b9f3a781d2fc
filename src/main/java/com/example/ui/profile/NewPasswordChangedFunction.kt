/*
 * Wraps ChangePasswordViewModel.onNewPasswordChanged as a (String) -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class NewPasswordChangedFunction(private val receiver: ChangePasswordViewModel) : (String) -> Unit by receiver::onNewPasswordChanged
