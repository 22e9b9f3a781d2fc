/*
 * Loads posts page by page from the repository and publishes them as one growing list inside a
 * Resource state flow. The init block requests page 1, loadNextPage asks for the page after
 * currentPage, and refresh reloads page 1 while keeping the current content. Each result clears
 * the refresh and load-more flags, then replaces or extends the accumulated list and republishes
 * the pagination with that list. Errors replace the state only on page 1.
 */
package com.example.ui.posts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.model.PostItem
import com.example.data.model.PostsPagination
import com.example.data.repository.PostRepository
import com.example.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PostsViewModel(
    private val repo: PostRepository = PostRepository()
) : ViewModel() {

    private val _postsState = MutableStateFlow<Resource<PostsPagination>>(Resource.Loading())
    val postsState: StateFlow<Resource<PostsPagination>> = _postsState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    var isLoadingMore by mutableStateOf(false)
        private set

    var canLoadMore by mutableStateOf(false)
        private set

    var currentPage by mutableStateOf(1)
        private set

    /**
     * Holds every post loaded so far, and each Success publishes the pagination wrapping this
     * list, so later pages extend what the UI shows.
     */
    private var accumulatedPosts = mutableListOf<PostItem>()

    var searchQuery by mutableStateOf("")
        private set

    init {
        loadPosts(page = 1, isRefresh = false)
    }

    fun onSearchQueryChanged(query: String) {
        searchQuery = query
    }

    fun loadPosts(page: Int = 1, isRefresh: Boolean = false) {
        if (page == 1) {
            currentPage = 1
            // A refresh skips Loading so the existing list stays visible under the refresh
            // indicator.
            if (!isRefresh) _postsState.value = Resource.Loading()
        }

        viewModelScope.launch {
            repo.getPosts(page = page, perPage = 20)
                .collect { res ->
                    _isRefreshing.value = false
                    isLoadingMore = false

                    val pagination = if (res is Resource.Success) res.data else null
                    if (pagination != null) {
                        val rawList = pagination.posts ?: emptyList()
                        if (page == 1) {
                            accumulatedPosts = rawList.toMutableList()
                        } else {
                            // Skip posts already loaded from earlier pages
                            val existingIds = accumulatedPosts.mapNotNull { it.id }.toSet()
                            // Posts with a null id cannot be matched, so they are always added.
                            val uniqueNew = rawList.filter { it.id == null || it.id !in existingIds }
                            accumulatedPosts.addAll(uniqueNew)
                        }

                        currentPage = pagination.page ?: page
                        val totalPages = pagination.totalPages ?: 1
                        // For example, page 3 of 3 gives false, and an empty page also stops
                        // further paging.
                        canLoadMore = currentPage < totalPages && rawList.isNotEmpty()

                        _postsState.value = Resource.Success(
                            pagination.copy(posts = accumulatedPosts)
                        )
                    } else if (res is Resource.Error && page == 1) {
                        // Errors on later pages are ignored, so the list already loaded stays
                        // shown.
                        _postsState.value = res
                    }
                }
        }
    }

    fun loadNextPage() {
        // Blocks a second request for the same page while one is still pending.
        if (!isLoadingMore && canLoadMore) {
            isLoadingMore = true
            loadPosts(page = currentPage + 1, isRefresh = false)
        }
    }

    fun refresh() {
        _isRefreshing.value = true
        loadPosts(page = 1, isRefresh = true)
    }
}
