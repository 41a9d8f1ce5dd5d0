package com.mitanix.feature_forum

import android.os.Bundle
import android.os.Looper
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import com.mitanix.swp.ui.activity.AppActivity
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
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import stubs.server.Store
import java.io.File
import java.time.Duration

/**
 * An item of the community stream (issue 6) read through ForumDetailViewModel as the app joins it in Koin (the
 * detail screen's fragment and bindings are still left out), signed in against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ForumDetailTest {

    private val koin get() = GlobalContext.get()
    private lateinit var activity: AppActivity

    /** Opens the detail of item [id] of [type] as [userId] (seed user 1 Anna Novak, 2 her colleague). */
    private fun open(type: String, id: Long, userId: Long = 1): ForumDetailViewModel {
        val session = synchronized(server.store) { server.store.issueSession(userId, "aota1185") }
        koin.get<AppStateRepository>().save(AppState(
            tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = userId,
            apiToken = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires))
        ))
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        koin.get<SignedInUserRepository>().autoFetch()
        await { koin.get<SignedInUserRepository>().entityLiveData.value?.id == userId }
        val vm = koin.get<ForumDetailViewModel> {
            parametersOf(Bundle().apply { putLong("forumItemId", id); putString("forumItemType", type) })
        }
        listOf(vm.commentsList, vm.canRedeemOffer, vm.canEndMarket, vm.hasNoComments, vm.specialOfferIsRedeemed, vm.redeemedMessage,
            vm.isMarketEnded).forEach { it.observeForever { } }
        vm.onCreate(activity)
        vm.onResume(activity)
        await { vm.forumItem.value != null }
        return vm
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun comments(itemId: Long) = synchronized(server.store) { server.store.forumComments.filter { it["item_id"] == itemId } }

    @Test
    fun `a post is read with its comments, which are then marked read`() {
        val vm = open("POST", 3)
        assertEquals("Lost keys on floor 3", vm.forumItem.value!!.title)
        await { vm.commentsList.value.orEmpty().any { it.comment?.content == "Thanks, they are mine!" } }
        await { comments(3).all { c -> (c["read_by"] as List<*>).any { (it as Number).toLong() == 1L } } }
    }

    @Test
    fun `a comment is posted and replaces its local copy`() {
        val vm = open("POST", 3)
        await { vm.commentsList.value != null }
        vm.createComment("Count me in")
        await { comments(3).any { it["content"] == "Count me in" } }
        await { vm.commentsList.value.orEmpty().any { it.comment?.content == "Count me in" && it.comment.id < 1000 && !it.sendInProgress } }
    }

    @Test
    fun `an offer is redeemed once and shows its code`() {
        val vm = open("SPECIAL_OFFER", 2)
        assertEquals(true, vm.canRedeemOffer.value)
        vm.onClickRedeemSpecialOffer()
        await { vm.specialOfferIsRedeemed.value == true }
        assertEquals("BISTRO20", vm.redeemedMessage.value)
        assertEquals(false, vm.canRedeemOffer.value)
    }

    @Test
    fun `the author ends an ad, which is open no longer`() {
        val vm = open("MARKET", 4, userId = 2)
        assertEquals(true, vm.canEndMarket.value)
        vm.onClickEndMarket()
        await { vm.isMarketEnded.value == true }
        assertEquals(true, synchronized(server.store) { server.store.forumItems.first { it["id"] == 4L }["is_ended"] })
    }

    @Test
    fun `the author deletes a post and it is gone`() {
        val vm = open("POST", 5, userId = 2)
        vm.onClickDeleteForumItem()
        await { synchronized(server.store) { server.store.forumItems.none { it["id"] == 5L } } }
    }

    @Test
    fun `only the author of an ad may end it`() {
        val vm = open("MARKET", 4)
        assertFalse(vm.canEndMarket.value!!)
    }

    @After
    fun tearDown() = stopKoin()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer(File("stubs/server/seed.json")).start()
            System.setProperty("swp.api.host", server.baseUrl.trimEnd('/'))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
