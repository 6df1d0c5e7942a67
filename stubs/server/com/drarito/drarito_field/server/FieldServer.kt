// Stands in for the field-service backend (the REST API under /api/v1): in memory, seeded from seed.json, over HTTPS on 127.0.0.1.
package com.drarito.drarito_field.server

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Security
import java.security.cert.X509Certificate
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.util.Base64
import java.util.UUID
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The backend stand-in. Every answer is computed from the request and the in-memory state, which starts
 * from the seed file. Errors are `{"error": "<code>"}`. All state is guarded by this object's monitor;
 * the test hooks return copies. Paths below are relative to /api/v1.
 */
class FieldServer private constructor(seedFile: File, @Volatile var accessTtlMs: Long) {
    private val web = MockWebServer()
    private val seed = JSONObject(seedFile.readText())

    /** "https://localhost:<port>"; the app appends /api/v1 itself. */
    val baseUrl: String get() = "https://localhost:${web.port}"

    fun shutdown() = web.shutdown()

    /** Same as [Companion.trustInJvm] (the certificate is shared); returns this server. */
    fun trustInJvm(): FieldServer = also { Companion.trustInJvm() }

    companion object {
        /** One certificate per class loader, shared by every server, so trusting it once is enough. */
        private val certificate: HeldCertificate by lazy {
            HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1").build()
        }

        /** The seed path: -Dfield.server.seed, else FIELD_SERVER_SEED, else stubs/server/seed.json (relative to the project root). */
        fun defaultSeed() = File(System.getProperty("field.server.seed") ?: System.getenv("FIELD_SERVER_SEED") ?: "stubs/server/seed.json")

        fun start(seed: File = defaultSeed(), accessTtlMs: Long = 15 * 60_000L): FieldServer =
            FieldServer(seed, accessTtlMs).apply {
                web.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
                web.dispatcher = dispatcher
                web.start(InetAddress.getByName("127.0.0.1"), 0)
            }

        /**
         * Makes this JVM trust the servers' certificate, for clients made after the call, with no change to the
         * client: a plain `OkHttpClient()` under Robolectric, or the JDK's own HTTPS.
         *
         * How: it writes a PKCS12 trust store holding the CAs the JVM trusts now plus this certificate, and points
         * the system property javax.net.ssl.trustStore (with its type and password) at it. The JDK's PKIX
         * TrustManagerFactory (SunJSSE), initialised with no KeyStore, reads that property each time (reloading
         * when it names another file). Under Robolectric, Conscrypt is security provider #1, so OkHttp picks its
         * ConscryptPlatform, whose trust manager comes from Conscrypt's TrustManagerFactory; Conscrypt's OpenJDK
         * build has no CA store of its own: initialised with no KeyStore, it gathers the accepted issuers of the
         * other providers' PKIX TrustManagerFactory, i.e. SunJSSE's, so it trusts this certificate too. Each
         * `OkHttpClient()` asks for a new platform trust manager, so the order of server start and client
         * creation does not matter, only that this runs before the client is built (one built earlier fails the
         * handshake). Checked under Robolectric 4.18.1, SDK 35 (ConscryptPlatform) and in a plain JVM
         * (Jdk9Platform). Each class loader (each Robolectric sandbox) has its own certificate: the store keeps
         * what earlier calls added.
         */
        @Synchronized
        fun trustInJvm() {
            val cert = certificate.certificate
            val factory = Security.getProvider("SunJSSE")?.let { TrustManagerFactory.getInstance("PKIX", it) }
                ?: TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trusted = factory.trustManagers.filterIsInstance<X509TrustManager>().flatMap { it.acceptedIssuers.toList() }
            if (cert in trusted) return
            val password = "field-server".toCharArray()
            val store = KeyStore.getInstance("PKCS12").apply { load(null, password) }
            (trusted + cert).forEachIndexed { i, c: X509Certificate -> store.setCertificateEntry("ca$i", c) }
            val file = File.createTempFile("field-server-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, password) }
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", String(password))
            System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        }
    }

    // ---- state ----------------------------------------------------------------------------------

    private class User(val id: Int, val tenantId: String, val identifier: String, val password: String, val role: String, var staffKind: String, val name: String) {
        fun json() = JSONObject().put("id", id).put("tenant_id", tenantId).put("role", role).put("name", name).put("identifier", identifier)
    }
    private class Access(val user: User, var expiresAt: Long, val refresh: String)
    private class Shift(val id: String, val userId: Int, val startedAt: String, val autoStart: Boolean) {
        var endedAt: String? = null
        fun json() = JSONObject().put("id", id).put("started_at", startedAt).put("tracking", true).put("auto_start", autoStart)
    }
    private class Inbox(val id: Long, val userId: Int, val type: String, val data: JSONObject)
    private class Release(val versionCode: Int, val minSupported: Int, val apk: ByteArray?, val sha256: String?)

    private val tenants = seed.getJSONArray("tenants").objects().associateBy { it.getString("id") }
    private val users = seed.getJSONArray("users").objects().map {
        User(it.getInt("id"), it.getString("tenant_id"), it.getString("identifier"), it.getString("password"), it.getString("role"), it.optString("staff_kind", "field"), it.getString("name"))
    }
    private val profiles = seed.optJSONObject("profiles") ?: JSONObject()
    private val consent = seed.getJSONObject("consent")
    private val settings = tenants.keys.associateWith { copy(seed.getJSONObject("settings")) }
    private val chat = list("chat").toMutableList()
    private val accessTokens = HashMap<String, Access>()
    private val refreshTokens = HashMap<String, User>()
    private val consentAccepted = HashMap<Int, String>()
    private val signatures = HashMap<Int, JSONObject>()
    private val received = LinkedHashMap<String, MutableList<JSONObject>>()
    private val devices = LinkedHashMap<String, JSONObject>()
    private val gps = ArrayList<JSONObject>()
    private val shifts = ArrayList<Shift>()
    private val inbox = ArrayList<Inbox>()
    private val acked = LinkedHashSet<Long>()
    private var release: Release? = null

    // ---- test hooks -----------------------------------------------------------------------------

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    @Synchronized fun expireAccessTokens() = accessTokens.values.forEach { it.expiresAt = 0 }

    /** Bodies an outbox target received, in order, each id once; path as the app calls it, e.g. "/mobile/results". */
    @Synchronized fun outbox(path: String): List<JSONObject> = received[path].orEmpty().map(::copy)
    /** Registered devices: {user_id, android_id, model, app_version_code, fcm_token (or null), updated_at}. */
    @Synchronized fun devices(): List<JSONObject> = devices.values.map(::copy)
    /** Accepted GPS points, each as sent plus user_id. */
    @Synchronized fun gpsPoints(): List<JSONObject> = gps.map(::copy)
    @Synchronized fun ackedInboxIds(): Set<Long> = acked.toSet()
    /** userKey everywhere: "tenant_id:id", the id, or the identifier. */
    @Synchronized fun currentShift(userKey: String): JSONObject? = running(user(userKey).id)?.json()

    /** Adds an inbox item for the user; returns its id. */
    @Synchronized fun addInbox(userKey: String, type: String, data: JSONObject = JSONObject()): Long =
        ((inbox.maxOfOrNull { it.id } ?: 0L) + 1).also { inbox += Inbox(it, user(userKey).id, type, copy(data)) }

    /** Fills the release slot of /mobile/app/latest; apk null: a release with nothing to download (url, sha256, size null); sha256 overrides the advertised hash. */
    @Synchronized fun setRelease(versionCode: Int, minSupported: Int = versionCode, apk: ByteArray?, sha256: String? = null) { release = Release(versionCode, minSupported, apk, sha256) }
    @Synchronized fun clearRelease() { release = null }
    /** Sets one of the tenant's settings, as an admin's PUT /admin/settings does. */
    @Synchronized fun setting(tenantId: String, key: String, value: Any) { settings.getValue(tenantId).put(key, value) }
    /** While down, every request answers 503, as a server that is down behind its proxy does. */
    @Synchronized fun down(down: Boolean) { web.dispatcher = if (down) object : Dispatcher() { override fun dispatch(request: RecordedRequest) = error(503, "unavailable") } else dispatcher }

    init {
        // The seeded release serves the APK the build makes (target/update/app.apk), when it is there.
        seed.optJSONObject("release")?.let { r ->
            File(r.getString("apk")).takeIf { it.exists() }?.let { setRelease(r.getInt("version_code"), r.getInt("min_supported_version_code"), it.readBytes()) }
        }
        seed.optJSONObject("inbox")?.let { byUser ->
            byUser.keys().forEach { key -> byUser.getJSONArray(key).objects().forEach { addInbox(key, it.getString("type"), it.optJSONObject("data") ?: JSONObject()) } }
        }
    }

    // ---- dispatch -------------------------------------------------------------------------------

    private class Fail(val status: Int, val code: String) : Exception(code)

    private class Call(val req: RecordedRequest, val path: String) {
        lateinit var user: User
        var groups: List<String> = emptyList()
        val body: JSONObject by lazy {
            val text = req.body.readUtf8()
            if (text.isBlank()) JSONObject() else try { JSONObject(text) } catch (_: JSONException) { throw Fail(400, "bad_json") }
        }
        fun query(name: String): String? = req.requestUrl?.queryParameter(name)
        fun need(field: String): Any = body.opt(field)?.takeIf { it != JSONObject.NULL && it.toString().isNotBlank() } ?: throw Fail(422, "missing_$field")
    }

    private class Route(val method: String, val regex: Regex, val public: Boolean, val handle: (Call) -> Any)

    private val routes = ArrayList<Route>()
    private fun on(method: String, pattern: String, public: Boolean = false, handle: (Call) -> Any) {
        routes += Route(method, Regex(pattern.replace("{id}", "([0-9a-fA-F-]{36})")), public, handle)
    }

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = try {
            val segments = request.requestUrl?.pathSegments.orEmpty()
            if (segments.size < 3 || segments[0] != "api" || segments[1] != "v1") throw Fail(404, "not_found")
            val call = Call(request, "/" + segments.drop(2).joinToString("/"))
            synchronized(this@FieldServer) { handle(call) }
        } catch (f: Fail) {
            error(f.status, f.code)
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, "internal")
        }
    }

    /** Paths that answer 503 for now, as a server in trouble would (test hook). */
    private val unavailable = HashSet<String>()

    @Synchronized fun unavailable(path: String, down: Boolean = true) { if (down) unavailable += path else unavailable -= path }

    /** Auth first (except login and refresh), then the admin role check, then 404/405, then the handler. */
    private fun handle(call: Call): MockResponse {
        if (call.path in unavailable) throw Fail(503, "unavailable")
        val matching = routes.filter { it.regex.matches(call.path) }
        val route = matching.firstOrNull { it.method == call.req.method }
        if (route?.public != true) call.user = authenticate(call.req)
        if (call.path.startsWith("/admin/") && call.user.role !in setOf("admin", "operator")) throw Fail(403, "forbidden")
        if (route == null) throw if (matching.isEmpty()) Fail(404, "not_found") else Fail(405, "method_not_allowed")
        call.groups = route.regex.matchEntire(call.path)!!.groupValues.drop(1)
        return when (val result = route.handle(call)) {
            is MockResponse -> result
            else -> MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString())
        }
    }

    private fun authenticate(req: RecordedRequest): User {
        val access = accessTokens[req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()]
        if (access == null || access.expiresAt <= System.currentTimeMillis()) throw Fail(401, "unauthorized")
        return access.user
    }

    // ---- auth -----------------------------------------------------------------------------------

    private fun issue(user: User): JSONObject {
        val access = "at_" + token()
        val refresh = "rt_" + token()
        accessTokens[access] = Access(user, System.currentTimeMillis() + accessTtlMs, refresh)
        refreshTokens[refresh] = user
        return JSONObject().put("access_token", access).put("refresh_token", refresh).put("token_type", "Bearer").put("expires_in", accessTtlMs / 1000)
    }

    init {
        on("POST", "/auth/login", public = true) { c ->
            val identifier = c.need("identifier").toString().trim()
            val user = users.firstOrNull { it.identifier.equals(identifier, ignoreCase = true) && it.password == c.need("password").toString() }
            issue(user ?: throw Fail(401, "invalid_credentials"))
        }
        on("POST", "/auth/refresh", public = true) { c ->
            // Rotation: the old refresh token is gone; access tokens already issued run out on their own.
            issue(refreshTokens.remove(c.need("refresh_token").toString()) ?: throw Fail(401, "invalid_refresh_token"))
        }
        on("POST", "/auth/logout") { c ->
            // Revokes the caller's refresh token and the access tokens issued with it; an unknown one is already gone.
            val refresh = c.need("refresh_token").toString()
            if (refreshTokens[refresh] == c.user) {
                refreshTokens.remove(refresh)
                accessTokens.values.removeAll { it.refresh == refresh }
            }
            ok()
        }
        on("GET", "/auth/me") { it.user.json() }

        // ---- profile, consent, staff mode ----
        on("GET", "/mobile/me") { c ->
            val u = c.user
            val tenant = tenants.getValue(u.tenantId)
            copy(profiles.optJSONObject(u.id.toString()) ?: JSONObject()).also { p -> u.json().let { j -> j.keys().forEach { p.put(it, j.get(it)) } } }
                .put("staff_kind", u.staffKind).put("tenant", JSONObject().put("id", tenant.getString("id")).put("name", tenant.getString("name")))
                .put("signature", signatures[u.id] ?: JSONObject.NULL)
        }
        on("GET", "/mobile/consent") { c ->
            val current = consent.getString("current")
            JSONObject().put("text_version", current).put("text", consent.getJSONObject("texts").getString(current))
                .put("accepted_version", consentAccepted[c.user.id] ?: JSONObject.NULL)
        }
        on("POST", "/mobile/consent") { c ->
            val version = c.need("text_version").toString()
            if (!consent.getJSONObject("texts").has(version)) throw Fail(422, "unknown_text_version")
            consentAccepted[c.user.id] = version
            JSONObject().put("accepted", true).put("text_version", version)
        }
        on("POST", "/mobile/staff-mode") { c ->
            val to = c.body.optString("to")
            if (to != "field" && to != "office") throw Fail(422, "invalid_staff_kind")
            c.user.staffKind = to
            JSONObject().put("staff_kind", to)
        }

        // ---- read-only lists ----
        on("GET", "/mobile/history") { c ->
            items(list("history").filter { it.getInt("user_id") == c.user.id && inRange(it.getString("date"), c) }.sortedByDescending { it.getString("date") })
        }
        on("GET", "/mobile/overtime") { c ->
            val mine = list("overtime").filter { it.getInt("user_id") == c.user.id && inRange(it.getString("date"), c) }
            items(mine).put("total_minutes", mine.sumOf { it.getInt("minutes") })
        }
        on("GET", "/mobile/chat") { c ->
            // Reading the chat marks its messages read for the caller.
            val limit = c.query("limit")?.toIntOrNull()?.coerceIn(1, 500) ?: 100
            val mine = chat.filter { it.getString("tenant_id") == c.user.tenantId }.sortedBy { it.getString("sent_at") }.takeLast(limit)
            mine.forEach { m -> if (!readers(m).contains(c.user.id)) m.getJSONArray("read_by").put(c.user.id) }
            items(mine.map { m -> copy(m).put("mine", m.getInt("author_id") == c.user.id).put("author_name", users.firstOrNull { it.id == m.getInt("author_id") }?.name ?: JSONObject.NULL) })
        }
        on("GET", "/mobile/chat/unread") { c ->
            JSONObject().put("count", chat.count { it.getString("tenant_id") == c.user.tenantId && c.user.id !in readers(it) })
        }
        on("GET", "/mobile/team-stock") { c ->
            val team = c.query("team")
            items(list("team_stock").filter { it.getString("tenant_id") == c.user.tenantId && (team == null || it.getString("team") == team) })
        }
        on("GET", "/mobile/customers/search") { c ->
            val q = c.query("q").orEmpty().trim()
            items(tenantList("customers", c).filter { it.getString("name").contains(q, ignoreCase = true) }.sortedBy { it.getString("name") })
        }
        on("GET", "/mobile/customers/{id}/history") { c ->
            tenantList("customers", c).firstOrNull { it.getString("id") == c.groups[0] } ?: throw Fail(404, "unknown_customer")
            items(tenantList("visits", c).filter { it.getString("customer_id") == c.groups[0] }.sortedByDescending { it.getString("date") })
        }
        on("GET", "/mobile/equipment") { c ->
            val customer = c.query("customer_id")
            items(tenantList("equipment", c).filter { customer == null || it.getString("customer_id") == customer })
        }
        on("GET", "/mobile/jobs/{id}/route") { c ->
            val route = tenantList("job_routes", c).firstOrNull { it.getString("job_id") == c.groups[0] } ?: throw Fail(404, "unknown_job")
            val stops = route.getJSONArray("stops").objects()
            copy(route).put("distance_m", stops.zipWithNext { a, b -> meters(a, b) }.sum().toLong())
        }
        on("GET", "/mobile/visits/{id}") { c -> visit(c) }
        on("GET", "/mobile/visits/{id}/media/{id}") { c ->
            val media = visit(c).getJSONArray("media").objects().firstOrNull { it.getString("id") == c.groups[1] } ?: throw Fail(404, "unknown_media")
            media.put("visit_id", c.groups[0])
        }

        // ---- devices ----
        on("PUT", "/mobile/device") { c ->
            val androidId = c.need("android_id").toString()
            val versionCode = c.body.opt("app_version_code") as? Number ?: throw Fail(422, "missing_app_version_code")
            devices["${c.user.id}:$androidId"] = JSONObject().put("user_id", c.user.id).put("android_id", androidId)
                .put("model", c.need("model")).put("app_version_code", versionCode.toInt())
                .put("fcm_token", c.body.opt("fcm_token") ?: JSONObject.NULL).put("updated_at", Instant.now().toString())
            ok()
        }
        on("DELETE", "/mobile/device/push") { c ->
            val device = devices["${c.user.id}:${c.query("android_id") ?: throw Fail(422, "missing_android_id")}"]
            device?.put("fcm_token", JSONObject.NULL)
            ok().put("cleared", device != null)
        }

        // ---- shifts ----
        on("POST", "/mobile/shift/start") { c ->
            c.need("client_ts")
            running(c.user.id)?.let { return@on it.json().put("created", false) }
            val s = settings.getValue(c.user.tenantId)
            val location = c.body.optJSONObject("location")
            if (s.optString("shift_start_allowed_from") == "depot") {
                if (location == null || !location.has("lat")) throw Fail(422, "location_required")
                if (meters(location, depot(c.user.tenantId)) > s.optDouble("shift_geofence_radius_m", 150.0)) throw Fail(422, "outside_depot")
            }
            val shift = Shift(UUID.randomUUID().toString(), c.user.id, Instant.now().toString(), c.body.optBoolean("auto_start"))
            shifts += shift
            shift.json().put("created", true)
        }
        on("GET", "/mobile/shift/current") { c -> JSONObject().put("shift", running(c.user.id)?.json() ?: JSONObject.NULL) }
        on("POST", "/mobile/shift/end") { c ->
            // A repeat (no shift running any more) answers ok with ended:false, so a queued end can be resent.
            c.need("client_ts")
            val shift = running(c.user.id)
            val id = c.body.optString("shift_id").ifEmpty { null }
            if (shift != null && id != null && id != shift.id) throw Fail(409, "shift_mismatch")
            shift?.endedAt = Instant.now().toString()
            ok().put("ended", shift != null)
        }

        // ---- outbox targets ----
        outboxTarget("/mobile/daily-reports", "id")
        outboxTarget("/mobile/jobs/{id}/reopen", "client_id")
        outboxTarget("/mobile/results", "result_id")
        outboxTarget("/mobile/chat", "id") { c ->
            chat += JSONObject().put("id", c.body.get("id").toString()).put("tenant_id", c.user.tenantId).put("author_id", c.user.id)
                .put("text", c.body.optString("text")).put("sent_at", c.body.optString("sent_at").ifEmpty { Instant.now().toString() })
                .put("read_by", JSONArray().put(c.user.id))
        }
        outboxTarget("/mobile/events/batch", "id", "type")
        outboxTarget("/mobile/jobs", "client_id")
        for (method in listOf("POST", "PUT", "DELETE")) on(method, "/mobile/me/signature") { c ->
            // No id here: each call is kept; DELETE clears the stored signature.
            received.getOrPut(c.path) { ArrayList() } += copy(c.body)
            if (method == "DELETE") signatures.remove(c.user.id) else signatures[c.user.id] = copy(c.body)
            ok()
        }

        // ---- GPS and inbox ----
        on("POST", "/mobile/gps/batch") { c ->
            val points = c.body.optJSONArray("points") ?: throw Fail(422, "missing_points")
            val accepted = JSONArray()
            val rejected = JSONArray()
            for (p in points.objects()) {
                val ts = p.opt("device_ts")
                if (ts == null || p.opt("lat") !is Number || p.opt("lng") !is Number) {
                    rejected.put(JSONObject().put("device_ts", ts ?: JSONObject.NULL).put("error", "invalid_point"))
                    continue
                }
                // A point resent with the same device_ts is accepted again but kept once.
                if (gps.none { it.getInt("user_id") == c.user.id && it.get("device_ts").toString() == ts.toString() }) gps += copy(p).put("user_id", c.user.id)
                accepted.put(ts)
            }
            JSONObject().put("accepted", accepted).put("rejected", rejected)
        }
        on("GET", "/mobile/inbox") { c ->
            // The cursor is the last id handed out, encoded; items acked since are left out.
            val after = c.query("cursor")?.takeIf { it.isNotEmpty() }?.let {
                runCatching { String(Base64.getUrlDecoder().decode(it)).removePrefix("inbox:").toLong() }.getOrNull() ?: throw Fail(400, "bad_cursor")
            } ?: 0L
            val limit = c.query("limit")?.toIntOrNull()?.coerceIn(1, 200) ?: 50
            val pending = inbox.filter { it.userId == c.user.id && it.id > after && it.id !in acked }
            val page = pending.take(limit)
            val next = Base64.getUrlEncoder().withoutPadding().encodeToString("inbox:${page.lastOrNull()?.id ?: after}".toByteArray())
            JSONObject().put("items", JSONArray(page.map { JSONObject().put("id", it.id).put("type", it.type).put("data", copy(it.data)) }))
                .put("cursor", next).put("has_more", pending.size > page.size)
        }
        on("POST", "/mobile/inbox/ack") { c ->
            val ids = c.body.optJSONArray("ids") ?: throw Fail(422, "missing_ids")
            val wanted = (0 until ids.length()).mapNotNull { ids.opt(it)?.toString()?.toLongOrNull() }.toSet()
            val mine = inbox.filter { it.userId == c.user.id && it.id in wanted }.map { it.id }
            acked += mine
            JSONObject().put("acked", mine.size)
        }

        // ---- ref data, files to download ----
        on("GET", "/mobile/ref") { c ->
            val tenant = tenants.getValue(c.user.tenantId)
            JSONObject().put("settings", copy(settings.getValue(c.user.tenantId))).put("depot", depot(c.user.tenantId))
                .put("staff_kind", c.user.staffKind).put("timezone", tenant.optString("timezone", "UTC"))
                .put("server_time_ms", System.currentTimeMillis()).put("snapshot", copy(seed.optJSONObject("snapshot") ?: JSONObject()))
        }
        on("GET", "/mobile/jobs/{id}/pdf") { c ->
            val jobs = seed.optJSONArray("pdf_jobs") ?: JSONArray()
            if ((0 until jobs.length()).none { jobs.getString(it).equals(c.groups[0], ignoreCase = true) }) throw Fail(404, "unknown_job")
            bytes("application/pdf", pdf("Job ${c.groups[0].lowercase()}"))
        }
        on("GET", "/mobile/map") {
            val map = seed.getJSONObject("map")
            JSONObject().put("version", map.getInt("version")).put("size", map.getInt("size")).put("url", "/mobile/map/tiles")
        }
        on("GET", "/mobile/map/tiles") {
            val map = seed.getJSONObject("map")
            val version = map.getInt("version")
            bytes("application/octet-stream", ByteArray(map.getInt("size")) { i -> ((i * 31 + version * 17) xor (i ushr 8)).toByte() })
        }
        on("GET", "/mobile/app/latest") {
            val r = release
            JSONObject().put("release", if (r == null) JSONObject.NULL else JSONObject().put("version_code", r.versionCode)
                .put("min_supported_version_code", r.minSupported)
                .put("url", if (r.apk == null) JSONObject.NULL else "/api/v1/mobile/app/apk/${r.versionCode}")
                .put("sha256", r.sha256 ?: r.apk?.let { apk -> MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) } } ?: JSONObject.NULL)
                .put("size", r.apk?.size ?: JSONObject.NULL))
        }
        on("GET", "/mobile/app/apk/([0-9]+)") { c ->
            val r = release?.takeIf { it.versionCode.toString() == c.groups[0] && it.apk != null } ?: throw Fail(404, "unknown_release")
            bytes("application/vnd.android.package-archive", r.apk!!)
        }

        // ---- admin (role admin or operator, checked in handle) ----
        on("GET", "/admin/users") { c ->
            items(users.filter { it.tenantId == c.user.tenantId }.map { it.json().put("staff_kind", it.staffKind) })
        }
        on("GET", "/admin/files") {
            items(list("files").map { f -> JSONObject().put("name", f.getString("name")).put("mime", f.getString("mime")).put("size", f.getString("text").toByteArray().size).put("url", "/api/v1/admin/files/" + f.getString("name")) })
        }
        on("GET", "/admin/files/([^/]+)") { c ->
            val file = list("files").firstOrNull { it.getString("name") == c.groups[0] } ?: throw Fail(404, "unknown_file")
            bytes(file.getString("mime"), file.getString("text").toByteArray())
        }
        on("GET", "/admin/settings") { c -> copy(settings.getValue(c.user.tenantId)) }
        on("PUT", "/admin/settings") { c ->
            val target = settings.getValue(c.user.tenantId)
            c.body.keys().forEach { target.put(it, c.body.get(it)) }
            copy(target)
        }
    }

    /**
     * An outbox target: the body must carry idField (and every other required field), else 422; a body whose id
     * this path already holds answers 200 again without being kept twice; [onNew] runs for new ones.
     */
    private fun outboxTarget(pattern: String, idField: String, vararg required: String, onNew: (Call) -> Unit = {}) = on("POST", pattern) { c ->
        val id = c.need(idField).toString()
        required.forEach { c.need(it) }
        val list = received.getOrPut(c.path) { ArrayList() }
        val duplicate = list.any { it.opt(idField)?.toString() == id }
        if (!duplicate) { list += copy(c.body); onNew(c) }
        ok().put("id", id).put("duplicate", duplicate)
    }

    // ---- helpers --------------------------------------------------------------------------------

    private fun user(key: String): User = users.firstOrNull { key == "${it.tenantId}:${it.id}" || key == it.id.toString() || key.equals(it.identifier, ignoreCase = true) }
        ?: throw IllegalArgumentException("no user $key")
    /**
     * The user's running shift. One that reached its tenant's auto_end_shift_at is ended then, by the app's rule:
     * that time on the start day in the tenant's time zone, the next day when it is not after the start.
     */
    private fun running(userId: Int) = shifts.lastOrNull { it.userId == userId && it.endedAt == null }?.also { shift ->
        val tenantId = users.first { it.id == userId }.tenantId
        val at = settings.getValue(tenantId).optString("auto_end_shift_at").takeIf { it.isNotBlank() && it != "null" } ?: return@also
        val start = Instant.parse(shift.startedAt).atZone(ZoneId.of(tenants.getValue(tenantId).optString("timezone", "UTC")))
        val end = start.toLocalDate().atTime(LocalTime.parse(at)).atZone(start.zone).let { if (it.isAfter(start)) it else it.plusDays(1) }
        if (!Instant.now().isBefore(end.toInstant())) shift.endedAt = end.toInstant().toString()
    }?.takeIf { it.endedAt == null }
    private fun list(name: String) = seed.optJSONArray(name)?.objects().orEmpty()
    private fun tenantList(name: String, c: Call) = list(name).filter { it.getString("tenant_id") == c.user.tenantId }
    private fun visit(c: Call) = tenantList("visits", c).firstOrNull { it.getString("id") == c.groups[0] } ?: throw Fail(404, "unknown_visit")
    private fun readers(message: JSONObject) = message.getJSONArray("read_by").let { a -> (0 until a.length()).map { a.getInt(it) } }
    private fun depot(tenantId: String) = copy(tenants.getValue(tenantId).optJSONObject("depot") ?: seed.getJSONObject("depot"))
    private fun inRange(date: String, c: Call) = (c.query("from")?.let { date >= it } ?: true) && (c.query("to")?.let { date <= it } ?: true)
    private fun items(list: List<JSONObject>) = JSONObject().put("items", JSONArray(list.map(::copy)))
    private fun ok() = JSONObject().put("ok", true)
    private fun token() = UUID.randomUUID().toString().replace("-", "")
    private fun copy(o: JSONObject) = JSONObject(o.toString())
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun error(status: Int, code: String) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(JSONObject().put("error", code).toString())

    private fun bytes(mime: String, data: ByteArray) = MockResponse().setHeader("Content-Type", mime).setBody(Buffer().write(data))

    /** Great-circle distance in metres between two {lat, lng} objects. */
    private fun meters(a: JSONObject, b: JSONObject): Double {
        val rad = Math.PI / 180
        val h = sin((b.getDouble("lat") - a.getDouble("lat")) * rad / 2).pow(2) +
            cos(a.getDouble("lat") * rad) * cos(b.getDouble("lat") * rad) * sin((b.getDouble("lng") - a.getDouble("lng")) * rad / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(h))
    }

    /** A one-page PDF showing [title], with a correct cross-reference table. */
    private fun pdf(title: String): ByteArray {
        val content = "BT /F1 18 Tf 72 720 Td (${title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.US_ASCII)
    }
}
