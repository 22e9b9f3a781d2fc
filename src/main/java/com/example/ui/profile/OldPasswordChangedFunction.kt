/*
 * Wraps ChangePasswordViewModel.onOldPasswordChanged as a (String) -> Unit function object by
 * delegation.
 */
package com.example.ui.profile

internal class OldPasswordChangedFunction(private val receiver: ChangePasswordViewModel) : (String) -> Unit by receiver::onOldPasswordChanged
