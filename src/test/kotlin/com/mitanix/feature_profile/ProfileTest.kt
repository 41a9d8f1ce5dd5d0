/*
 * Drives the app's profile features under Robolectric against an ApiServer that is started once
 * for the whole class. Each test signs in seed user 1, takes view models or repositories from the
 * global Koin container, triggers an action, then pumps the main looper through await until the
 * server's store or a LiveData shows the result. The UI tests build AppActivity, drive it through
 * Screen taps and settles, and then check the navigation destination and the store. Koin is
 * stopped after every test, and tests that change shared server state put it back themselves. A
 * small ContentProvider serves two media rows for the FilePathResolver tests.
 */
package com.mitanix.feature_profile

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.DocumentsContract
import app.device2.FilePathResolver
import com.mitanix.component_settings.data.repository.SettingsRepository
import org.robolectric.RuntimeEnvironment
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.CompoundButton
import deeplink.BundleArgumentUtils
import com.mitanix.feature_profile.ui.view.NotificationConfigFragment
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.component_parking.ui.viewmodel.ParkingViewModel
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.aota1185.R
import stubs.host.Screen
import stubs.server.ApiException
import stubs.server.ApiServer
import java.io.File
import java.time.Duration

/**
 * The profile's jobs through the view models the app joins in Koin (the Me screen's fragments are still left out),
 * signed in as Anna Novak (seed user 1) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * This is a getter rather than a stored value, because every test's app starts a fresh Koin;
     * the container has to be looked up when it is used, not captured once.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Signs in through the shared helper and returns the access token; the !! fails the test at
     * once if no token came back. The sign-out test keeps this token so it can later ask the
     * server whether the session still exists.
     */
    private fun signIn(): String {
        val token = signIn(server).apiToken!!.accessToken
        // The saved state reaches the repository's LiveData on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return token
    }

    /**
     * Runs the main looper until [done] holds (the use cases work on IO and answer on Main), then a little longer: a
     * use case takes its next launch only once its IO part has finished, just after it answered.
     */
    private fun await(done: () -> Boolean) {
        // The five-second deadline is wall-clock time. In each round, idleFor advances
        // Robolectric's paused main looper by 20 ms, and Thread.sleep gives the IO threads time to
        // run, so both sides make progress.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The condition is checked again after the loop, so a timeout fails here instead of
        // slipping through; a condition that became true just at the deadline still passes.
        assertTrue(done())
        Thread.sleep(500)
    }

    @Test
    fun `licence plates are added, refused when malformed, edited and deleted`() {
        signIn()
        val parking = koin.get<ParkingViewModel>()
        // A lambda, so each call reads the store's current plates for user 1; a user with no entry
        // gives an empty list instead of null.
        val plates = { server.store.licensePlates[1L].orEmpty().map { it["license_plate"] } }
        // A null second argument leaves the default flag unset, while the later call passes true;
        // the check on default then expects false and true in the server's order.
        parking.onCreateLicensePlateClicked("1AB 2345", null)
        await { parking.licensePlates.value?.size == 1 }
        assertEquals(listOf("1AB 2345"), plates())
        // A malformed plate only produces a message. The next wait for exactly two plates shows
        // that it was never stored.
        parking.onCreateLicensePlateClicked("ab-12", null)
        await { parking.message2.value != null }
        parking.onCreateLicensePlateClicked("PRAHA-77", true)
        await { parking.licensePlates.value?.size == 2 }
        assertEquals(listOf("1AB 2345", "PRAHA-77"), plates())
        assertEquals(listOf(false, true), parking.licensePlates.value!!.map { it.default })

        // Both edit and delete act on the plate chosen with selectLicensePlate, so each one is
        // selected first. The edit is awaited on the server store rather than on the LiveData.
        parking.selectLicensePlate(parking.licensePlates.value!!.first { it.licensePlate == "1AB 2345" })
        parking.onEditLicensePlateClicked("1AB 2346")
        await { plates() == listOf("1AB 2346", "PRAHA-77") }
        parking.selectLicensePlate(parking.licensePlates.value!!.first { it.licensePlate == "PRAHA-77" })
        parking.onDeleteInvitationClicked()
        await { parking.licensePlates.value?.map { it.licensePlate } == listOf("1AB 2346") }
        // Once the default plate is deleted, the only plate left is expected to carry default =
        // true.
        assertEquals(true, parking.licensePlates.value!!.single().default)
    }

    @Test
    fun `a notification category is turned off and on again`() {
        signIn()
        // The signed-in user is fetched and awaited before the notification config view model is
        // taken from Koin.
        koin.get<SignedInUserRepository>().autoFetch()
        await { koin.get<SignedInUserRepository>().currentUserName != null }
        val config = koin.get<NotificationConfigViewModel>()
        val categories = koin.get<NotificationConfigRepository>()
        categories.autoFetch()
        await { config.notificationPermissions.value?.size == 5 }
        val events = config.notificationPermissions.value!!.first { it.title == "Events" }
        assertEquals(false, events.disabled)
        config.onNotificationPermissionChanged(events, true)
        // The server keeps each user's turned-off categories as a set of UUIDs. Turning Events off
        // must leave exactly that one UUID for user 1.
        await { server.store.notificationsOff[1L] == setOf(events.uuid) }
        // Fetching again shows that the disabled flag comes back from the server, not only from
        // the view model's own state.
        categories.autoFetch()
        await { config.notificationPermissions.value!!.first { it.title == "Events" }.disabled == true }
        config.onNotificationPermissionChanged(events, false)
        // Turning the category back on may empty the user's set or remove the entry; isNullOrEmpty
        // accepts either.
        await { server.store.notificationsOff[1L].isNullOrEmpty() }
    }

    @Test
    fun `the profile is edited, a blank surname refused`() {
        signIn()
        val users = koin.get<SignedInUserRepository>()
        users.autoFetch()
        await { users.entityLiveData.value != null }
        val edit = koin.get<EditMyProfileViewModel>()
        // A surname of a single space is refused. The wait is on the error message, and the store
        // still holds the seeded surname afterwards.
        edit.onClickUpdateMyProfile("Anna", " ", "Reception", 0, 0, null)
        await { edit.message2.value != null }
        assertEquals("Novak", server.store.user(1)!!["surname"])
        edit.onClickUpdateMyProfile("Anna", "Nováková", "Facility manager", 0, 0, null)
        // Waiting on the repository's LiveData instead of the store shows that the saved user also
        // reaches the app's cached copy.
        await { users.entityLiveData.value?.surname == "Nováková" }
        assertEquals("Facility manager", server.store.user(1)!!["profession"])
    }

    @Test
    fun `an elevator is called between floors that reach each other`() {
        signIn()
        // fetchEntities returns the list directly here. The floors are keyed by name so that the
        // calls below can pick them.
        val floors = koin.get<ElevatorRepository>().fetchEntities()!!.associateBy { it.name }
        val elevators = koin.get<ElevatorListViewModel>()
        elevators.callElevator(floors.getValue("1. floor"), floors.getValue("3. floor"))
        // A pair of floors that no elevator serves together is answered only with a toast.
        await { ShadowToast.getTextOfLatestToast()?.contains("No elevator goes") == true }
        elevators.callElevator(floors.getValue("1. floor"), floors.getValue("Lobby"))
        await { server.store.elevatorCalls.isNotEmpty() }
        // The store holds exactly one call, so the refused pair never reached the server. The
        // triple is compared as the server recorded it.
        assertEquals(listOf(Triple(1L, 4L, 3L)), server.store.elevatorCalls)
    }

    @Test
    fun `the user opens their profile from Me and signs out`() {
        val token = signIn()
        // setup() takes the activity through create, start and resume, so the start destination is
        // showing before the first tap.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        screen.tap("Me")
        screen.settle(2500)
        screen.tap("profileLayout")
        screen.settle(2500)
        assertEquals(24, activity.navController.currentDestination!!.id)
        screen.tap(activity.getString(R.string.profile_action_logout))
        screen.settle()
        screen.tap(activity.getString(R.string.profile_label_logoutConfirmYes))
        screen.settle(2500)
        assertEquals(5, activity.navController.currentDestination!!.id)
        // Sign-out is checked in three places: the app state, the cached user and the server
        // session.
        assertFalse(koin.get<AppStateRepository>().requireState().authState.isSignedIn)
        assertNull(koin.get<SignedInUserRepository>().entityLiveData.value)
        // runCatching turns the expected failure into a value. If no exception is thrown, the cast
        // to ApiException fails, and the test fails with it.
        val revoked = runCatching { synchronized(server.store) { server.store.sessionOf(token) } }.exceptionOrNull()
        assertEquals(401, (revoked as ApiException).status)
    }

    @Test
    fun `the myProfile deep link opens Me`() {
        signIn()
        // getDeepLinkUri builds the app's own link for the myProfile target. Passing it as the
        // launch intent lets the activity navigate there while it starts.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BundleArgumentUtils.getDeepLinkUri("myProfile")))
        val activity = Robolectric.buildActivity(AppActivity::class.java, link).setup().get()
        val screen = Screen(activity).also { it.settle(3000) }
        assertEquals(24, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts().joinToString("\n").contains("My profile [headerText]"))
    }

    @Test
    fun `a photo taken on Me is cropped, uploaded and becomes the profile photo`() {
        // WorkManager and its network tracker are process-wide: an earlier test's app may have made them; this phone's app makes its own.
        listOf(androidx.work.impl.WorkManagerImpl::class.java to "sDefaultInstance", androidx.work.impl.WorkManagerImpl::class.java to "sDelegatedInstance",
            androidx.work.impl.constraints.trackers.Trackers::class.java to "sInstance").forEach { (type, field) ->
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        signIn()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        // CAMERA is granted on the application's shadow so the photo path does not stop at a
        // permission request. The screen is put online before the upload starts.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        screen.online()
        screen.tap("Me")
        screen.settle(2500)
        screen.tap("profileLayout")
        screen.settle(2500)
        // The round camera button on the photo (imgTakePicture)
        screen.tap("fab")
        screen.settle(500)
        screen.tap("take_photo")
        screen.settle(500)
        // The camera writes its picture where the app asked and reports back; the crop follows.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val output = File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // A blank 1200×1200 JPEG at quality 90 is written to that file, so the crop and the upload
        // have a real image to read.
        output.outputStream().use { Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // RESULT_OK with no data intent is how a camera answers after writing to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        screen.settle(5000)
        // After upload, the user's image in the store is a map whose url lies under the server's
        // files/user/ path, and exactly one photo with the user target has been stored.
        val image = synchronized(server.store) { server.store.user(1)!!["image"] } as Map<*, *>
        assertTrue(image.toString(), image["url"].toString().startsWith(server.baseUrl + "files/user/"))
        assertEquals(1, server.store.photos.count { it["target"] == "user" })
    }

    @Test
    fun `a category switched off on the notification settings is kept off`() {
        signIn()
        koin.get<SignedInUserRepository>().autoFetch()
        await { koin.get<SignedInUserRepository>().currentUserName != null }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screen = Screen(activity).also { it.settle(1500) }
        // No destination of the graph holds this screen: it is shown over the dashboard, as a host would.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationConfigFragment()).commitNow()
        screen.settle(2500)
        val content = activity.findViewById<ViewGroup>(R.id.content)
        // Every child of the content view is cast to CompoundButton, so this fails if the list
        // holds anything but switches. The switch labelled Events is picked.
        val events = (0 until content.childCount).map { content.getChildAt(it) as CompoundButton }.first { it.text == "Events" }
        assertTrue(events.isChecked)
        events.performClick()
        // User 1's set should hold one UUID. Its name is then looked up among the seeded
        // categories to show that the tapped switch is the one that was sent.
        await { server.store.notificationsOff[1L]?.size == 1 }
        val uuid = server.store.notificationsOff[1L]!!.single()
        assertEquals("Events", (server.store.notificationCategories.first { it["uuid"] == uuid })["name"])
        // The other tests of this class start with every category on.
        synchronized(server.store) { server.store.notificationsOff.remove(1L) }
    }

    @Test
    fun `the elevator pre-call is turned on and two notification categories off on the my-profile tab`() {
        @Suppress("UNCHECKED_CAST")
        val access = (server.store.settings["modules"] as MutableMap<String, Any?>)["access"] as MutableMap<String, Any?>
        access["elevators_precall_enabled"] = true
        try {
            signIn()
            val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
            val screen = Screen(activity).also { it.settle(1500) }
            screen.tap("Me")
            screen.settle(2500)
            screen.tap("profileLayout")
            screen.settle(3000)
            // Walks the view tree one level at a time: each step maps the current level to all of
            // its children, and ifEmpty turns an empty level into null, which ends the sequence.
            // flatten then yields every view under the decor view.
            val views = generateSequence(listOf<android.view.View>(activity.window.decorView)) { level ->
                level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null }
            }.flatten().toList()
            // associateBy keeps only the last switch for a repeated label.
            val switches = views.filterIsInstance<CompoundButton>().associateBy { it.text.toString() }
            // isShown needs the switch and every one of its ancestors to be visible, not just
            // present in the tree.
            assertTrue(switches.keys.toString(), switches.getValue(activity.getString(R.string.profile_elevator_precall)).isShown)
            switches.getValue(activity.getString(R.string.profile_elevator_precall)).performClick()
            // Two categories changed: the save sends both, one after the other (the use case drops a launch while one runs).
            switches.getValue("News").performClick()
            switches.getValue("Guest arrivals").performClick()
            // The save button stands below the form's fold.
            views.filterIsInstance<android.widget.Button>().first { it.text == activity.getString(R.string.profile_save) }.performClick()
            // Both the pre-call flag and the two turned-off categories must reach the store before
            // the check. The set of UUIDs is then mapped back to category names.
            await { server.store.precallElevators[1L] == true && server.store.notificationsOff[1L]?.size == 2 }
            val off = server.store.notificationsOff[1L]!!
            assertEquals(setOf("News", "Guest arrivals"), server.store.notificationCategories.filter { it["uuid"] in off }.map { it["name"] }.toSet())
        } finally {
            access["elevators_precall_enabled"] = false
            // The store's maps are changed under the store's lock, as in the other tests here.
            synchronized(server.store) { server.store.notificationsOff.remove(1L); server.store.precallElevators.remove(1L) }
        }
    }

    @Test
    fun `the elevator pre-call is offered once the settings that allow it arrive after the user`() {
        @Suppress("UNCHECKED_CAST")
        val access = (server.store.settings["modules"] as MutableMap<String, Any?>)["access"] as MutableMap<String, Any?>
        access["elevators_precall_enabled"] = true
        try {
            signIn()
            val users = koin.get<SignedInUserRepository>()
            users.autoFetch()
            await { users.entityLiveData.value != null }
            val edit = koin.get<EditMyProfileViewModel>()
            // An observer that never stops keeps the LiveData active, so any sources it follows
            // are tracked for the rest of the test.
            edit.precallEnabledLiveData.observeForever { }
            // Until the building's settings are fetched, the app holds its fallback, without the pre-call.
            assertEquals(false, edit.precallEnabledLiveData.value)
            // The settings are fetched only now, so they arrive after the user.
            koin.get<SettingsRepository>().autoFetch()
            await { edit.precallEnabledLiveData.value == true }
        } finally {
            access["elevators_precall_enabled"] = false
        }
    }

    @Test
    fun `a picture picked from the media documents is read from its own row of the media store`() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val documents = ComponentName("com.android.providers.media", "MediaDocumentsProvider")
        // The package manager is told that the media documents authority belongs to a provider
        // answering DocumentsContract.PROVIDER_INTERFACE. DocumentsContract checks for this before
        // it treats a URI as a document URI.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addOrUpdateProvider(ProviderInfo().apply { authority = "com.android.providers.media.documents"; packageName = documents.packageName; name = documents.className })
            addIntentFilterForProvider(documents, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        // The expected path is row 2 of MediaStoreProvider, which the document id image:2 is
        // expected to lead to.
        val picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:2")

        assertEquals("/storage/emulated/0/DCIM/portrait.jpg", FilePathResolver.getPath(RuntimeEnvironment.getApplication(), picked))
    }

    @Test
    fun `a picture picked by a plain media link is read from its row, one from the downloads by a prefixed id is left to the copy`() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val downloads = ComponentName("com.android.providers.downloads", "DownloadStorageProvider")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addOrUpdateProvider(ProviderInfo().apply { authority = "com.android.providers.downloads.documents"; packageName = downloads.packageName; name = downloads.className })
            addIntentFilterForProvider(downloads, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        val app = RuntimeEnvironment.getApplication()

        // A plain media link ends in the numeric id 2, which the provider's last-segment filter
        // matches directly.
        assertEquals("/storage/emulated/0/DCIM/portrait.jpg", FilePathResolver.getPath(app, Uri.parse("content://media/external/images/media/2")))
        // The caller copies the picture from its link when no path comes back.
        assertNull(FilePathResolver.getPath(app, DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/menu.jpg")))
    }

    /** The phone's media store of two pictures: the one that the query's `_id=?` selection or the link's id names, both without one. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * The ids are strings, so they compare directly with both the selection arguments and the
         * link's last path segment.
         */
        private val pictures = listOf("1" to "/storage/emulated/0/DCIM/receipt.jpg", "2" to "/storage/emulated/0/DCIM/portrait.jpg")

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply {
                pictures.filter { (id, _) -> selection.isNullOrEmpty() || (selection == "_id=?" && id == args!![0]) }
                    .filter { (id, _) -> uri.lastPathSegment.let { it == id || it?.toLongOrNull() == null } }.forEach { addRow(arrayOf(it.second)) }
            }
        /**
         * Returning true marks the provider as loaded. The type and write methods return null or
         * 0.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    /**
     * One server serves the whole class, so its store carries state from one test to the next;
     * tests that change it undo their changes themselves.
     */
    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
