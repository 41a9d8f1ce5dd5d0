/*
 * Checks the remote logger's round trip against an in-memory Room database: events and their
 * extras are stored, read back as pending logs, mapped to JSON, posted to a local HTTP server
 * through the Retrofit LogApi, then deleted. One pending list feeds the mapper, the request and
 * the delete, so the order checked first carries through every later step.
 */
package eu.dralania.sharrylogger

import android.app.Application
import androidx.room.Room
import app.logging3.LogItemMapper
import com.sun.net.httpserver.HttpServer
import eu.dralania.sharrylogger.api.LogApi
import eu.dralania.sharrylogger.database.LogDatabase
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogExtraItem
import eu.dralania.sharrylogger.entity.LogItem
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharrylogger.json.request.SendLogsRequestJson
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The remote logger's buffer (Room, LogDao) and the POST logs request built from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogStoreTest {

    @Test
    fun storedEventsAreReadWithTheirExtrasSentAndDeletedWithThem() {
        // allowMainThreadQueries lets the test call the DAO straight from its own thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.logDao()
        val first = LogItem(null, "u-1", LogComponent.NETWORKING, 2_000L, LogLevel.ERROR, "Failed to communicate with api", "4.0.1", "eu.example")
        val second = LogItem(null, "u-2", LogComponent.CORE, 1_000L, LogLevel.INFO, "App launched", "4.0.1", "eu.example")
        dao.insertLogItem(first)
        dao.insertLogItem(second)
        // Both extras point at first.id, read after its insert; second gets no extras.
        dao.insertExtraItems(listOf(LogExtraItem(null, first.id, "status", "500"), LogExtraItem(null, first.id, "path", "users")))

        val pending = dao.getPendingLogs()
        // Pending logs are not in insertion order: second (1_000L) comes before first (2_000L), so
        // pending[1] is the error event.
        assertEquals(listOf(second.id, first.id), pending.map { it.logItem.id })
        assertEquals(listOf("status" to "500", "path" to "users"), pending[1].attributes.map { it.param to it.data })
        assertEquals(LogLevel.ERROR, pending[1].logItem.level)

        val json = LogItemMapper.toJson(pending[1])
        assertEquals("u-1", json.user_id)
        assertEquals("networking", json.subcomponent)
        assertEquals("error", json.level)
        // The mapper lowercases component and level and puts version and package name into the
        // extras ahead of the stored attributes.
        assertEquals(mapOf("version" to "4.0.1", "package_name" to "eu.example", "status" to "500", "path" to "users"), json.extras)

        var received = ""
        // Port 0 lets the system pick a free port, read back below for the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/logs") { exchange ->
            received = exchange.requestMethod + " " + exchange.requestBody.readBytes().decodeToString()
            // A length of -1 sends the 201 with no response body.
            exchange.sendResponseHeaders(201, -1)
            exchange.close()
        }
        server.start()
        try {
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/api/v1/")
                .addConverterFactory(MoshiConverterFactory.create()).build().create(LogApi::class.java)
            val response = api.sendLogs(SendLogsRequestJson(SendLogsRequestJson.LogsRequestJson(pending.map(LogItemMapper::toJson)))).execute()
            assertTrue(response.isSuccessful)
        } finally {
            server.stop(0)
        }
        // The body opens with u-2, so the request keeps the pending order.
        assertTrue(received, received.startsWith("POST {\"data\":{\"logs\":[{\"user_id\":\"u-2\",\"subcomponent\":\"core\""))

        dao.deleteLogItems(pending.map { it.logItem })
        assertEquals(emptyList<Any>(), dao.getPendingLogs())
        // Deleting the log items must also remove their extras; the raw count shows no extra rows
        // are left behind.
        db.query("SELECT COUNT(*) FROM LogExtraItem", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        db.close()
    }
}
