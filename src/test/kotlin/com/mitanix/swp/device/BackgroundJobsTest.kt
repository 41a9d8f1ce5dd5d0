package com.mitanix.swp.device

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharrylogger.worker.LogWorker
import androidx.work.WorkManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Analytics
import stubs.host.PlayStore
import stubs.host.Screen
import stubs.server.ApiServer

/**
 * The jobs no person starts: pushes and their notifications, the push token, the remote log, the launcher
 * shortcuts, the analytics events and the forced app update, as the app runs them against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class BackgroundJobsTest {

    /**
     * The activity of the latest start; tests finish it before they start again, so only one app
     * instance is running.
     */
    private lateinit var activity: AppActivity
    private lateinit var screen: Screen

    /** Anna Novak (seed user 1) signed in earlier; the app opens on [intent] or her dashboard. */
    private fun start(intent: Intent? = null) {
        // WorkManager and its network tracker are process-wide: an earlier test's app may have made them.
        listOf(androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance", androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
            androidx.work.impl.constraints.trackers.Trackers::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // The signed-in state is saved before the activity is built, so the app opens on the
        // dashboard and not the sign-in flow.
        signIn(server)
        // A null intent is a plain launcher start; a push's tap intent opens that push's deep link
        // instead.
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // The screen is put online first, then given 2.5 s so the launch's requests can finish.
        screen = Screen(activity).also { it.online(); it.settle(2500) }
    }

    /**
     * A getter, so each read takes a fresh shadow of the notification manager.
     */
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /** Delivers a push with [data] as Firebase would; the intent its notification's tap starts. */
    private fun push(vararg data: Pair<String, String>): Intent? {
        // This snapshot lets the code below find only the notification that this push posts, while
        // earlier ones are still showing.
        val before = notifications.allNotifications.toSet()
        // A fresh service is built for each push and called directly, as the platform would call
        // it; the sender id only feeds the builder.
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("swp@fcm.example").setData(mapOf(*data)).build())
        screen.settle(300)
        // Returns null when the push posted no notification or more than one. Otherwise it returns
        // the intent stored in the PendingIntent, which is what a tap would start.
        return (notifications.allNotifications - before).singleOrNull()?.let { shadowOf(it.contentIntent).savedIntent }
    }

    /** Room refuses the main thread. */
    private fun <T> background(read: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().run { submit(read).get().also { shutdown() } }

    /**
     * Reads up to 30 times with 300 ms of settling between reads, about 9 s in all. If done never
     * accepts a value, it returns the last read anyway, so the caller's assert shows what was
     * seen.
     */
    private fun <T> eventually(read: () -> T, done: (T) -> Boolean): T {
        repeat(30) { read().let { if (done(it)) return it }; screen.settle(300) }
        return read()
    }

    @Test
    fun `a push's click action picks the deep link of its screen`() {
        start()
        fun link(action: String) = push("title" to action, "body" to "B", "click_action" to action)!!.let { intent ->
            listOf(intent.dataString!!.removePrefix("swp://app/")) + intent.extras?.keySet().orEmpty().sorted().map { "$it=${intent.extras!!.get(it)}" }
        }
        assertEquals(listOf("forumDetail", "forumItemId=1", "forumItemType=NEWS"), link("News/1"))
        assertEquals(listOf("forumDetail", "forumItemId=3", "forumItemType=POST"), link("Forums_Post/3"))
        assertEquals(listOf("forumDetail", "forumItemId=4", "forumItemType=MARKET"), link("Forums_Market/4"))
        assertEquals(listOf("forumDetail", "forumItemId=2", "forumItemType=SPECIAL_OFFER"), link("Offer/2"))
        assertEquals(listOf("eventDetail", "eventItemId=501"), link("Event/501"))
        // A reservation push carries the cancel extra with no value.
        assertEquals(listOf("dashboard", "cancelReservationId=null"), link("Reservation/7"))
        assertEquals(listOf("myProfile"), link("Virtual_Access/1"))
        listOf("Invitation/1", "Poll/21", "Elevator_Call/1", "Parcel/1").forEach { assertEquals(listOf("dashboard"), link(it)) }
        // Each notification keeps its own item's link.
        val news = notifications.allNotifications.first { it.extras.getCharSequence("android.title") == "News/1" }
        // An earlier push's notification is not overwritten by later pushes: its intent still
        // holds item 1.
        assertEquals(1L, shadowOf(news.contentIntent).savedIntent.getLongExtra("forumItemId", 0))
        // A push without its title, body or click action shows nothing; a resource command neither.
        assertEquals(null, push("title" to "T", "click_action" to "News/1"))
        assertEquals(null, push("resource" to "Users/me"))
    }

    @Test
    fun `a tapped event push opens the event`() {
        start()
        // The push's title is shorter than the event's real title.
        val tap = push("title" to "Morning yoga", "body" to "Tomorrow at 7", "click_action" to "Event/501")!!
        // Finishing first lets the next start launch a new activity with the tap intent as its
        // starting intent.
        activity.finish()
        start(tap)
        // Only the server's event 501 has this text, so finding it shows the event itself was
        // loaded, not just the push shown again.
        assertTrue(screen.texts().toString(), eventually({ screen.texts() }) { texts -> texts.any { "Morning yoga on the roof" in it } }.isNotEmpty())
    }

    @Test
    fun `the Users-me resource push refetches the signed-in user`() {
        start()
        val users = GlobalContext.get().get<SignedInUserRepository>()
        assertEquals("Anna", users.entityLiveData.value?.name)
        // The name changes only on the server, so the app can show it only by fetching again.
        synchronized(server.store) { server.store.user(1)!!["name"] = "Anička" }
        push("resource" to "Users/me")
        assertEquals("Anička", eventually({ users.entityLiveData.value?.name }) { it == "Anička" })
    }

    @Test
    fun `a new push token is kept and registered with the server for the signed-in user`() {
        start()
        Robolectric.buildService(PushMessageService::class.java).create().get().onNewToken("fcm-token-1")
        // Waits for the upload first, then asserts that user 1 has exactly this one token
        // registered.
        eventually({ synchronized(server.store) { server.store.devices[1L].orEmpty().toSet() } }) { "fcm-token-1" in it }
        assertEquals(setOf("fcm-token-1"), synchronized(server.store) { server.store.devices[1L] })
        // The token is also kept in the local app state, not only sent to the server.
        assertEquals("fcm-token-1", eventually({ GlobalContext.get().get<AppStateRepository>().requireState().firebaseToken }) { it != null })
    }

    @Test
    fun `info events wait in the log buffer, an error ships them all, oldest first, to the log service`() {
        start()
        // Waits until every unique LogWorker job queued by the launch has finished, so a run still
        // in flight cannot ship the events below early.
        eventually({ WorkManager.getInstance(activity).getWorkInfosForUniqueWork(LogWorker::class.java.simpleName).get().all { it.state.isFinished } }) { it }
        // Each event is written in the background, stamped as it is written.
        DralaniaLogger.logEvent("u-test", LogComponent.CORE, LogLevel.INFO, KibanaMessage.AppLaunched)
        screen.settle(300)
        DralaniaLogger.logEvent("u-test", LogComponent.CORE, LogLevel.WARNING, KibanaMessage.AppLaunched)
        screen.settle(2000)
        // After two seconds, the info and warning events are still only in the local buffer.
        assertEquals(0, synchronized(server.store) { server.store.logs.count { it["user_id"] == "u-test" } })
        DralaniaLogger.logEvent("u-test", LogComponent.NOTIFICATIONS, LogLevel.ERROR, KibanaMessage.NotificationReceivedNotValidRemoteNotification, mapOf("click_action" to "Parcel/1"))
        val mine = eventually({ synchronized(server.store) { server.store.logs.filter { it["user_id"] == "u-test" } } }) { it.size == 3 }
        assertEquals(listOf("info", "warning", "error"), mine.map { it["level"] })
        assertEquals("Parcel/1", (mine.last()["extras"] as Map<*, *>)["click_action"])
        // The buffer is read off the main thread and is empty once the error has shipped it.
        assertEquals(emptyList<Any>(), background { DralaniaLogger.logDaoInstance.getPendingLogs() })
    }

    @Test
    fun `the log worker ships the buffer in batches of its 100 oldest events`() {
        start()
        val dao = DralaniaLogger.logDaoInstance
        // Log count before the test; later reads skip it, so logs from the launch or from earlier
        // tests do not count.
        val from = synchronized(server.store) { server.store.logs.size }
        val batch = background {
            // The one millisecond pause gives each event its own stamp, so oldest-first order is
            // strict.
            repeat(150) { DralaniaLogger.persistLog("u-batch", LogComponent.CORE, LogLevel.INFO, KibanaMessage.AppLaunched, mapOf("n" to "$it")); Thread.sleep(1) }
            dao.getPendingLogs()
        }
        // One read of pending logs returns no more than 100 events.
        assertEquals(100, batch.size)
        val mine = batch.filter { it.logItem.userId == "u-batch" }.map { it.attributes.single().data }
        // Events of other users may fill some of the 100 places, so only the u-batch events are
        // checked: 0, 1, 2… in a row.
        assertEquals((0 until mine.size).map { "$it" }, mine)
        // A critical event ships the whole buffer: 150 events plus this one, so 151, across
        // several batches.
        DralaniaLogger.logEvent("u-batch", LogComponent.CORE, LogLevel.CRITICAL, KibanaMessage.AppLaunched)
        val sent = eventually({ synchronized(server.store) { server.store.logs.drop(from).filter { it["user_id"] == "u-batch" } } }) { it.size == 151 }
        assertEquals((0 until 150).map { "$it" }, sent.take(150).map { (it["extras"] as Map<*, *>)["n"] })
        assertEquals("critical", sent.last()["level"])
    }

    @Test
    fun `the launcher shortcuts follow the building's settings`() {
        // These are the store's own maps, so a write here changes the settings the next start
        // receives.
        val modules = synchronized(server.store) { server.store.settings["modules"] as MutableMap<String, Any?> }
        val reports = modules["facility_reports"] as MutableMap<String, Any?>
        start()
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)
        assertEquals(setOf("createForumItem", "createReport", "inviteGuest"), shortcuts.dynamicShortcuts.map { it.id }.toSet())
        activity.finish()
        // Facility reports are switched off on the server; the next start should drop the
        // createReport shortcut.
        synchronized(server.store) { reports["enabled"] = false }
        try {
            start()
            assertEquals(setOf("createForumItem", "inviteGuest"), eventually({ shortcuts.dynamicShortcuts.map { it.id }.toSet() }) { it.size == 2 })
        } finally {
            // Put back so later tests see the seed's settings.
            synchronized(server.store) { reports["enabled"] = true }
        }
    }

    @Test
    fun `opening an event sends its analytics event with the user's company`() {
        start()
        // Waits for the signed-in user, because the analytics event carries the user's company.
        eventually({ GlobalContext.get().get<SignedInUserRepository>().entityLiveData.value }) { it != null }
        // Cleared so that only events from opening this event are searched.
        Analytics.events.clear()
        screen.intent("swp://app/eventDetail eventItemId=501")
        val event = eventually({ Analytics.events.toList().firstOrNull { it.first == "ContentEvents" } }) { it != null }!!.second
        assertEquals("DetailView", event["action"])
        assertEquals("event", event["context"])
        assertEquals("501", event["id"])
        assertEquals("Example Tower Management", event["user_properties_user_company"])
    }

    @Test
    fun `the building's minimal version forces the Play Store's newer update, and no update is offered unless there is one`() {
        val app = synchronized(server.store) { server.store.settings["app"] as MutableMap<String, Any?> }
        // The minimal version is raised while the Play Store stub offers no update yet.
        synchronized(server.store) { app["minimal_android_version"] = "3800" }
        try {
            start()
            // With no update on offer, no forced update flow shows.
            assertFalse(PlayStore.manager!!.isImmediateFlowVisible)
            activity.finish()
            PlayStore.offer(3800, 0)
            start()
            // Once an update is offered, the next start shows the immediate, forced flow.
            assertTrue(eventually({ PlayStore.manager!!.isImmediateFlowVisible }) { it })
        } finally {
            // Both the offer and the setting are shared with later tests, so both are reset.
            PlayStore.offer(null)
            synchronized(server.store) { app["minimal_android_version"] = "3700" }
        }
    }

    /**
     * Koin's global context is stopped so that each start builds it anew.
     */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // Started once for the class; testServer also points the app's host properties at it.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
