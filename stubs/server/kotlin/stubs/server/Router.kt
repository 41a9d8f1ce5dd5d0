// Stand-in API server (stubs/README.md): the router, one route per endpoint (method + path pattern -> handler).
package stubs.server

/** Who may call a route. Every call must carry the build's Application-Token and a valid Request-Sign. */
enum class Access {
    /** No user needed; a valid Access-Token, when sent, still tells the handler who calls. */
    CLIENT,

    /** A signed-in user: a missing or unknown Access-Token is answered 401, an expired one 403. */
    USER,

    /** A signed-in user calling through the access SDK, whose client sends the token but signs nothing. */
    SDK_USER,
}

/** An answer the API gives as its error shape: `{"code", "error", "user_message"}` with the HTTP [status]. */
class ApiException(val status: Int, val code: Int, val error: String, val userMessage: String? = null) :
    RuntimeException("$status $error")

/** What a handler answers: a JSON value (null with 204: no body). */
class Reply(val status: Int, val body: Any?) {
    companion object {
        fun json(body: Any?, status: Int = 200) = Reply(status, body)
        fun noContent() = Reply(204, null)
    }
}

/** One request as a handler sees it. [path] is relative to `/{locale}/api/v7/`. */
class Call(
    val method: String,
    val locale: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val session: Store.Session?,
    /** The body as sent (a multipart photo's bytes). */
    val raw: ByteArray = body.toByteArray(),
) {
    /** The request body as a JSON object; anything else is a 400. */
    val json: Map<String, Any?> by lazy {
        val value = try {
            Json.parse(body)
        } catch (e: Exception) {
            throw ApiException(400, 400, "invalid_body", "The request could not be read.")
        }
        value as? Map<String, Any?> ?: throw ApiException(400, 400, "invalid_body", "The request could not be read.")
    }

    fun string(name: String): String? = json[name] as? String

    fun requireString(name: String): String = string(name)?.takeIf { it.isNotBlank() }
        ?: throw ApiException(400, 400, "missing_field", "The field $name is required.")

    fun long(name: String): Long? = json[name].asLong()

    fun queryLong(name: String): Long = query[name]?.toLongOrNull()
        ?: throw ApiException(400, 400, "missing_parameter", "The parameter $name is required.")

    fun param(name: String): String = params.getValue(name)

    fun requireSession(): Store.Session = session ?: throw ApiException(401, 401, "unauthorized", "Sign in first.")
}

/**
 * Routes by method and path pattern: literal segments and `{name}` segments, which match any one segment and are
 * handed to the handler in [Call.params]. Adding an endpoint is one line:
 * `router.add("GET", "users/{userId}", Access.USER) { call -> Reply.json(...) }`.
 */
class Router {

    class Route(val method: String, val pattern: String, val access: Access, val handler: (Call) -> Reply) {
        val segments = pattern.trim('/').split('/')

        fun match(path: List<String>): Map<String, String>? {
            if (path.size != segments.size) return null
            val params = HashMap<String, String>()
            for ((pattern, segment) in segments.zip(path)) {
                if (pattern.startsWith("{") && pattern.endsWith("}")) params[pattern.substring(1, pattern.length - 1)] = segment
                else if (pattern != segment) return null
            }
            return params
        }
    }

    private val routes = ArrayList<Route>()

    fun add(method: String, pattern: String, access: Access = Access.CLIENT, handler: (Call) -> Reply) {
        routes.add(Route(method.uppercase(), pattern, access, handler))
    }

    /** The route and its path parameters; 404 when no route has this path, 405 when none has this method. */
    fun find(method: String, path: String): Pair<Route, Map<String, String>> {
        val segments = path.trim('/').split('/')
        val matching = routes.mapNotNull { route -> route.match(segments)?.let { route to it } }
        if (matching.isEmpty()) throw ApiException(404, 404, "not_found", "Not found.")
        return matching.firstOrNull { it.first.method == method }
            ?: throw ApiException(405, 405, "method_not_allowed", "Method $method is not allowed here.")
    }
}
