/*
 * Declares the app's HTTP API for Retrofit as suspend calls, one per endpoint: login and token
 * refresh, posts and comments, dashboard, attendance, profile, push token, invoices and password
 * change. Each call returns Retrofit's Response wrapper, so an error status comes back as a value
 * the caller must check rather than as a thrown exception.
 */
package com.example.data.api

import com.example.data.model.AddCommentRequest
import com.example.data.model.AddCommentResponse
import com.example.data.model.AttendanceResponse
import com.example.data.model.BaseResponse
import com.example.data.model.CommentsResponse
import com.example.data.model.DashboardResponse
import com.example.data.model.InvoiceDetailResponse
import com.example.data.model.InvoicesResponse
import com.example.data.model.LoginRequest
import com.example.data.model.LoginResponse
import com.example.data.model.PostDetailResponse
import com.example.data.model.PostsResponse
import com.example.data.model.ProfileResponse
import com.example.data.model.TokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("login")
    suspend fun login(@Body req: LoginRequest): Response<LoginResponse>

    /**
     * Refresh, logout, push-token update and password change all send a free-form string map as
     * the body, so their field names are fixed only by the callers.
     */
    @POST("refresh")
    suspend fun refreshToken(@Body body: Map<String, String>): Response<TokenResponse>

    /**
     * Page and page size default to 1 and 10 when the caller omits them, so both are always sent.
     */
    @GET("posts")
    suspend fun getPosts(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Response<PostsResponse>

    @GET("post/{id}")
    suspend fun getPostDetail(
        @Path("id") id: String
    ): Response<PostDetailResponse>

    @GET("post/{id}/comments")
    suspend fun getPostComments(
        @Path("id") id: String
    ): Response<CommentsResponse>

    @POST("post/comment")
    suspend fun addComment(
        @Body body: AddCommentRequest
    ): Response<AddCommentResponse>

    @POST("revoke")
    suspend fun logout(@Body body: Map<String, String>): Response<BaseResponse>

    @GET("dashboard")
    suspend fun getDashboard(): Response<DashboardResponse>

    /**
     * Every filter defaults to null, and Retrofit leaves a null query value out of the URL, so a
     * bare call requests attendance with no parameters at all.
     */
    @GET("attendance")
    suspend fun getAttendance(
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Query("month") month: Int? = null,
        @Query("year") year: Int? = null,
        @Query("status") status: String? = null,
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null
    ): Response<AttendanceResponse>

    @GET("profile")
    suspend fun getProfile(): Response<ProfileResponse>

    @POST("fcm")
    suspend fun updateFcm(@Body body: Map<String, String>): Response<BaseResponse>

    @GET("invoice/{no_nota}")
    suspend fun getInvoiceDetail(
        @Path("no_nota") noNota: String
    ): Response<InvoiceDetailResponse>

    /**
     * As with attendance, null filters are left out of the query string.
     */
    @GET("invoices")
    suspend fun getInvoices(
        @Query("page") page: Int? = null,
        @Query("per_page") perPage: Int? = null,
        @Query("status") status: String? = null
    ): Response<InvoicesResponse>

    @POST("change-password")
    suspend fun changePassword(@Body body: Map<String, String>): Response<BaseResponse>
}
