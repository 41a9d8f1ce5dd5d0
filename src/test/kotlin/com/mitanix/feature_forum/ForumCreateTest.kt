/*
 * Drives the create and edit screen for stream items through the UI of an AppActivity built by
 * Robolectric, then checks what the test server's store recorded and which navigation destination
 * is current. Each test goes through start. It clears process-wide WorkManager singletons, accepts
 * the terms for the chosen user in the store and signs that user in before it builds the activity.
 * One server serves the whole class and is stopped after the last test. Koin is stopped after each
 * test, so the next activity's application can start it again.
 */
package com.mitanix.feature_forum

import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import android.Manifest
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.AppNavigator
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer
import java.io.File

/**
 * Creating and editing a post or a market ad of the community stream (CreateEditForumItemFragment with
 * CreateEditForumItemViewModel), as a signed-in tenant does it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
class ForumCreateTest {

    /**
     * Reassigned by every start call. Assertions read its navController, so they always see the
     * most recent activity, which matters where a test calls start twice.
     */
    private lateinit var activity: AppActivity

    /** Starts the app signed in as [userId] (seed user 1 Anna Novak, 2 Petr Svoboda), or through [intent]. */
    private fun start(userId: Long = 1, intent: Intent? = null): Screen {
        // WorkManager and its network tracker are process-wide: an earlier test's app may have made them.
        listOf(androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance", androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
            androidx.work.impl.constraints.trackers.Trackers::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Locks the store while marking the seed user's terms agreement as accepted, before
        // sign-in, so the app starts with the terms already agreed.
        synchronized(server.store) { server.store.users.first { it["id"] == userId }.let { server.store.setAgreement(it, "terms", true) } }
        signIn(server, userId)
        // A null intent gives a plain launch, while a shortcut intent makes the activity start
        // from that intent. setup() runs the activity through to resumed.
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // Camera and storage permissions are granted up front, before any test reaches the photo
        // step.
        Shadows.shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Sets the screen online and lets the app run for 2000 ms before the caller taps anything.
        return Screen(activity).also { it.online(); it.settle(2000) }
    }

    /**
     * Matches the exact name under the store's lock and gives null when nothing matches. Callers
     * use !! to fail at once, or a safe call to fail inside the assertion.
     */
    private fun item(name: String) = synchronized(server.store) { server.store.forumItems.firstOrNull { it["name"] == name } }

    @Test
    fun `a market ad is published from the round button with a photo, which is uploaded to it`() {
        val screen = start()
        screen.tap("fabMenu")
        screen.settle(500)
        screen.tap("Post")
        screen.settle(1500)
        // Destination 33 is the screen that the edit test and the shortcut test also assert.
        assertEquals(33, activity.navController.currentDestination!!.id)
        // A title is required: nothing is sent without one.
        screen.tap("btnPublish")
        screen.settle(1000)
        // Screen.texts() entries carry the view id in brackets, so the error is looked for
        // together with its textinput_error id.
        assertTrue(screen.texts().toString(), "Fill in a title [textinput_error]" in screen.texts())
        screen.type("title_layout", "Desk lamp for free")
        screen.type("description_layout", "Working LED desk lamp, pick it up on floor 3.")
        screen.tap("switch_material")
        screen.tap("photoButton")
        screen.settle(500)
        screen.tap("pick_picture_button")
        screen.settle(500)
        // A 1600×1200 ARGB bitmap is written as a JPEG at quality 90 to a temp file, which
        // screen.photo then hands to the picker.
        val picture = File.createTempFile("lamp", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        screen.photo(picture)
        screen.settle(1000)
        screen.tap("btnPublish")
        // The long settle gives time to create the item and upload its photo before the store is
        // read.
        screen.settle(5000)
        val ad = item("Desk lamp for free")!!
        assertEquals("forum_market", ad["type"])
        assertEquals(1L, ad["author_id"])
        // Exactly one entry in the stored item's images shows that the photo was attached to it.
        assertEquals(1, (ad["images"] as List<*>).size)
        // After publishing, the app is on destination 30, the tabbed stream that StreamTest also
        // asserts.
        assertEquals(30, activity.navController.currentDestination!!.id)
    }

    @Test
    fun `the author edits a post from its detail`() {
        val screen = start(userId = 2)
        // Opens the posts list through the navigator held in Koin, rather than by tapping through
        // the home screen.
        GlobalContext.get().get<AppNavigator>().openForumList(ForumListType.POST)
        screen.settle(2000)
        screen.tap("Running group on Thursdays")
        screen.settle(2500)
        screen.tap("Edit")
        screen.settle(2000)
        assertEquals(33, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), "Running group on Thursdays" in screen.texts())
        screen.type("title_layout", "Running group on Tuesdays")
        screen.settle(500)
        screen.tap("btnPublish")
        screen.settle(3000)
        // Looks up only the new title. A null from item fails the assertion instead of throwing.
        assertEquals("forum_post", item("Running group on Tuesdays")?.get("type"))
    }

    @Test
    fun `the launcher shortcut for a new post opens the create screen`() {
        // The first start lets the app register its dynamic shortcuts. The second builds a fresh
        // activity from the createForumItem shortcut's intent, which must open the create screen
        // directly.
        start()
        val shortcut = activity.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "createForumItem" }
        val screen = start(intent = shortcut.intent)
        assertEquals(33, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), "Publish [btnPublish]" in screen.texts())
    }

    /**
     * Stops the Koin context that the test's application started.
     */
    @After
    fun tearDown() = stopKoin()

    companion object {
        // Shared by all tests of the class: started before the first and stopped after the last.
        // Items published by one test stay in the store for later ones.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
