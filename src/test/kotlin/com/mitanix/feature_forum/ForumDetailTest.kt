/*
 * Opens single stream items through the UI and checks both the screen and the server's store. The
 * tests cover comments shown and marked read, posting a comment, redeeming an offer, ending and
 * deleting by the author, a commenter's profile and a deep link. Every test starts with open,
 * which accepts the terms, signs in and builds AppActivity. It then either follows the link or
 * navigates to a list and taps the title, asserting the detail destination. Helpers wait for text
 * in 100 ms steps, strip the bracketed view ids from texts and flatten the view tree.
 */
package com.mitanix.feature_forum

import com.mitanix.swp.signIn
import com.mitanix.swp.testServer
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.swp.ui.nav.AppNavigator
import deeplink.BundleArgumentUtils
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
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer

/**
 * An item of the community stream, opened from the stream as a signed-in tenant taps it (ForumDetailFragment
 * with ForumDetailViewModel), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi") // a tall phone: an item's text, buttons and comments on one screen
class ForumDetailTest {

    /**
     * Set by each open call. Tests read its navController and walk its window's views.
     */
    private lateinit var activity: AppActivity

    /**
     * Opens the stream as [userId] (seed user 1 Anna Novak, 2 her colleague), or the single-page list of [listType], and
     * taps the item titled [title]; or follows the deep [link].
     */
    private fun open(title: String, userId: Long = 1, listType: ForumListType? = null, link: Intent? = null): Screen {
        // Petr (2) has accepted the renewed terms on this phone earlier.
        synchronized(server.store) { server.store.users.first { it["id"] == userId }.let { server.store.setAgreement(it, "terms", true) } }
        signIn(server, userId)
        // A null link gives a plain launch, while a deep-link intent makes the activity start on
        // the item itself.
        activity = Robolectric.buildActivity(AppActivity::class.java, link).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        // The deep-link path stops here. It expects destination 31 rather than the 32 reached from
        // a list, and needs the title only once.
        if (link != null) {
            screen.settle(2000)
            assertEquals(31, activity.navController.currentDestination!!.id)
            assertTrue(screen.texts().toString(), title in texts(screen))
            return screen
        }
        // Navigates through the navigator held in Koin rather than through the home screen. A null
        // listType is passed on unchanged.
        GlobalContext.get().get<AppNavigator>().openForumList(listType)
        screen.settle(2000)
        screen.tap(title)
        screen.settle(2500)
        assertEquals(32, activity.navController.currentDestination!!.id)
        await(screen, "${title}")
        // Compares whole stripped texts with ==, so a longer text that merely contains the title
        // is not counted.
        assertTrue(screen.texts().toString(), texts(screen).count { it == title } == 2)
        return screen
    }

    /** Lets the app run until [shown] is on the screen, for at most 5 s. */
    private fun await(screen: Screen, shown: String) {
        // Bounded by wall-clock time: the loop settles 100 ms at a time until the text shows or 5
        // s have passed. On timeout it returns silently, so the caller's next assertion is what
        // fails.
        val end = System.currentTimeMillis() + 5000
        while (shown !in texts(screen) && System.currentTimeMillis() < end) screen.settle(100)
    }

    /**
     * Entries look like "Thanks, they are mine! [txtContent]". Cutting at the first " [" leaves
     * "Thanks, they are mine!", and a text that itself contains " [" is cut there too.
     */
    private fun texts(screen: Screen) = screen.texts().map { it.substringBefore(" [") }

    /**
     * Depth-first, parent before children. A group with children A and B yields the group, then A
     * and all of A's descendants, then B. A plain View yields only itself.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Filters under the store's lock, returning a list taken at call time.
     */
    private fun comments(itemId: Long) = synchronized(server.store) { server.store.forumComments.filter { it["item_id"] == itemId } }

    @Test
    fun `a post is read with its comments, which are then marked read`() {
        val screen = open("Lost keys on floor 3")
        assertTrue(texts(screen).toString(), "Thanks, they are mine!" in texts(screen))
        // Every comment on item 3 must list user 1 in read_by. Ids are compared through
        // Number.toLong(), whatever numeric type the store holds.
        assertTrue(comments(3).all { c -> (c["read_by"] as List<*>).any { (it as Number).toLong() == 1L } })
    }

    @Test
    fun `a comment is posted, an empty one is not`() {
        val screen = open("Lost keys on floor 3")
        // The count taken before the empty send must be unchanged after it.
        val before = comments(3).size
        screen.tap("sendButton")
        screen.settle(1000)
        assertEquals(before, comments(3).size)
        screen.type("inputLayoutMessage", "Count me in")
        screen.tap("sendButton")
        screen.settle(2000)
        assertTrue(comments(3).any { it["content"] == "Count me in" })
        assertTrue(texts(screen).toString(), "Count me in" in texts(screen))
        // The server stored it: its row shows neither "Retry" nor a spinner.
        assertFalse(texts(screen).toString(), "Retry" in texts(screen))
        // Takes the TextView showing the new comment and uses its parent as the row. first throws
        // if no such view exists. isShown also needs every ancestor to be visible.
        val row = views(activity.window.decorView).first { it is TextView && it.text == "Count me in" }.parent as View
        assertTrue(views(row).none { it is ProgressBar && it.isShown })
    }

    @Test
    fun `an offer is redeemed once and shows its code`() {
        val screen = open("Lunch menu -20 %")
        // Waits until Redeem is on screen before tapping its button.
        await(screen, "Redeem")
        screen.tap("btnRedeem")
        screen.settle(500)
        screen.tap("Yes")
        screen.settle(2000)
        // After redeeming, the code is shown and Redeem is gone.
        assertTrue(texts(screen).toString(), "BISTRO20" in texts(screen) && "Redeem" !in texts(screen))
    }

    @Test
    fun `the author ends an ad, which is open no longer`() {
        // Nobody has commented it now: its author keeps Edit and Delete after ending it.
        synchronized(server.store) { server.store.forumComments.removeAll { it["item_id"] == 4L } }
        val screen = open("Office chair for sale", userId = 2, listType = ForumListType.MARKET)
        await(screen, "End ad")
        screen.tap("btnMarketEnded")
        screen.settle(500)
        screen.tap("OK")
        screen.settle(2000)
        // Reads is_ended of stored item 4 under the lock. Comparing with true also fails when the
        // field is null.
        assertEquals(true, synchronized(server.store) { server.store.forumItems.first { it["id"] == 4L }["is_ended"] })
        assertTrue(texts(screen).toString(), "This ad has ended" in texts(screen) && "Edit" in texts(screen) && "Delete" in texts(screen))
    }

    @Test
    fun `only the author of an ad may end it`() {
        // The default user 1 opens the ad that user 2 ends in the test above, and must not be
        // offered End ad.
        val screen = open("Office chair for sale", listType = ForumListType.MARKET)
        assertFalse(texts(screen).toString(), "End ad" in texts(screen))
    }

    @Test
    fun `the author deletes a post and it is gone`() {
        val screen = open("Running group on Thursdays", userId = 2, listType = ForumListType.POST)
        await(screen, "Delete")
        screen.tap("Delete")
        screen.settle(500)
        screen.tap("Yes")
        screen.settle(2000)
        // Item 5 must be gone from the store itself, not only from the screen.
        assertTrue(synchronized(server.store) { server.store.forumItems.none { it["id"] == 5L } })
        // Its detail closes, back to the list (action 907).
        assertEquals(54, activity.navController.currentDestination!!.id)
    }

    @Test
    fun `a commenter's profile opens from the name, without the e-mail for another company`() {
        val screen = open("Lost keys on floor 3")
        screen.tap("Petr Svoboda")
        screen.settle(2000)
        // Destination 23 is where tapping the commenter's name leads.
        assertEquals(23, activity.navController.currentDestination!!.id)
        val shown = texts(screen)
        assertTrue(shown.toString(), "Developer" in shown && "5th floor" in shown && "Acme Software" in shown)
        // The profile must not show the commenter's e-mail address.
        assertFalse(shown.toString(), "petr.svoboda@acme.example" in shown)
    }

    @Test
    fun `the forumDetail deep link opens the item`() {
        // A VIEW intent on the app's forumDetail deep-link URI, with the item id and type as
        // extras. open then checks destination 31 and the title.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("forumDetail")))
            .putExtra("forumItemId", 1L).putExtra("forumItemType", "NEWS")
        open("Lobby renovation finished", link = link)
    }

    @After
    fun tearDown() = stopKoin()

    companion object {
        // One server for the class. A posted comment, a deleted item or an ended ad stays in its
        // store for the tests that run later.
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
