/*
 * Wraps two API calls as cold flows for the UI: each collection emits Loading, runs the request on
 * Dispatchers.IO through flowOn, then emits one Success or Error. A non-2xx reply or a missing
 * payload becomes Error carrying the server's "message" from the error body when it parses, else a
 * fixed text. A thrown exception becomes Error with a connection prefix.
 */
package com.example.data.repository

import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.model.BaseResponse
import com.example.data.model.InvoiceDetailData
import com.example.data.model.InvoiceItem
import com.example.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The default uses the shared RetrofitClient service; passing another ApiService swaps the
 * backend, since every request goes through this field.
 */
class InvoiceRepository(private val api: ApiService = RetrofitClient.apiService) {

    fun getInvoices(): Flow<Resource<List<InvoiceItem>>> = flow {
        emit(Resource.Loading())
        // The result is built inside try and emitted after it, so a collector's exception from
        // emit is not caught here and turned into an Error.
        val result: Resource<List<InvoiceItem>> = try {
            val response = api.getInvoices()
            // A 2xx reply with null invoices also lands in the else branch; Retrofit gives no
            // error body then, so rawError is empty and the fallback text is used.
            if (response.isSuccessful && response.body()?.data?.invoices != null) {
                Resource.Success(response.body()!!.data!!.invoices!!)
            } else {
                val rawError = response.errorBody()?.string() ?: ""
                // Prefer the server's message from the error body, else a fixed fallback
                val parsedMsg = try {
                    // The "message" substring check skips parsing non-JSON bodies; for
                    // {"message":"Token expired"} the Error text is "Token expired".
                    if (rawError.isNotBlank() && rawError.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        val errObj = adapter.fromJson(rawError)
                        if (!errObj?.message.isNullOrBlank()) errObj!!.message!! else "Gagal memuat daftar tagihan"
                    } else {
                        "Gagal memuat daftar tagihan"
                    }
                } catch (e: Exception) {
                    "Gagal memuat daftar tagihan"
                }
                Resource.Error(parsedMsg)
            }
        } catch (e: Exception) {
            // If the exception has no localized message, a fixed hint follows the prefix.
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    fun getInvoiceDetail(noNota: String): Flow<Resource<InvoiceDetailData>> = flow {
        emit(Resource.Loading())
        val result: Resource<InvoiceDetailData> = try {
            val response = api.getInvoiceDetail(noNota)
            // Only data is checked here, not any field inside it, unlike getInvoices.
            if (response.isSuccessful && response.body()?.data != null) {
                Resource.Success(response.body()!!.data!!)
            } else {
                val rawError = response.errorBody()?.string() ?: ""
                // Prefer the server's message from the error body, else a fixed fallback
                val parsedMsg = try {
                    if (rawError.isNotBlank() && rawError.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        val errObj = adapter.fromJson(rawError)
                        if (!errObj?.message.isNullOrBlank()) errObj!!.message!! else "Gagal memuat rincian tagihan"
                    } else {
                        "Gagal memuat rincian tagihan"
                    }
                } catch (e: Exception) {
                    "Gagal memuat rincian tagihan"
                }
                Resource.Error(parsedMsg)
            }
        } catch (e: Exception) {
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
