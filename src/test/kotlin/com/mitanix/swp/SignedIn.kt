package com.mitanix.swp

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import org.koin.core.context.GlobalContext
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Screen
import stubs.server.ApiServer
import stubs.server.Store
import java.io.File

/**
 * The stand-in server on the seed for a test class; the app's API, access, holder and BIOSTAR SDK cloud hosts and its
 * building's pictures (swp.assets.root) point at it.
 * Each is on the port of the test JVM's first, as the remote logger and the access SDK keep the host they were first given.
 */
fun testServer(): ApiServer = ApiServer(File("stubs/server/seed.json"), System.getProperty("swp.api.host")?.substringAfterLast(':')?.toInt() ?: 0)
    .start().also { server ->
        listOf("swp.api.host", "swp.access.host", "swp.holder.host", "swp.biostar.host").forEach { System.setProperty(it, server.baseUrl.trimEnd('/')) }
        System.setProperty("swp.assets.root", server.baseUrl + "files/building")
    }

/** The state of a phone on which seed user [userId] (Anna Novak unless told) signed in earlier, with a session of [server]. */
fun signedInState(server: ApiServer, userId: Long = 1): AppState {
    val session = synchronized(server.store) { server.store.issueSession(userId, "aota1185") }
    return AppState(tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = userId,
        apiToken = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires)))
}

/** Saves [signedInState] as the app's state: the app starts signed in. */
fun signIn(server: ApiServer, userId: Long = 1): AppState = signedInState(server, userId).also { GlobalContext.get().get<AppStateRepository>().save(it) }

/** DralaniaAccess lives as long as the process: it is left as on a fresh install, with no card (and the build's SLG family). */
fun freshAccess() {
    BuildingConfig.appFamily = AppFamily.SLG
    DralaniaAccess::class.java.getDeclaredField("accessConfig").apply { isAccessible = true }.set(null, null)
    DralaniaAccess.cardState.value = CardState.Expired
}

/** The phone has Bluetooth LE, switched on, and the person allowed location. */
fun bluetoothReady() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
}

/** Starts the app signed in as [userId] and opens Me's access card tab, the pager's second page in the SWP family (which it leaves set). */
fun openAccessCard(server: ApiServer, userId: Long): Screen {
    bluetoothReady()
    signIn(server, userId)
    val screen = Screen(Robolectric.buildActivity(AppActivity::class.java).setup().get()).also { it.settle(2500) }
    screen.tap("Me")
    screen.settle(2500)
    BuildingConfig.appFamily = AppFamily.SWP
    screen.tap("profileLayout")
    screen.settle(3000)
    screen.scroll("viewPager")
    screen.settle(2000)
    return screen
}

/** The mainboard's list of widget rows on the activity's screen. */
fun widgetList(activity: Activity): RecyclerView =
    generateSequence(listOf<View>(activity.window.decorView)) { level ->
        level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<RecyclerView>().first { it.adapter is WidgetAdapter }
