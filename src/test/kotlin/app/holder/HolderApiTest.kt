/*
 * Tests the holder login over Retrofit, HttpClient's get and map post, the stored bug reports and
 * the event log queue. Both network tests use one helper that starts a local HTTP server on a free
 * port. The server passes each request's method, path, Authorization header and body to the test's
 * lambda. It then answers 200 with the content type and text that the lambda returns.
 */
package app.holder

import android.app.Application
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import logstore.LogQueue
import logstore.LogSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import report.BugReport
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.CardLoadListener
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The BIOSTAR holder API (AuthApi2 through Retrofit's Gson converter, HttpClient) and the SDK's stored bug reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HolderApiTest {

    /**
     * Port 0 lets the system pick a free port, read later from server.address.port. The handler
     * records the request before it sends the response, so the captured strings are set when the
     * client's call returns.
     */
    private fun server(handler: (method: String, path: String, auth: String?, body: String) -> Pair<String, String>): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val (type, answer) = handler(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders.getFirst("Authorization"),
                ex.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", type)
            // Sending the exact length lets the client read the whole body, and the exchange ends
            // when the stream is closed.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }

    @Test
    fun holderLoginIsPostedAndItsTokenKeptByTheCardHolder() {
        var seen = ""
        val server = server { method, path, auth, body ->
            seen = "$method $path $auth $body"
            "application/json" to """{"code":"","message":"","token":"t-1","expiresIn":3600}"""
        }
        try {
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}")
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build().create(AuthApi2::class.java)
            // The header value starts with a space. HTTP header parsing drops leading whitespace,
            // so the server sees Bearer x and the check below matches with a single space.
            val r = api.loginHolder(mapOf("Authorization" to " Bearer x"), mapOf("holderId" to "h", "holderPw" to "p")).execute().body()!!
            assertTrue(seen, seen.startsWith("POST /holder/login Bearer x"))
            assertTrue(seen, seen.contains("\"holderId\":\"h\""))
            val holder = CardLoadListener()
            // A new holder has no token and is not valid. After the login response is stored and
            // the status is set to LOGIN_DONE, it is valid.
            assertFalse(holder.isTokenValid())
            holder.setLoginResponse(r)
            holder.setLoginStatus(CardLoadListener.LOGIN_DONE)
            assertEquals("t-1", holder.token)
            assertTrue(holder.isTokenValid())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun httpClientGetsARecordAndPostsAMap() {
        var posted = ""
        val server = server { method, _, _, body ->
            if (method == "POST") posted = body
            "application/json; charset=utf-8" to """{"status":200}"""
        }
        try {
            val url = "http://127.0.0.1:${server.address.port}/x"
            // The latch waits for two callbacks, one per request. onFailure also counts down, so a
            // failed request ends the wait and shows up as a mismatch below rather than a timeout.
            val done = CountDownLatch(2)
            var record: Any? = null
            var result: String? = null
            val cb = object : HttpClient.HttpCallback {
                override fun onSuccess(response: Any?, r: String?) { result = r; done.countDown() }
                // As the assertions expect, the get answers through onRecordSuccess with the raw
                // body under the record key. The post answers through onSuccess with the body as a
                // string.
                override fun onRecordSuccess(response: Any?, rec: HashMap<String, Any>?) { record = rec?.get("record"); done.countDown() }
                override fun onFailure(msg: String?) { done.countDown() }
            }
            HttpClient.getInstance().get(url, hashMapOf(), cb)
            HttpClient.getInstance().postMap(url, hashMapOf(), hashMapOf("cardId" to "c-1"), cb)
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertEquals("""{"status":200}""", record)
            assertEquals("""{"status":200}""", result)
            // The posted map arrives at the server as a JSON object.
            assertEquals("""{"cardId":"c-1"}""", posted)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun bugReportsAreStoredOnePerCodeAndSiteUpdatedAndRemoved() {
        val sender = LogSender(RuntimeEnvironment.getApplication())
        // Event 8 with an empty site and event 9 with site s-1 give two stored reports, one per
        // code and site.
        sender.sendEvent(8, "", hashMapOf<String, Any>("siteId" to "", "info" to hashMapOf("bleStatus" to "true")))
        sender.sendEvent(9, "s-1", hashMapOf<String, Any>("siteId" to "s-1"))
        val payload = sender.buildPayload(8, "")
        val bug = BugReport(8, "", payload)
        bug.addInfo(hashMapOf<String, Any>("cardCount" to "2"))
        // This report has the same code and site as a stored one, so its info is merged into it.
        // The count stays 2, and the info holds both bleStatus and cardCount.
        sender.send(bug)
        val pending = sender.loadPending()
        assertEquals(2, pending.size)
        val info = pending.first { it["siteId"] == "" }["info"] as Map<*, *>
        assertEquals("true", info["bleStatus"])
        assertEquals("2", info["cardCount"])
        // A failure for code 9 and site s-1 removes that report. buildPayload for it then gives an
        // empty map, not null.
        sender.sendFailure(9, "s-1")
        assertEquals(1, sender.loadPending().size)
        assertNotNull(sender.buildPayload(9, "s-1"))
        assertTrue(sender.buildPayload(9, "s-1").isEmpty())
        sender.clearPending()
        assertEquals(0, sender.loadPending().size)
    }

    @Test
    fun eventLogsAreQueuedUpdatedAndLeaveThePendingListOnceAcknowledged() {
        // The queue is built with 0 as its second argument. A queue built with 1 sees none of
        // these logs, so that value separates the pending lists.
        val queue = LogQueue(RuntimeEnvironment.getApplication(), 0)
        assertEquals(0, queue.nextId())
        queue.insert(1, hashMapOf<String, Any>("logId" to "1"), 1_000L)
        queue.insert(2, hashMapOf<String, Any>("logId" to "2"), 2_000L)
        // nextId is 0 on the empty queue and 2 after two inserts.
        assertEquals(2, queue.nextId())
        queue.updateLog(1, hashMapOf<String, Any>("logId" to "1", "code" to "11005"))
        // updateLog replaces only the first log's map, so only that log has a code. The pending
        // list keeps the order of insertion.
        assertEquals(listOf("11005", null), queue.loadPending().map { it["code"] })
        // Once both logs have a status set, the pending list is empty.
        queue.updateStatus(1, 1L)
        queue.updateStatus(2, 2L)
        assertEquals(0, queue.loadPending().size)
        assertEquals(0, LogQueue(RuntimeEnvironment.getApplication(), 1).loadPending().size)
    }
}
