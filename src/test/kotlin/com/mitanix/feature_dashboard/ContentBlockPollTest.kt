package com.mitanix.feature_dashboard

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Screen
import stubs.server.ApiServer

/** The home mainboard's content block opens to its article; the POLLS widget takes one vote a user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ContentBlockPollTest {

    private lateinit var activity: AppActivity

    /** Anna Novak (seed user 1) signed in on this phone earlier. */
    private fun signedIn(): Screen {
        val userId = 1L
        signIn(server, userId)
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        return Screen(activity).also { it.settle(3000) }
    }

    /**
     * The app opened again, scrolled down to the POLLS widget: the widget follows the settings' reservations
     * switch, which the first start may fetch only after the dashboard; the second reads the stored ones.
     */
    private fun pollShown(): Screen {
        signedIn()
        return signedIn().apply {
            repeat(6) { if (texts().none { it.startsWith("Friday") }) { scroll("recyclerView"); settle() } }
        }
    }

    private fun votes(): Map<Long, List<Long>> = synchronized(server.store) { server.store.pollVotes[21L].orEmpty().toMap() }

    @Test
    fun `a content block on the home mainboard opens to its text`() {
        val screen = signedIn()
        screen.tap("Welcome to Example Tower")
        screen.settle(2500)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Your building in your pocket") })
        assertTrue(texts.toString(), texts.any { it.startsWith("The reception on the ground floor is open from 7:00 to 19:00") })
        assertTrue(texts.toString(), texts.any { it.startsWith("House rules.pdf") })
        // An attachment opens in the browser.
        screen.tap("House rules.pdf")
        screen.settle()
        assertEquals("https://tower.example/files/house-rules.pdf", shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun `a vote in the poll widget is counted and the widget shows the result`() {
        val screen = pollShown()
        assertTrue(screen.texts().none { it.startsWith("Vote") })
        screen.tap("Thursday")
        screen.settle()
        screen.tap("pollVoteButton")
        screen.settle(2000)
        assertEquals(listOf(212L), votes()[1L])
        val texts = screen.texts()
        // Anna's is the only vote so far: Thursday has all of them.
        assertTrue(texts.toString(), texts.any { it.startsWith("100%") })
        assertTrue(texts.toString(), texts.none { it.startsWith("Vote") })
    }

    @Test
    fun `a user who has voted sees the result and a second vote is refused`() {
        // Anna voted for Tuesday earlier, on another phone.
        synchronized(server.store) { server.store.pollVotes[21L] = hashMapOf(1L to listOf(211L)) }
        val screen = pollShown()
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("100%") })
        screen.tap("Thursday")
        screen.settle()
        assertTrue(screen.texts().none { it.startsWith("Vote") })
        var result: SendPollUseCase.SendPollResult? = null
        GlobalContext.get().get<SendPollUseCase>().launch(SendPollUseCase.Input(pollId = 21, selectedAnswers = listOf(212))) { result = it }
        screen.settle(2000)
        assertTrue(result.toString(), result is SendPollUseCase.SendPollResult.Error)
        assertEquals(listOf(211L), votes()[1L])
    }

    /** Each test starts with no votes in the poll. */
    @Before
    fun noVotes() = synchronized(server.store) { server.store.pollVotes.clear() }

    /** The next test's App starts Koin again in this same sandbox. */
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
