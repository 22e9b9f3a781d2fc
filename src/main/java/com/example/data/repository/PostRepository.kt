/*
 * Wraps ApiService calls for the post list, post detail, comments and adding a comment into flows
 * that emit Loading and then exactly one Success or Error, with the work running on
 * Dispatchers.IO. Each function needs both an HTTP success and the expected payload before it
 * reports Success. On failure it tries to read a BaseResponse message from the error body with the
 * shared Moshi instance, and falls back to a fixed message otherwise. A thrown exception becomes
 * an Error that carries its localized message.
 */
package com.example.data.repository

import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.model.AddCommentRequest
import com.example.data.model.BaseResponse
import com.example.data.model.CommentItem
import com.example.data.model.PostDetailData
import com.example.data.model.PostsPagination
import com.example.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Defaults to the shared RetrofitClient service, so callers only pass an ApiService when they need
 * a different one.
 */
class PostRepository(private val api: ApiService = RetrofitClient.apiService) {

    /**
     * flowOn affects only the upstream, so the request and the reading of the error body run on IO
     * while collectors stay on their own context.
     */
    fun getPosts(page: Int = 1, perPage: Int = 20): Flow<Resource<PostsPagination>> = flow {
        emit(Resource.Loading())
        // The outcome is computed inside try and emitted afterwards, so exceptions thrown by the
        // collector during emit are not caught and turned into an Error.
        val result: Resource<PostsPagination> = try {
            val response = api.getPosts(page, perPage)
            if (response.isSuccessful && response.body()?.data != null) {
                // The double-bang is covered by the null check in the condition above.
                Resource.Success(response.body()!!.data!!)
            } else {
                // Parse structured error body message if present
                val rawErrorBody = response.errorBody()?.string() ?: ""
                // This inner try means malformed error JSON yields the default message instead of
                // reaching the outer catch and its connection text.
                val parsedMessage = try {
                    // The text check skips Moshi for bodies that cannot hold the field. For
                    // example, "Bad Gateway" gives the default message, and so does a parsed
                    // message that is blank.
                    if (rawErrorBody.isNotBlank() && rawErrorBody.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(rawErrorBody)?.message?.takeIf { it.isNotBlank() } ?: "Gagal memuat postingan"
                    } else {
                        "Gagal memuat postingan"
                    }
                } catch (e: Exception) {
                    "Gagal memuat postingan"
                }
                Resource.Error(parsedMessage)
            }
        } catch (e: Exception) {
            // If the exception has no localized message, an internet-connection hint is used in
            // its place.
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same pattern as getPosts, with a detail-specific default message.
     */
    fun getPostDetail(id: String): Flow<Resource<PostDetailData>> = flow {
        emit(Resource.Loading())
        val result: Resource<PostDetailData> = try {
            val response = api.getPostDetail(id)
            if (response.isSuccessful && response.body()?.data != null) {
                Resource.Success(response.body()!!.data!!)
            } else {
                val rawErrorBody = response.errorBody()?.string() ?: ""
                val parsedMessage = try {
                    if (rawErrorBody.isNotBlank() && rawErrorBody.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(rawErrorBody)?.message?.takeIf { it.isNotBlank() } ?: "Gagal memuat detail dokumentasi"
                    } else {
                        "Gagal memuat detail dokumentasi"
                    }
                } catch (_: Exception) {
                    "Gagal memuat detail dokumentasi"
                }
                Resource.Error(parsedMessage)
            }
        } catch (e: Exception) {
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun getPostComments(id: String): Flow<Resource<List<CommentItem>>> = flow {
        emit(Resource.Loading())
        val result: Resource<List<CommentItem>> = try {
            val response = api.getPostComments(id)
            // Any non-null list counts as success here, even an empty one.
            if (response.isSuccessful && response.body()?.data?.comments != null) {
                Resource.Success(response.body()!!.data!!.comments!!)
            } else {
                // Fallback: if the comments endpoint returns no comments, take the ones embedded in the post detail
                val detRes = api.getPostDetail(id)
                // The detail endpoint's comments are used only when that list is non-empty.
                // Otherwise the result is an empty Success, so two failed endpoints still produce
                // Success, and only an exception produces Error.
                if (detRes.isSuccessful && !detRes.body()?.data?.comments.isNullOrEmpty()) {
                    Resource.Success(detRes.body()!!.data!!.comments!!)
                } else {
                    Resource.Success(emptyList())
                }
            }
        } catch (e: Exception) {
            Resource.Error("Gagal memuat komentar: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun addComment(postId: String, content: String): Flow<Resource<String>> = flow {
        emit(Resource.Loading())
        val result: Resource<String> = try {
            // A numeric id such as "12" is sent as the Int 12, while "abc" stays a String.
            val targetId = postId.toIntOrNull() ?: postId
            val requestBody = AddCommentRequest(
                postId = targetId,
                content = content.trim()
            )
            val response = api.addComment(requestBody)
            // A 2xx response is not enough; the body's status must equal "success", so a 200 with
            // another status falls through to the error branch.
            if (response.isSuccessful && response.body()?.status == "success") {
                // The nested data message is preferred over the top-level one.
                val successMsg = response.body()?.data?.message
                    ?: response.body()?.message
                    ?: "Komentar berhasil ditambahkan"
                Resource.Success(successMsg)
            } else {
                // Return specified error message if available
                val rawErrorBody = response.errorBody()?.string() ?: ""
                // This checks the top-level message first, the reverse of the success order. On
                // non-2xx responses body() is usually null, so this falls back to the default.
                val parsedErrorMsg = response.body()?.message
                    ?: response.body()?.data?.message
                    ?: "Gagal mengirim komentar"

                // A non-blank message parsed from the error body overrides parsedErrorMsg.
                val finalMsg = try {
                    if (rawErrorBody.isNotBlank() && rawErrorBody.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(rawErrorBody)?.message?.takeIf { it.isNotBlank() } ?: parsedErrorMsg
                    } else {
                        parsedErrorMsg
                    }
                } catch (_: Exception) {
                    parsedErrorMsg
                }
                Resource.Error(finalMsg)
            }
        } catch (e: Exception) {
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
