/*
 * Builds, once at startup, the Moshi instance and the Retrofit ApiService that network calls
 * share, with an auth header added to requests and token refresh on 401 replies. init must run
 * before moshi or apiService is read, since both throw until it has.
 */
package com.example.data.api

import android.content.Context
import com.example.data.local.TokenManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {
    const val BASE_URL = "https://parent-portal.example/api/ortu/"

    /**
     * Throws if read before init, because moshi is lateinit.
     */
    lateinit var moshi: Moshi
        private set

    private var apiServiceInstance: ApiService? = null

    fun init(context: Context, tokenManager: TokenManager) {
        // Moshi consults adapters in the order they were added, so the three list adapters win
        // over the reflective Kotlin factory for their types.
        moshi = Moshi.Builder()
            .add(PostsPaginationJsonAdapter())
            .add(InvoicesDataJsonAdapter())
            .add(AttendanceDataJsonAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

        // Only request lines and status codes are logged so tokens never reach the log
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        val authInterceptor = AuthInterceptor(tokenManager)
        
        // The authenticator gets a lambda because the service does not exist yet; the lambda
        // resolves it only when a refresh is needed, after init has finished.
        val tokenAuthenticator = TokenAuthenticator(tokenManager) {
            apiService
        }

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .authenticator(tokenAuthenticator)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("littlehome.baseUrl") ?: BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

        apiServiceInstance = retrofit.create(ApiService::class.java)
    }

    val apiService: ApiService
        get() = apiServiceInstance ?: throw IllegalStateException("RetrofitClient must be initialized in Application.onCreate")
}
