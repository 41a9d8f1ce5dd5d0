package com.mitanix.feature_forum

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.swp.ui.activity.AppActivity
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import eu.dralania.swp.aota1185.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer

/** The community stream, as a signed-in tenant reaches it from the home mainboard. */
@RunWith(RobolectricTestRunner::class)
class StreamTest {

    private fun signedIn(): Pair<AppActivity, Screen> {
        // Anna Novak (seed user 1) signed in on this phone earlier.
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        return activity to Screen(activity).also { it.settle(1500) }
    }

    @Test
    fun `the community shows the stream in tabs, newest first`() {
        val (_, screen) = openCommunity()
        val texts = screen.texts().map { it.substringBefore(" [") }
        listOf("Forum", "News", "Special offers", "Posts", "Marketplace").forEach { assertTrue(texts.toString(), it in texts) }
        assertTrue(texts.toString(), texts.indexOf("Lobby renovation finished") in 0 until texts.indexOf("Lost keys on floor 3"))
    }

    /** Opens the community stream in tabs (30) from the home mainboard's community widget. */
    private fun openCommunity(): Pair<AppActivity, Screen> {
        signedIn()
        val (activity, screen) = signedIn()
        // The home mainboard's community widget; its header leads where the menu's community entry (action 801) does.
        screen.toStreamWidgets("Community [header_title]")
        screen.tap("Community")
        screen.settle(2000)
        assertEquals(30, activity.navController.currentDestination!!.id)
        return activity to screen
    }

    /**
     * Scrolls the home mainboard down to its stream widgets (news, forum, market), below the events, until [shown] shows;
     * back up again if they filled in only once the list had reached its end. The app is opened a second time first: the
     * widgets follow the settings' modules, which the first start may fetch only after the dashboard.
     */
    private fun Screen.toStreamWidgets(shown: String) {
        settle(1500)
        for (down in listOf(true, false)) repeat(14) { if (texts().none { it == shown }) { scroll("recyclerView", down); settle(800) } }
    }

    @Test
    fun `a dashboard widget's header opens its list type as a single page`() {
        signedIn()
        val (activity, screen) = signedIn()
        screen.toStreamWidgets("Market [header_title]")
        screen.tap("Market")
        screen.settle(2000)
        assertEquals(54, activity.navController.currentDestination!!.id)
        val texts = screen.texts().map { it.substringBefore(" [") }
        assertTrue(texts.toString(), "Office chair for sale" in texts && "Lost keys on floor 3" !in texts)
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // the whole stream on one screen
    fun `an ended ad shows that it has ended in place of its time, a live post its time`() {
        synchronized(server.store) { server.store.forumItems.first { it["id"] == 4L }["is_ended"] = true }
        try {
            val (activity, screen) = openCommunity()
            val texts = screen.texts()
            assertTrue(texts.toString(), texts[texts.indexOf("Lost keys on floor 3 [forumItemTitle]") + 1].endsWith(" [forumItemCreated]"))
            assertEquals(texts.toString(), "Ended [forumItemStatus]", texts[texts.indexOf("Office chair for sale [forumItemTitle]") + 1])
            // This build's family (SLG) draws the rows on the stream's item colour.
            val row = activity.findViewById<View>(R.id.forumItemContent)
            assertEquals(ContextCompat.getColor(activity, R.color.forumItemBackground), (row.background as ColorDrawable).color)
        } finally {
            synchronized(server.store) { server.store.forumItems.first { it["id"] == 4L }["is_ended"] = false }
        }
    }

    @Test
    fun `an item of a dashboard widget opens its detail`() {
        signedIn()
        val (activity, screen) = signedIn()
        screen.toStreamWidgets("Lost keys on floor 3 [subtitle]")
        // A live item shows its date, author and comments under its title.
        val texts = screen.texts()
        assertTrue(texts.toString(), texts[texts.indexOf("Lost keys on floor 3 [subtitle]") + 1].endsWith(" [description]"))
        screen.tap("Lost keys on floor 3")
        screen.settle(2500)
        assertEquals(32, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), "Thanks, they are mine! [txtContent]" in screen.texts())
    }

    @Test
    fun `each list type reads its own part of the stream`() {
        signedIn()
        val types = mapOf(ForumListType.NEWS to ForumItemType.NEWS, ForumListType.SPECIAL_OFFER to ForumItemType.SPECIAL_OFFER,
            ForumListType.POST to ForumItemType.POST, ForumListType.MARKET to ForumItemType.MARKET)
        for ((listType, itemType) in types) {
            val items = GlobalContext.get().get<ForumListRepository>(named(listType.name)).fetchEntities()!!
            assertTrue(listType.name, items.isNotEmpty() && items.all { it.itemType == itemType })
        }
        assertEquals(5, GlobalContext.get().get<ForumListRepository>(named(ForumListType.FORUM_ALL.name)).fetchEntities()!!.size)
    }

    @After
    fun tearDown() = stopKoin()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
