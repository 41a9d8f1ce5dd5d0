/*
 * Exercises the app's facility report and survey flows under Robolectric against an ApiServer
 * shared by the whole class. Most tests sign in seed user 1 and start AppActivity, sometimes from
 * a deep link or a launcher shortcut intent. They drive it with Screen taps, typing, scrolls and
 * settles, then check the navigation destination and what the server store recorded. Two tests
 * skip the UI: one calls FillSurveyUseCase directly to check the server's ordering rules, and the
 * other watches CreateReportViewModel.canReport while the app state goes from signed out to signed
 * in. Koin is stopped after each test so the next activity start creates it again.
 */
package com.mitanix.feature_report

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import com.mitanix.swp.signedInState
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson
import com.mitanix.feature_survey.domain.FillSurveyUseCase
import com.mitanix.swp.ui.activity.AppActivity
import deeplink.BundleArgumentUtils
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
import stubs.host.Screen
import stubs.server.ApiServer
import java.io.File

/** The facility report (jobs.md §14) and the surveys (§15), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReportSurveyTest {

    @Test
    fun `a report from the quick action names its place, needs a description and uploads its photo`() {
        // WorkManager and its network tracker are process-wide: an earlier test's app may have made them.
        listOf(androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance", androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
            androidx.work.impl.constraints.trackers.Trackers::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        val (activity, screen) = signedIn()
        // CAMERA is granted on the application's shadow and the screen is put online before the
        // photo and the upload.
        Shadows.shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        screen.online()
        // The report is opened from the floating quick-action menu. The place is then chosen with
        // two taps on visible names, and the location_id checked at the end reflects that choice.
        screen.tap("fabMenu")
        screen.settle(3000)
        screen.tap("Report an issue")
        screen.settle(3000)
        assertEquals(21, activity.navController.currentDestination!!.id)
        screen.tap("Tower B")
        screen.settle(500)
        screen.tap("Elevators")
        screen.settle(500)
        // Without a description the report stays, with its error under the field.
        screen.scroll("scrollViewContent")
        screen.tap("btnSend")
        screen.settle(1500)
        assertTrue(screen.texts().toString(), screen.texts().contains("Describe the issue, please [textinput_error]"))
        screen.type("inputLayoutDescription", "The left elevator stops between floors.")
        screen.tap("addPhoto")
        screen.settle(500)
        screen.tap("take_picture_button")
        screen.settle(500)
        // The camera round trip works as on the profile screen: the file named by EXTRA_OUTPUT
        // receives a 1600×1200 JPEG, and the result comes back as RESULT_OK.
        val camera = Shadows.shadowOf(activity).nextStartedActivityForResult.intent
        val output = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        output.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        screen.settle(1500)
        screen.scroll("scrollViewContent")
        screen.tap("btnSend")
        screen.settle(5000)
        assertEquals(22, activity.navController.currentDestination!!.id)
        // The store's reports build up across tests, so the last one is the report just sent. Its
        // single file entry shows that the photo went with it.
        val report = synchronized(server.store) { server.store.reports.last() }
        assertEquals(9022L, report["location_id"])
        assertEquals("The left elevator stops between floors.", report["description"])
        assertEquals(1, (report["files"] as List<*>).size)
    }

    @Test
    fun `the confirmation's Done goes back to the dashboard`() {
        // Launching from the createReport deep link opens the report form directly, without any
        // taps on the dashboard.
        val (activity, screen) = signedIn(Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("createReport"))))
        screen.settle(3000)
        assertEquals(21, activity.navController.currentDestination!!.id)
        // Only a place and a description are given here; the report is accepted without a photo.
        screen.tap("Courtyard")
        screen.type("inputLayoutDescription", "A bench is broken.")
        screen.settle(500)
        screen.scroll("scrollViewContent")
        screen.tap("btnSend")
        screen.settle(3000)
        assertTrue(screen.texts().toString(), screen.texts().contains("Report sent"))
        screen.tap("doneButton")
        screen.settle(2000)
        // The destination is compared with the resource id navDashboard, because Done returns to
        // the dashboard.
        assertEquals(eu.dralania.swp.aota1185.R.id.navDashboard, activity.navController.currentDestination!!.id)
        assertEquals(9030L, synchronized(server.store) { server.store.reports.last()["location_id"] })
    }

    @Test
    fun `the launcher shortcut opens a new report`() {
        val (first, _) = signedIn()
        // The shortcut is read from the first activity's ShortcutManager. The one with id
        // createReport carries the intent a launcher would send.
        val shortcut = first.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == "createReport" }
        val (activity, screen) = signedIn(shortcut.intent)
        screen.settle(3000)
        assertEquals(21, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Add photo [addPhoto]"))
    }

    @Test
    fun `the surveys widget lists the open surveys`() {
        val (_, screen) = signedIn()
        // The surveys widget may be off screen. Up to 15 rounds scroll the dashboard list and
        // settle until a text starting with the survey title appears; the assertion below fails if
        // it never does.
        repeat(15) { if (screen.texts().none { it.startsWith("Canteen satisfaction") }) { screen.scroll("recyclerView"); screen.settle(800) } }
        val texts = screen.texts().joinToString("\n")
        assertTrue(texts, texts.contains("Canteen satisfaction [tv_title]"))
        assertTrue(texts, texts.contains("Building management · open until Dec 31, 2030 [tv_subtitle]"))
        // The other survey's title must not appear anywhere among the texts.
        assertTrue(texts, !texts.contains("Summer party 2025"))
    }

    @Test
    fun `a survey is started, answered and sent, and a required answer is asked for`() {
        val (activity, screen) = signedIn()
        repeat(15) { if (screen.texts().none { it.startsWith("Canteen satisfaction") }) { screen.scroll("recyclerView"); screen.settle(800) } }
        screen.tap("Canteen satisfaction")
        screen.settle(3000)
        assertEquals(56, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().toString(), screen.texts().contains("Tell us how you like the Atrium Canteen, it takes two minutes. [txtAnnotation]"))
        // The survey may be answered anonymously: the switch starts on; this answer is signed.
        screen.tap("switchRespondAnonymously")
        screen.tap("btnStart")
        screen.settle(3000)
        assertEquals(58, activity.navController.currentDestination!!.id)
        screen.tap("Once or twice a week")
        next(activity, screen)
        screen.tap("Salads")
        screen.tap("Desserts")
        next(activity, screen)
        assertTrue(screen.texts().toString(), screen.texts().contains("Finish [btnNextQuestion]"))
        // "Anything else?" is required: without its text the server refuses, and the questions stay.
        next(activity, screen)
        assertEquals(58, activity.navController.currentDestination!!.id)
        assertTrue(synchronized(server.store) { server.store.surveyAnswers.isEmpty() })
        screen.type("answerLayout", "More soups, please.")
        next(activity, screen)
        assertEquals(57, activity.navController.currentDestination!!.id)
        val filled = synchronized(server.store) { server.store.surveyAnswers.single() }
        assertEquals(1L, filled["user_id"])
        // Each stored answer lists the item ids chosen for its question, in order. The text answer
        // chose no items, so its list is empty.
        assertEquals(listOf(listOf(70112L), listOf(70122L, 70123L), emptyList<Long>()),
            (filled["answers"] as List<*>).map { (it as Map<*, *>)["surveys_questions_items"] })
        screen.tap("finishButton")
        screen.settle(2000)
        assertEquals(eu.dralania.swp.aota1185.R.id.navDashboard, activity.navController.currentDestination!!.id)
    }

    @Test
    fun `answers out of the survey's question order are refused`() {
        signedIn()
        val answers = listOf(SurveyAnswerJson(7021, arrayListOf(70211)), SurveyAnswerJson(7021, arrayListOf(70212)))
        var result: FillSurveyUseCase.FillSurveyResult? = null
        // The callback sets result, and it is read as soon as action returns.
        GlobalContext.get().get<FillSurveyUseCase>().action(FillSurveyUseCase.Input(702, false, answers)) { result = it }
        assertEquals("Answer the questions of this survey, each once.", (result as FillSurveyUseCase.FillSurveyResult.Error).exception.message)
        // Answers sent in reverse order are refused with a message of their own. Neither call
        // stores anything.
        val reversed = listOf(SurveyAnswerJson(7013, arrayListOf(), "Soups"), SurveyAnswerJson(7011, arrayListOf(70111)))
        GlobalContext.get().get<FillSurveyUseCase>().action(FillSurveyUseCase.Input(701, false, reversed)) { result = it }
        assertEquals("Send the answers in the order of the questions.", (result as FillSurveyUseCase.FillSurveyResult.Error).exception.message)
        assertTrue(synchronized(server.store) { server.store.surveyAnswers.isEmpty() })
    }

    @Test
    fun `a report screen opened signed out lets the user report once the user signs in`() {
        // Anna's user as the app fetched it, then the phone signed out.
        signIn(server)
        val users = GlobalContext.get().get<SignedInUserRepository>().also { it.autoFetch() }
        val appStates = GlobalContext.get().get<AppStateRepository>()
        val screen = Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get())
        // Up to 25 settles of 200 ms each wait for the fetched user. Then the user is kept aside
        // and cleared, and the app state is reset to just a finished tutorial, which is signed
        // out.
        repeat(25) { if (users.entityLiveData.value == null) screen.settle(200) }
        val anna = users.entityLiveData.value!!
        users.clear()
        appStates.save(AppState(tutorialState = TutorialState.FINISHED))
        screen.settle(500)
        val report = GlobalContext.get().get<CreateReportViewModel>()
        // canReport is observed forever so that its value follows the changes below.
        report.canReport.observeForever {}
        screen.settle(500)
        assertEquals(false, report.canReport.value)
        // The sign-in keeps the user, then the session (VerifyCodeUseCase).
        users.save(anna)
        appStates.save(signedInState(server))
        screen.settle(500)
        assertEquals(true, report.canReport.value)
    }

    /** Taps the questionnaire's next (or finish) button; the pager scrolls as frames are drawn. */
    private fun next(activity: Activity, screen: Screen) {
        screen.tap("btnNextQuestion")
        // Each round draws the whole decor view onto a bitmap of its own size, which gives the
        // pager ten frames to move through before the final settle.
        repeat(10) {
            screen.settle(100)
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        }
        screen.settle(1500)
    }

    /** Anna Novak (seed user 1) signed in on this phone earlier; the app starts on her dashboard. */
    private fun signedIn(intent: Intent? = null): Pair<AppActivity, Screen> {
        // The server sign-in comes first, so the activity starts already signed in. A null intent
        // gives an ordinary launch.
        signIn(server)
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        val screen = Screen(activity)
        screen.settle(1500)
        return activity to screen
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    /**
     * One server serves the whole class, so reports and survey answers build up across tests. That
     * is why the report checks read the last stored report.
     */
    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
