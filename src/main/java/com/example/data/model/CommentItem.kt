/*
 * Holds one comment as decoded by Moshi, accepting several alternative keys for the author, the
 * text and the time. Display properties pick the first usable alternative for each.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, and because every property has a null default, any subset of these
 * keys decodes; the id fields are typed Any? so they accept either a number or a string.
 */
@JsonClass(generateAdapter = true)
data class CommentItem(
    @Json(name = "id") val id: Any? = null,
    @Json(name = "post_id") val postId: Any? = null,
    @Json(name = "id_post") val idPost: Any? = null,
    @Json(name = "author") val author: String? = null,
    @Json(name = "nama") val nama: String? = null,
    @Json(name = "user_nama") val userNama: String? = null,
    @Json(name = "nama_lengkap") val namaLengkap: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "komentar") val komentar: String? = null,
    @Json(name = "isi") val isi: String? = null,
    @Json(name = "pesan") val pesan: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "tanggal") val tanggal: String? = null,
    @Json(name = "waktu") val waktu: String? = null,
    @Json(name = "role") val role: String? = null,
    @Json(name = "is_me") val isMe: Boolean? = null
) {
    /**
     * Skips null or blank names in the listed order and falls back to the fixed label only when
     * all four are unusable.
     */
    val displayAuthor: String
        get() = author?.takeIf { it.isNotBlank() }
            ?: nama?.takeIf { it.isNotBlank() }
            ?: userNama?.takeIf { it.isNotBlank() }
            ?: namaLengkap?.takeIf { it.isNotBlank() }
            ?: "Orang Tua"

    /**
     * Follows the same order rule for the text; when none is usable the result is an empty string
     * rather than null.
     */
    val displayContent: String
        get() = content?.takeIf { it.isNotBlank() }
            ?: komentar?.takeIf { it.isNotBlank() }
            ?: isi?.takeIf { it.isNotBlank() }
            ?: pesan?.takeIf { it.isNotBlank() }
            ?: ""

    /**
     * Unlike the two properties above, blank values are not skipped, so an empty createdAt returns
     * an empty string instead of falling through to tanggal. Each value is cut to its first 16
     * characters, so a 19-character timestamp loses its last three characters, while shorter
     * strings are kept whole.
     */
    val displayDate: String
        get() = (createdAt?.take(16)
            ?: tanggal?.take(16)
            ?: waktu?.take(16)
            ?: "Baru saja")
}
