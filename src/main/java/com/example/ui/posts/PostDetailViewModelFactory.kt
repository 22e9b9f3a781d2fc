/*
 * Builds a PostDetailViewModel for one post id with its default repository, whatever ViewModel
 * class is asked for.
 */
package com.example.ui.posts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PostDetailViewModelFactory(private val postId: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PostDetailViewModel(postId) as T
    }
}
