// Stand-in for the building's API server (https://api.service.example/{locale}/api/v7/), which can't be had here:
// answers the app's endpoints on loopback from its own store (stubs/README.md).
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The API server on 127.0.0.1: `val server = ApiServer(seedFile).start()`, then point the app at
 * [baseUrl] (its Retrofit base is `baseUrl + "{locale}/api/v7/"`, see [apiUrl]) and `server.stop()` at the end.
 * Port 0 takes any free port. Challenge codes are mailed into [mailDir] (and printed on stderr).
 */
class ApiServer @JvmOverloads constructor(
    seedFile: File,
    private val port: Int = 0,
    mailDir: File = File("target/mail"),
    private val log: Boolean = false,
) {
    /** The store, for tests that look at what the calls left in it. Lock it while reading. */
    val store: Store = Store.load(seedFile, mailDir)

    private val router = Router().also { Endpoints.register(it, store) }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** `http://127.0.0.1:<port>/` once started. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("the API server is not started")}/"

    /** The base URL the app's Retrofit uses, `<baseUrl><locale>/api/v7/`. */
    fun apiUrl(locale: String = "en"): String = "$baseUrl$locale/api/v7/"

    fun start(): ApiServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newCachedThreadPool { runnable -> Thread(runnable, "api-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        executor = pool
        store.serveFilesAt(baseUrl)
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            answer(exchange)
        } catch (e: ApiException) {
            Reply(e.status, linkedMapOf("code" to e.code, "error" to e.error, "user_message" to e.userMessage))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, linkedMapOf("code" to 500, "error" to "server_error", "user_message" to "Something went wrong."))
        }
        if (log) System.err.println("[api-server] ${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        if (reply.status == 204) {
            exchange.sendResponseHeaders(204, -1)
        } else if (reply.body is ByteArray) {
            exchange.responseHeaders.set("Content-Type", java.net.URLConnection.guessContentTypeFromName(exchange.requestURI.path) ?: "application/octet-stream")
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.write(reply.body)
        } else {
            val bytes = Json.write(reply.body).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun answer(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val uri = exchange.requestURI
        val raw = exchange.requestBody.readBytes()
        val body = raw.toString(Charsets.UTF_8)
        // The files it serves (`/files/<path>`): the photos sent to it and the seed's pictures, for anyone, as a file host does.
        FILES_PATH.matchEntire(uri.rawPath ?: "")?.let { file ->
            if (method != "GET") throw ApiException(405, 405, "method_not_allowed", "Method $method is not allowed here.")
            return Reply.json(synchronized(store) { store.file(file.groupValues[1]) } ?: throw ApiException(404, 404, "not_found", "No such file."))
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        // The remote log's own service (`/api/v1/<path>`, routed as `log/<path>`): its client's token, no signature.
        LOG_PATH.matchEntire(uri.rawPath ?: "")?.let { log ->
            if (!same(headers["application-token"], store.logApiToken)) throw ApiException(403, 403, "invalid_application_token", "This app is not allowed to log.")
            val (route, params) = router.find(method, "log/" + log.groupValues[1])
            return synchronized(store) { route.handler(Call(method, "", log.groupValues[1], params, query(uri.rawQuery), headers, body, null)) }
        }
        val match = API_PATH.matchEntire(uri.rawPath ?: "") ?: HOLDER_PATH.matchEntire(uri.rawPath ?: "")
            ?: throw ApiException(404, 404, "not_found", "Not found.")
        // The BIOSTAR holder cloud (EnvConfig.baseUrl, paths /holder...) and the SDK's own (ApiConfig.apiBaseUrl, /v1/...)
        // know no locale, application token or signature.
        val holderCloud = match.groupValues[1].isEmpty()

        // The build's client: its API token and the request signature (signUrl in the app's ApiExtension.kt:
        // HMAC-SHA256 of "<url>|<body>" with the build's secret, in hex).
        if (!holderCloud && !same(headers["application-token"], store.applicationToken)) {
            throw ApiException(403, 403, "invalid_application_token", "This app is not allowed to use the API.")
        }
        val url = "http://${headers["host"] ?: ""}${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}"
        // The access SDK's client (DralaniaAccess: SDK_USER routes) sends its token but signs no request.
        val (route, params) = router.find(method, match.groupValues[2])
        if (!holderCloud && route.access != Access.SDK_USER && !same(headers["request-sign"]?.lowercase(), hmacSha256("$url|$body", store.requestSecret))) {
            throw ApiException(403, 403, "invalid_request_sign", "The request signature is not valid.")
        }

        return synchronized(store) {
            val accessToken = headers["access-token"]?.takeIf { it.isNotBlank() }
            val session = when (route.access) {
                Access.USER, Access.SDK_USER -> store.sessionOf(accessToken)
                // A caller without a valid token is anonymous here (a refresh sends its expired one).
                Access.CLIENT -> accessToken?.let { runCatching { store.sessionOf(it) }.getOrNull() }
            }
            val call = Call(method, match.groupValues[1], match.groupValues[2], params, query(uri.rawQuery), headers, body, session, raw)
            route.handler(call)
        }
    }

    private fun query(rawQuery: String?): Map<String, String> =
        rawQuery?.split('&')?.filter { it.isNotEmpty() }?.associate { pair ->
            val name = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    private fun same(given: String?, expected: String): Boolean =
        given != null && MessageDigest.isEqual(given.toByteArray(), expected.toByteArray())

    private fun hmacSha256(input: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        return mac.doFinal(input.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        /** `/{locale}/api/v7/<path>`; the locale is the app's Locale.toString(), e.g. `en` or `en_US`. */
        private val API_PATH = Regex("/([A-Za-z]{2,3}(?:[_-][A-Za-z0-9]+)*)/api/v7/(.+)")
        private val LOG_PATH = Regex("/api/v1/(.+)")
        private val FILES_PATH = Regex("/files/(.+)")

        /** `/holder...` and `/v1/...`, the BIOSTAR holder cloud's and SDK cloud's paths (no locale: the first group is empty). */
        private val HOLDER_PATH = Regex("/()((?:holder|v1)(?:/.*)?)")

        /** Standalone: `ApiServer [port] [seed file]` (default 8080 and stubs/server/seed.json); stops on Ctrl-C. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8080
            val seed = File(args.getOrNull(1) ?: "stubs/server/seed.json")
            val server = ApiServer(seed, port, log = true).start()
            System.err.println("[api-server] serving ${server.apiUrl("{locale}")} from $seed; mail in target/mail")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            Thread.currentThread().join()
        }
    }
}
