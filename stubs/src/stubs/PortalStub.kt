// Stand-in for the school's parent-portal HTTP API, which can't be had here: a small working server
// for every endpoint of the app's ApiService, answering from in-memory state loaded from a JSON data
// file (stubs/portal-data.json by default). Tests start it in-process on a free loopback port; the
// start command runs it too. It is not part of the app.
package stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PortalStub(
    dataFile: File = File(System.getProperty("stub.data", "stubs/portal-data.json")),
    /** Seconds an access token lives; null takes the data file's access_expires_in. */
    accessLifetimeSeconds: Long? = System.getProperty("stub.accessLifetime")?.toLong()
) {
    class Comment(val id: String, val author: String, val content: String, val createdAt: String)
    class Post(val fields: Map<String, Any?>, val media: List<Map<String, Any?>>, val comments: MutableList<Comment>) {
        val id = fields["id"].toString()
        var viewers = (fields["jumlah_viewer"] as? Number)?.toInt() ?: 0
    }
    class Account(var password: String, val profile: Map<String, Any?>, val child: Map<String, Any?>,
                  val invoices: List<Map<String, Any?>>, val attendance: List<Map<String, Any?>>) {
        val email = profile["email"].toString()
        var fcmToken: String? = null
    }
    private class Token(val email: String, val expiresAt: Long)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val mediaDir = File(dataFile.absoluteFile.parentFile, "media")
    private val accessLifetime: Long
    private val refreshLifetime: Long
    private val accounts: List<Account>
    private val posts: List<Post>
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, Token>()
    private var nextCommentId = 1000
    private lateinit var server: HttpServer

    init {
        @Suppress("UNCHECKED_CAST")
        val data = json.fromJson(dataFile.readText()) as Map<String, Any?>
        accessLifetime = accessLifetimeSeconds ?: (data["access_expires_in"] as Number).toLong()
        refreshLifetime = (data["refresh_expires_in"] as Number).toLong()
        accounts = list(data["accounts"]).map {
            Account(it["password"].toString(), obj(it["profile"]), obj(it["child"]), list(it["invoices"]), list(it["attendance"]))
        }
        posts = list(data["posts"]).map { p ->
            Post(p, list(p["media"]), list(p["comments"]).map {
                Comment(it["id"].toString(), it["author"].toString(), it["content"].toString(), it["created_at"].toString())
            }.toMutableList())
        }
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/ortu/"

    fun account(email: String): Account = accounts.first { it.email == email }

    fun post(id: String): Post? = posts.firstOrNull { it.id == id }

    fun start(port: Int = 0): PortalStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/api/ortu/") { ex -> respond(ex) { handle(ex, ex.requestURI.path.removePrefix("/api/ortu/")) } }
        server.createContext("/media/") { ex ->
            val file = File(mediaDir, File(ex.requestURI.path).name)
            if (file.isFile) {
                ex.responseHeaders.add("Content-Type", "image/png")
                ex.sendResponseHeaders(200, file.length())
                ex.responseBody.use { it.write(file.readBytes()) }
            } else {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private class Reply(val code: Int, val body: Any?)

    private fun ok(data: Any?, message: String? = null) = Reply(200, mapOf("status" to "success", "message" to message, "data" to data))
    private fun fail(code: Int, message: String) = Reply(code, mapOf("status" to "error", "message" to message))

    private fun respond(ex: HttpExchange, block: () -> Reply) {
        val reply = synchronized(this) { block() }
        val bytes = json.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun handle(ex: HttpExchange, path: String): Reply {
        val body: Map<String, Any?> = if (ex.requestMethod == "POST") {
            @Suppress("UNCHECKED_CAST")
            (json.fromJson(ex.requestBody.readBytes().decodeToString().ifBlank { "{}" }) as? Map<String, Any?>) ?: emptyMap()
        } else emptyMap()
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        when (path) {
            "login" -> {
                val account = accounts.firstOrNull { it.email == body["email"] && it.password == body["password"] }
                    ?: return fail(401, "Email atau password salah")
                account.fcmToken = body["fcm_token"]?.toString()
                val user = mapOf("id" to account.profile["id"], "nama" to account.profile["nama"], "email" to account.email)
                return ok(mapOf("user" to user, "tokens" to issueTokens(account.email)), "Login berhasil")
            }
            "refresh" -> {
                val old = body["refresh_token"]?.toString()
                val token = old?.let { refreshTokens.remove(it) }?.takeIf { it.expiresAt > System.currentTimeMillis() }
                    ?: return fail(401, "Refresh token tidak valid")
                return ok(issueTokens(token.email))
            }
        }
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val token = bearer?.let { accessTokens[it] }?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: return fail(401, "Token tidak valid atau kedaluwarsa")
        val account = account(token.email)
        val segments = path.split("/")
        return when {
            path == "revoke" -> {
                refreshTokens.remove(body["refresh_token"]?.toString())
                ok(null, "Logout berhasil")
            }
            path == "posts" -> {
                val page = query["page"]?.toIntOrNull() ?: 1
                val perPage = query["per_page"]?.toIntOrNull() ?: 10
                val totalPages = (posts.size + perPage - 1) / perPage
                val slice = posts.drop((page - 1) * perPage).take(perPage).map { postSummary(it, ex) }
                ok(mapOf("posts" to slice, "total" to posts.size, "page" to page, "per_page" to perPage, "total_pages" to totalPages))
            }
            path == "post/comment" -> {
                val postId = (body["post_id"] as? Number)?.toLong()?.toString() ?: body["post_id"]?.toString()
                val post = postId?.let { post(it) } ?: return fail(404, "Postingan tidak ditemukan")
                val content = body["content"]?.toString()?.trim()
                if (content.isNullOrEmpty()) return fail(422, "Komentar tidak boleh kosong")
                val comment = Comment((nextCommentId++).toString(), account.profile["nama"].toString(), content, now())
                post.comments.add(comment)
                ok(mapOf("status" to "success", "message" to "Komentar berhasil ditambahkan", "comment_id" to comment.id), "Komentar berhasil ditambahkan")
            }
            segments[0] == "post" && segments.size == 2 -> {
                val post = post(segments[1]) ?: return fail(404, "Postingan tidak ditemukan")
                post.viewers++
                ok(postFields(post) + mapOf(
                    "media" to post.media.map { mapOf("id" to it["id"], "tpost_id" to post.id, "file_url" to mediaUrl(ex, it["file"]), "file_type" to "image") },
                    "total_comments" to post.comments.size,
                    "comments" to post.comments.map(::commentJson)
                ))
            }
            segments[0] == "post" && segments.size == 3 && segments[2] == "comments" -> {
                val post = post(segments[1]) ?: return fail(404, "Postingan tidak ditemukan")
                ok(mapOf("post_id" to post.id, "comments" to post.comments.map(::commentJson)))
            }
            path == "dashboard" -> {
                val invoices = account.invoices.sortedByDescending { it["tanggal"].toString() }.map { invoiceJson(account, it) }
                ok(mapOf(
                    "anak" to account.child,
                    "tagihan_terbaru" to invoices.take(3),
                    "total_tagihan_belum_bayar" to invoices.count { it["status"] == "N" },
                    "postingan_terbaru" to posts.take(3).map { postSummary(it, ex) },
                    "total_postingan" to posts.size,
                    "absensi_terakhir" to account.attendance.sortedByDescending { it["tanggal"].toString() }.take(5)
                ))
            }
            path == "attendance" -> {
                val month = query["month"]?.toIntOrNull()
                val year = query["year"]?.toIntOrNull()
                val records = account.attendance.filter {
                    val date = it["tanggal"].toString()
                    (month == null || date.substring(5, 7).toInt() == month) && (year == null || date.substring(0, 4).toInt() == year) &&
                        (query["status"] == null || it["status"] == query["status"]) &&
                        (query["start_date"] == null || date >= query["start_date"]!!) && (query["end_date"] == null || date <= query["end_date"]!!)
                }
                val count = { status: String -> records.count { it["status"] == status } }
                ok(mapOf(
                    "month" to month, "year" to year, "attendance" to records, "total" to records.size,
                    "summary" to mapOf("hadir" to count("hadir"), "izin" to count("izin"), "sakit" to count("sakit"), "alpha" to count("alpa"), "total" to records.size)
                ))
            }
            path == "profile" -> ok(account.profile)
            path == "invoices" -> {
                val all = account.invoices.map { invoiceJson(account, it) }
                val shown = all.filter { query["status"] == null || it["status"] == query["status"] }
                ok(mapOf("invoices" to shown, "total" to shown.size, "total_unpaid" to all.count { it["status"] == "N" }, "total_paid" to all.count { it["status"] == "P" }))
            }
            segments[0] == "invoice" && segments.size == 2 -> {
                val noNota = URLDecoder.decode(segments[1], "UTF-8")
                val invoice = account.invoices.firstOrNull { it["no_nota"] == noNota } ?: return fail(404, "Tagihan tidak ditemukan")
                ok(invoiceJson(account, invoice) + mapOf("details" to list(invoice["details"]).mapIndexed { i, line ->
                    line + mapOf("id" to "${i + 1}", "id_tth_header" to noNota)
                }))
            }
            path == "change-password" -> when {
                body["old_password"] != account.password -> fail(400, "Password lama salah")
                body["new_password"] != body["confirm_password"] -> fail(400, "Konfirmasi password tidak cocok")
                else -> {
                    account.password = body["new_password"].toString()
                    ok(null, "Password berhasil diubah")
                }
            }
            path == "fcm" -> {
                account.fcmToken = body["fcm_token"]?.toString() ?: return fail(422, "fcm_token wajib diisi")
                ok(null, "FCM token diperbarui")
            }
            else -> fail(404, "Endpoint tidak ditemukan")
        }
    }

    private fun issueTokens(email: String): Map<String, Any?> {
        val access = "acc_" + UUID.randomUUID()
        val refresh = "ref_" + UUID.randomUUID()
        val now = System.currentTimeMillis()
        accessTokens[access] = Token(email, now + accessLifetime * 1000)
        refreshTokens[refresh] = Token(email, now + refreshLifetime * 1000)
        return mapOf("access_token" to access, "access_expires_in" to accessLifetime, "refresh_token" to refresh,
            "refresh_expires_in" to refreshLifetime, "token_type" to "Bearer")
    }

    private fun postFields(post: Post): Map<String, Any?> =
        post.fields.filterKeys { it != "media" && it != "comments" } + mapOf("jumlah_viewer" to post.viewers.toString())

    private fun postSummary(post: Post, ex: HttpExchange): Map<String, Any?> =
        postFields(post).filterKeys { it in setOf("id", "judul", "deskripsi", "tanggal", "created_at", "jumlah_viewer", "nama_direktis", "nama_anak") } +
            mapOf("files" to post.media.firstOrNull()?.let { mediaUrl(ex, it["file"]) }, "total_comments" to post.comments.size.toString())

    private fun commentJson(c: Comment) = mapOf("id" to c.id, "author" to c.author, "content" to c.content, "created_at" to c.createdAt)

    /** The total is the sum of the invoice's line items. */
    private fun invoiceJson(account: Account, invoice: Map<String, Any?>): Map<String, Any?> = mapOf(
        "no_nota" to invoice["no_nota"], "id_anak" to account.child["id"], "nama_anak" to account.child["nama"],
        "nominal" to list(invoice["details"]).sumOf { it["nominal"].toString().toLong() }.toString(),
        "status" to invoice["status"], "keterangan" to invoice["keterangan"], "tanggal" to invoice["tanggal"],
        "created_at" to "${invoice["tanggal"]} 08:00:00"
    )

    private fun mediaUrl(ex: HttpExchange, file: Any?) = "http://${ex.localAddress.address.hostAddress}:${ex.localAddress.port}/media/$file"

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    @Suppress("UNCHECKED_CAST")
    private fun obj(v: Any?) = v as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun list(v: Any?) = (v as? List<Map<String, Any?>>) ?: emptyList()

    companion object {
        /** Standalone: `PortalStub [dataFile] [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = PortalStub(File(args.getOrElse(0) { "stubs/portal-data.json" })).start(args.getOrNull(1)?.toInt() ?: 8080)
            println("Parent-portal stand-in at ${stub.baseUrl}")
        }
    }
}
