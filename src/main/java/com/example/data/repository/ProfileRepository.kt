/*
 * Fetches the profile as a cold flow that first emits Loading and then exactly one Success or
 * Error, running the request on Dispatchers.IO.
 */
package com.example.data.repository

import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.model.BaseResponse
import com.example.data.model.ProfileData
import com.example.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ProfileRepository(private val api: ApiService = RetrofitClient.apiService) {

    fun getProfile(): Flow<Resource<ProfileData>> = flow {
        emit(Resource.Loading())
        val result: Resource<ProfileData> = try {
            val response = api.getProfile()
            // Success needs both an HTTP 2xx and a non-null data field; a 2xx with no data falls
            // through to the error branch.
            if (response.isSuccessful && response.body()?.data != null) {
                Resource.Success(response.body()!!.data!!)
            } else {
                val rawError = response.errorBody()?.string() ?: ""
                val parsedMsg = try {
                    // The error body is parsed as a BaseResponse only when it mentions message; a
                    // blank message, a parse failure or any other body yields the fixed fallback
                    // text.
                    if (rawError.isNotBlank() && rawError.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(rawError)?.message?.takeIf { it.isNotBlank() } ?: "Gagal memuat profil"
                    } else {
                        "Gagal memuat profil"
                    }
                } catch (e: Exception) {
                    "Gagal memuat profil"
                }
                Resource.Error(parsedMsg)
            }
        } catch (e: Exception) {
            // Exceptions from the call itself, such as network failures, become one Error carrying
            // the exception's message or a connection hint.
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
