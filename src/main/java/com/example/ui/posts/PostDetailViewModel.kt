/*
 * Loads one post's detail and its comments into two state flows for the UI, and posts new
 * comments. Both loads start from the constructor. The detail and comment requests run as separate
 * coroutines, and both can write the comment state, so the shown list may come from either one.
 * The comment text and the submitting flag are Compose state, and only this class can change them.
 * Submitting adds a local comment at once, then fetches the list again so the server's version can
 * replace it.
 */
package com.example.ui.posts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.CommentItem
import com.example.data.model.PostDetailData
import com.example.data.repository.PostRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PostDetailViewModel(
    private val postId: String,
    private val repo: PostRepository = PostRepository()
) : ViewModel() {

    /**
     * Starts as Loading so the UI shows progress before the repository's first emission.
     */
    private val _postDetailState = MutableStateFlow<Resource<PostDetailData>>(Resource.Loading())
    val postDetailState: StateFlow<Resource<PostDetailData>> = _postDetailState.asStateFlow()

    private val _commentsState = MutableStateFlow<Resource<List<CommentItem>>>(Resource.Loading())
    val commentsState: StateFlow<Resource<List<CommentItem>>> = _commentsState.asStateFlow()

    var commentInput by mutableStateOf("")
        private set

    var isSubmittingComment by mutableStateOf(false)
        private set

    init {
        loadData()
    }

    fun onCommentInputChanged(text: String) {
        commentInput = text
    }

    fun loadData() {
        // Load post detail
        viewModelScope.launch {
            repo.getPostDetail(postId).collect { res ->
                _postDetailState.value = res
                if (res is Resource.Success) {
                    // Also reflect comments if they were attached in the wrapper
                    val detailData = res.data
                    // Only a non-empty embedded list is copied. A null or empty one leaves the
                    // comment state to the separate comments request below.
                    if (detailData?.comments != null && detailData.comments.isNotEmpty()) {
                        _commentsState.value = Resource.Success(detailData.comments)
                    }
                }
            }
        }

        // Load comments independently
        viewModelScope.launch {
            // Runs alongside the detail request; whichever delivers a non-empty list last wins.
            // An empty or failed result ends Loading but never replaces a list already shown.
            repo.getPostComments(postId).collect { res ->
                if (res !is Resource.Loading && (!res.data.isNullOrEmpty() || _commentsState.value.data.isNullOrEmpty())) {
                    _commentsState.value = res
                }
            }
        }
    }

    fun submitComment(customContent: String? = null) {
        val contentToPost = (customContent ?: commentInput).trim()
        // Blank or whitespace-only content returns before any state change or request. The input
        // field is cleared after success even when customContent was the text posted.
        if (contentToPost.isBlank()) return

        viewModelScope.launch {
            isSubmittingComment = true
            repo.addComment(postId, contentToPost).collect { res ->
                isSubmittingComment = false
                if (res is Resource.Success) {
                    commentInput = ""
                    // Append the new comment locally right away
                    val currentList = (_commentsState.value.data ?: emptyList()).toMutableList()
                    // The id is the current time in milliseconds. Author and time are fixed labels
                    // until a later fetch replaces the list.
                    val newlyAdded = CommentItem(
                        id = System.currentTimeMillis().toString(),
                        postId = postId,
                        author = "Saya",
                        content = contentToPost,
                        createdAt = "Baru saja"
                    )
                    currentList.add(newlyAdded)
                    _commentsState.value = Resource.Success(currentList)

                    // Re-fetch comments to sync the actual list state
                    repo.getPostComments(postId).collect { backgroundRes ->
                        if (backgroundRes is Resource.Success && backgroundRes.data != null && backgroundRes.data.isNotEmpty()) {
                            _commentsState.value = backgroundRes
                        }
                    }
                }
            }
        }
    }
}
