/*
 * Builds the dashboard state by fetching a base dashboard payload and then overlaying it with four
 * more calls, in this order: profile, invoices, current-month attendance and posts. Each step
 * reads the latest DashboardData and replaces it with a copy. Each step has its own try block, so
 * a failing call skips only its own merge and keeps what earlier steps added. Both flows emit
 * Loading, then exactly one Success or Error, and run on Dispatchers.IO. Error bodies are parsed
 * with Moshi for a message field, with a fixed fallback text.
 */
package com.example.data.repository

import com.example.data.api.ApiService
import com.example.data.api.RetrofitClient
import com.example.data.model.AbsensiItem
import com.example.data.model.BaseResponse
import com.example.data.model.ChildInfo
import com.example.data.model.DashboardData
import com.example.data.model.PostSummary
import com.example.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Calendar

/**
 * The api parameter defaults to RetrofitClient.apiService, so another ApiService can be passed in
 * its place.
 */
class DashboardRepository(private val api: ApiService = RetrofitClient.apiService) {

    /**
     * Menarik data dashboard lalu melengkapinya dengan profil murid, tagihan,
     * absensi bulan berjalan, dan postingan terbaru.
     */
    fun getDashboard(): Flow<Resource<DashboardData>> = flow {
        emit(Resource.Loading())
        // This outer catch turns any exception from the base dashboard call into a connection
        // error, whatever the later steps added.
        val result: Resource<DashboardData> = try {
            val response = api.getDashboard()
            // A failed response or a null body falls back to an empty DashboardData, so the sync
            // steps still have an object to merge into.
            var dashboardData = if (response.isSuccessful) {
                response.body()?.data ?: DashboardData()
            } else {
                DashboardData()
            }

            // --- SINKRONISASI REAL-TIME START ---

            // 1. Sinkronisasi Real-Time Profil dari endpoint Profile murid (Agar nama, foto & kelas terupdate)
            try {
                val profileRes = api.getProfile()
                if (profileRes.isSuccessful) {
                    val prof = profileRes.body()?.data
                    if (prof != null) {
                        // The name is taken from namaMurid, then namaAnak, then the profile's own
                        // nama. A blank result is ignored at the copy below.
                        val cName = prof.keluarga?.namaMurid ?: prof.keluarga?.namaAnak ?: prof.nama
                        // This is never null because it ends in a literal. The ifBlank on
                        // namaKelas therefore only guards against a blank string.
                        val cClass = prof.keluarga?.namaKelas ?: dashboardData.anak?.namaKelas ?: "Montessori Class"
                        val cImg = prof.keluarga?.fotoMurid ?: prof.keluarga?.foto ?: prof.keluarga?.img ?: prof.img

                        val currentAnak = dashboardData.anak ?: ChildInfo()
                        // Each name and image field takes the profile value when it is non-blank,
                        // else it keeps the existing one. statusAktif is always set to "1", and id
                        // falls back to "1" when both sources lack it.
                        val updatedAnak = currentAnak.copy(
                            id = prof.keluarga?.idMurid ?: currentAnak.id ?: "1",
                            nama = cName?.takeIf { it.isNotBlank() } ?: currentAnak.nama,
                            namaMurid = cName?.takeIf { it.isNotBlank() } ?: currentAnak.namaMurid,
                            namaKelas = cClass.ifBlank { currentAnak.namaKelas },
                            statusAktif = "1",
                            img = cImg?.takeIf { it.isNotBlank() } ?: currentAnak.img,
                            foto = cImg?.takeIf { it.isNotBlank() } ?: currentAnak.foto,
                            fotoMurid = cImg?.takeIf { it.isNotBlank() } ?: currentAnak.fotoMurid
                        )
                        dashboardData = dashboardData.copy(anak = updatedAnak)
                    }
                }
            } catch (ex: Exception) {
                // Biarkan diam secara elegan jika request profil gagal
            }

            // 2. Sinkronisasi Real-Time Tagihan dari endpoint Invoice
            try {
                val invoicesRes = api.getInvoices()
                if (invoicesRes.isSuccessful) {
                    val invoices = invoicesRes.body()?.data?.invoices
                    if (invoices != null) {
                        // Status is trimmed and uppercased before matching, so " belum lunas "
                        // counts as unpaid. A null status becomes an empty string and never
                        // matches.
                        val unpaid = invoices.filter { inv ->
                            val s = inv.status?.trim()?.uppercase() ?: ""
                            s in listOf("N", "BELUM", "BELUM LUNAS", "UNPAID")
                        }
                        val current = dashboardData.tagihanTerbaru ?: emptyList()
                        
                        // Jika dashboard tidak memiliki data tagihan, gunakan daftar invoices yang asli
                        val finalTagihan = if (current.isEmpty()) {
                            invoices.take(5)
                        } else {
                            current
                        }

                        // The unpaid count overrides the dashboard total only when at least one
                        // invoice is unpaid. With zero unpaid, the dashboard's total (or 0) is
                        // kept.
                        val count = if (unpaid.isNotEmpty()) {
                            unpaid.size
                        } else {
                            dashboardData.totalTagihanBelumBayar ?: 0
                        }

                        dashboardData = dashboardData.copy(
                            tagihanTerbaru = finalTagihan,
                            totalTagihanBelumBayar = count
                        )
                    }
                }
            } catch (ex: Exception) {
                // Biarkan diam secara elegan
            }

            // 3. Sinkronisasi Real-Time Absensi dari endpoint khusus Absensi untuk bulan berjalan
            try {
                // Calendar.MONTH is zero-based, so January gives 0 and the +1 sends 1 to the API.
                val cal = Calendar.getInstance()
                val currentMonth = cal.get(Calendar.MONTH) + 1
                val currentYear = cal.get(Calendar.YEAR)
                val attRes = api.getAttendance(month = currentMonth, year = currentYear)
                if (attRes.isSuccessful) {
                    val data = attRes.body()?.data
                    if (data != null) {
                        // attendance is preferred when non-empty, else absensi. An empty result
                        // leaves the dashboard's absensiTerakhir unchanged.
                        val list = data.attendance?.takeIf { it.isNotEmpty() } ?: data.absensi ?: emptyList()
                        if (list.isNotEmpty()) {
                            dashboardData = dashboardData.copy(absensiTerakhir = list)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Biarkan diam secara elegan
            }

            // 4. Sinkronisasi Real-Time Postingan Terbaru dari endpoint Post
            try {
                val postsRes = api.getPosts(page = 1, perPage = 10)
                if (postsRes.isSuccessful) {
                    val data = postsRes.body()?.data
                    if (data != null) {
                        val rawPostsList = data.posts
                        if (rawPostsList != null) {
                            val converted = rawPostsList.map { p ->
                                PostSummary(
                                    id = p.id,
                                    judul = p.judul,
                                    tanggal = p.tanggal,
                                    createdAt = p.createdAt,
                                    jumlahViewer = p.jumlahViewer,
                                    files = p.files,
                                    totalComments = p.totalComments
                                )
                            }
                            val dashboardPosts = dashboardData.postinganTerbaru
                            // Posts already in the dashboard win. The converted page-1 list is
                            // only used when the dashboard has none.
                            val finalPosts = if (dashboardPosts.isNullOrEmpty()) converted else dashboardPosts
                            // For example, a null total with 10 converted posts gives 10. If this
                            // comes out as 0, the dashboard's own count is kept instead.
                            val finalTotal = data.total ?: converted.size
                            val dashboardTotal = dashboardData.totalPostingan ?: 0
                            dashboardData = dashboardData.copy(
                                postinganTerbaru = finalPosts,
                                totalPostingan = if (finalTotal > 0) finalTotal else dashboardTotal
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                // Diam secara elegan
            }

            // Error is chosen only when the base call failed and no child, posts or attendance
            // were recovered. Invoices do not count here, and a successful base response always
            // yields Success, even if it is empty.
            if (!response.isSuccessful && dashboardData.anak == null && dashboardData.postinganTerbaru.isNullOrEmpty() && dashboardData.absensiTerakhir.isNullOrEmpty()) {
                // Hanya emit error jika seluruh data dasar dashboard benar-benar kosong
                val raw = response.errorBody()?.string() ?: ""
                val errorMsg = try {
                    // Moshi parsing is attempted only when the raw body mentions "message". A
                    // parse exception or a blank message falls back to the default text.
                    if (raw.isNotBlank() && raw.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(raw)?.message?.takeIf { it.isNotBlank() } ?: "Gagal memuat data dashboard"
                    } else {
                        "Gagal memuat data dashboard"
                    }
                } catch (e: Exception) {
                    "Gagal memuat data dashboard"
                }
                Resource.Error(errorMsg)
            } else {
                Resource.Success(dashboardData)
            }
        } catch (e: Exception) {
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        // A single emit after all calls means collectors see Loading and then one final state,
        // never partial merges.
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * The default month and year are computed on each call, using the same 1-based month as the
     * dashboard sync.
     */
    fun getAttendance(month: Int = Calendar.getInstance().get(Calendar.MONTH) + 1, year: Int = Calendar.getInstance().get(Calendar.YEAR)): Flow<Resource<List<AbsensiItem>>> = flow {
        emit(Resource.Loading())
        val result: Resource<List<AbsensiItem>> = try {
            val response = api.getAttendance(month = month, year = year)
            // data is null for a failed response and also for a successful one with a missing body
            // or data. In the latter case errorBody is null, so the fallback message is used.
            val data = if (response.isSuccessful) response.body()?.data else null
            if (data != null) {
                // The same attendance-over-absensi preference applies here, but an empty list is
                // still reported as Success.
                val list = data.attendance?.takeIf { it.isNotEmpty() } ?: data.absensi ?: emptyList()
                Resource.Success(list)
            } else {
                val raw = response.errorBody()?.string() ?: ""
                val errorMsg = try {
                    if (raw.isNotBlank() && raw.contains("message")) {
                        val adapter = RetrofitClient.moshi.adapter(BaseResponse::class.java)
                        adapter.fromJson(raw)?.message?.takeIf { it.isNotBlank() } ?: "Gagal memuat absensi"
                    } else {
                        "Gagal memuat absensi"
                    }
                } catch (e: Exception) {
                    "Gagal memuat absensi"
                }
                Resource.Error(errorMsg)
            }
        } catch (e: Exception) {
            // Exceptions from the call or from reading the error body become a connection error,
            // using the exception's message when it has one.
            Resource.Error("Gagal terhubung ke server: ${e.localizedMessage ?: "Periksa koneksi internet"}")
        }
        emit(result)
    }.flowOn(Dispatchers.IO)
}
