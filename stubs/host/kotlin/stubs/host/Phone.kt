package stubs.host

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.IntentService
import android.app.Service
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.content.pm.PackageManager
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.swp.device.PushMessageService
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ApiServer
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command's host: it plays the phone. It starts the stand-in API server on this machine,
 * points the app at it (the setting `swp.api.host`), lets Robolectric create App through the manifest
 * and launch AppActivity, then reads commands from standard input (see [Screen.run]) until `quit` or
 * the end of input.
 */
object Phone {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = ApiServer(File("stubs/server/seed.json")).start()
        // The building's card key, which its door readers trust (the session runs in Robolectric's own class loader).
        System.setProperty("swp.building.key", java.util.Base64.getEncoder().encodeToString(server.store.cardSigningKey.public.encoded))
        System.setProperty("swp.api.host", server.baseUrl.trimEnd('/'))
        System.setProperty("swp.access.host", server.baseUrl.trimEnd('/'))
        System.setProperty("swp.holder.host", server.baseUrl.trimEnd('/'))
        System.setProperty("swp.biostar.host", server.baseUrl.trimEnd('/'))
        System.setProperty("swp.assets.root", server.baseUrl + "files/building")
        val result = JUnitCore.runClasses(PhoneSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** One run of the app on the Robolectric host, as a phone of 360 x 740 dp would show it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [Launcher::class, Animations::class])
class PhoneSession {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // The person allowed the camera and the pictures when the app first asked.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Its Bluetooth (LE) is on.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(activity.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        Screen(activity).apply { online() }.run(BufferedReader(InputStreamReader(System.`in`)))
    }
}

/**
 * The launcher's side of the app's widget updates: the app sends them from any of its threads, the launcher
 * applies them on its own main thread (each time to views of its own, see [Screen.widget]).
 */
@Implements(AppWidgetManager::class)
class Launcher : ShadowAppWidgetManager() {
    @Implementation
    override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
        Handler(Looper.getMainLooper()).post { super.updateAppWidget(appWidgetId, views) }
    }
}

/** The screen of a running activity and the plain commands a person gives it. */
class Screen(private var activity: Activity) {

    /** The window a person sees on top: a showing dialog's, else the activity's. */
    private val root: View get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

    /** The phone's network is up and reaches the internet (what background uploads wait for). */
    fun online() {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** Lets the main looper run, and the app's background calls answer, for about [millis] ms. */
    fun settle(millis: Long = 600) {
        // The phone's clock moves on by at least [millis] too, however slowly this machine runs the app's work.
        val end = System.currentTimeMillis() + millis
        var passed = 0L
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            startServices()
            ringAlarms()
            passed += 20
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end || passed < millis)
        if (home?.isShowing == true) showWidget()
    }

    /** The app's started services, as the phone runs them: each created once, then handed each start's intent. */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var starts = 0

    private fun startServices() = generateSequence { shadowOf(activity.application).nextStartedService }.forEach { intent ->
        val name = intent.component?.className ?: return@forEach
        services.getOrPut(name) { Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create() }
            .withIntent(intent).startCommand(0, ++starts)
    }

    /** The app's alarms that fell due go off (their intents are sent), as the phone's alarm clock has them. */
    private fun ringAlarms() {
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.filter { (if (it.type <= AlarmManager.RTC) System.currentTimeMillis() else SystemClock.elapsedRealtime()) >= it.triggerAtTime }
            .forEach { alarms.fireAlarm(it) }
    }

    /**
     * The texts shown on the screen, top to bottom, each with its view's id name where it has one; a switch, check box or
     * checkable chip (also one without a label) says whether it is on or off.
     */
    fun texts(): List<String> = views().filterIsInstance<TextView>()
        .filter { it.isShown && (it.text.isNotBlank() || it is CompoundButton) && onScreen(it) }
        .map { view ->
            val state = (view as? CompoundButton)?.takeIf { it !is Chip || it.isCheckable }?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
            // The item a spinner shows is named by the spinner's id (what `select` takes).
            val name = generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { it is Spinner }?.let(::idName) ?: idName(view)
            (name?.let { "${view.text} [$it]" } ?: view.text.toString()).trimStart() + state
        }

    fun tap(target: String) {
        var view: View? = find(target) ?: error("nothing on the screen shows or is named \"$target\"")
        // A link within a text (a ClickableSpan, e.g. an author's name) is tapped where it shows.
        (view as? TextView)?.text?.let { it as? Spanned }?.let { text -> text.getSpans(0, text.length, ClickableSpan::class.java)
            .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).contains(target, ignoreCase = true) } }?.let { return it.onClick(view!!) }
        while (view != null && !view.isClickable) view = view.parent as? View
        // A disabled view takes no tap, as on a phone.
        if (view?.isEnabled == false) return println("\"$target\" is disabled")
        (view ?: error("\"$target\" can't be tapped")).performClick()
    }

    /** Chooses [item] in a spinner's dropdown (the spinner with that id, or the one showing that text), as a person's tap on it does. */
    fun select(target: String, item: String) {
        val spinner = generateSequence(find(target)) { it.parent as? View }.filterIsInstance<AdapterView<*>>().firstOrNull()
            ?: error("no spinner \"$target\" on the screen")
        val items = (0 until spinner.adapter.count).map { i -> views(spinner.adapter.getView(i, null, spinner)).filterIsInstance<TextView>().joinToString(" ") { it.text } }
        val position = items.indexOfFirst { it.equals(item, ignoreCase = true) }.takeIf { it >= 0 } ?: items.indexOfFirst { it.contains(item, ignoreCase = true) }
        if (position < 0) error("no \"$item\" in the list: ${items.joinToString(", ")}")
        spinner.setSelection(position)
    }

    fun type(target: String, text: String) {
        // A field is found by its own id or hint, or by the layout around it (a TextInputLayout's id or hint).
        val field = find(target)?.let { view -> views(view).firstOrNull { it is EditText } } as? EditText
            ?: error("no field \"$target\" on the screen")
        field.requestFocus()
        field.setText(text)
        // The typing takes a moment, in which the screen follows it (e.g. a button enabled once a field is filled).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun scroll(target: String?, down: Boolean = true) {
        val step = if (down) 1 else -1
        fun scrolls(it: View) = it is RecyclerView || it is NestedScrollView || it is android.widget.ScrollView || it is ViewPager || it is ViewPager2
        // The named view, or the list or scroll view around it that can move that way; else the first one shown.
        val view = target?.let { generateSequence(find(it)) { view -> view.parent as? View }
            .firstOrNull { scrolls(it) && (it is ViewPager || it is ViewPager2 || it.canScrollVertically(step) || it.canScrollHorizontally(step)) } }
            ?: views().firstOrNull { it.isShown && scrolls(it) } ?: error("nothing to scroll")
        when (view) {
            is ViewPager -> view.setCurrentItem(view.currentItem + step, false)
            is ViewPager2 -> view.currentItem = view.currentItem + step
            // As a finger's drag: a list first collapses the app bar above it (nested scrolling); a row of cards moves sideways.
            is RecyclerView -> if (!view.canScrollVertically(step) && view.canScrollHorizontally(step)) view.scrollBy(step * view.width * 3 / 4, 0)
                else view.nestedScrollBy(0, step * view.height * 3 / 4)
            is NestedScrollView -> drag(view, step)
            else -> view.scrollBy(0, step * view.height * 3 / 4)
        }
    }

    /** A slow finger's drag across the shown part of [view], up the screen for [step] 1 (a scroll down), down for -1. */
    private fun drag(view: View, step: Int) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val top = maxOf(at[1], 0)
        val height = minOf(at[1] + view.height, root.height) - top
        val x = at[0] + view.width / 2f
        val start = SystemClock.uptimeMillis()
        (0..10).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val y = top + height / 2f + step * height * (3 / 8f - i * 3 / 40f)
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100L, action, x, y, 0))
        }
    }

    /** Back goes to the window on top: the home screen's, a showing dialog's, else the activity's. */
    fun back() = home?.takeIf { it.isShowing }?.dismiss() ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed()
        ?: activity.onBackPressed()

    /** The home screen with the app's widget, while `widget` shows it (until `back`), and the widget's id. */
    private var home: Dialog? = null
    private var widgetId = 0
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(activity))

    /**
     * Shows the home screen, the first time placing on it the app's home-screen widget as a launcher does:
     * the receiver that the manifest declares for widget updates, with the layout its provider info names.
     */
    @Suppress("UNCHECKED_CAST")
    fun widget() {
        home = home ?: run {
            val receiver = activity.packageManager.queryBroadcastReceivers(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(activity.packageName), PackageManager.GET_META_DATA
            ).first().activityInfo
            val info = receiver.loadXmlMetaData(activity.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
            while (info.name != "appwidget-provider") info.next()
            val layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
            widgets.setAlwaysRecreateViewsDuringUpdate(true)
            widgetId = widgets.createWidget(Class.forName(receiver.name) as Class<AppWidgetProvider>, layout)
            Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar)
        }
        home!!.show()
        showWidget()
    }

    /** Puts the widget's latest views on the home screen, its lists filled from the app's RemoteViewsService. */
    @Suppress("UNCHECKED_CAST")
    private fun showWidget() {
        val view = widgets.getViewFor(widgetId)
        if (view.parent != null) return
        views(view).filterIsInstance<AbsListView>().forEach { list ->
            val adapter = AbsListView::class.java.getDeclaredField("mRemoteAdapter").apply { isAccessible = true }.get(list) ?: return@forEach
            val intent = adapter.javaClass.getDeclaredField("mIntent").apply { isAccessible = true }.get(adapter) as Intent
            val service = Robolectric.buildService(Class.forName(intent.component!!.className) as Class<RemoteViewsService>, intent).create().get()
            val factory = service.onGetViewFactory(intent).apply { onCreate(); onDataSetChanged() }
            val rows = (0 until factory.count).map { factory.getViewAt(it).apply(activity, list) }
            list.adapter = object : BaseAdapter() {
                override fun getCount() = rows.size
                override fun getItem(position: Int) = rows[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?) = rows[position]
            }
        }
        home!!.setContentView(view)
    }

    /**
     * Answers the app's pending request for a picture with an image file: the camera's (the file is written where the
     * app asked, EXTRA_OUTPUT) or a picked one (the file's uri comes back).
     */
    fun photo(file: File) {
        require(file.isFile) { "no image file $file" }
        val shadow = shadowOf(activity)
        var request = shadow.nextStartedActivityForResult
        while (request != null && request.intent.action != Intent.ACTION_GET_CONTENT && !request.intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            request = shadow.nextStartedActivityForResult
        }
        request ?: error("the app asks for no picture")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) {
            file.copyTo(File(output.path!!), overwrite = true)
            shadow.receiveResult(request.intent, Activity.RESULT_OK, null)
        } else {
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file.absoluteFile)))
        }
    }

    /** Sets the building's configuration value [name] (a BuildingConfig property: a flag, an enum or a text) to [value]. */
    fun config(name: String, value: String) {
        val setter = BuildingConfig::class.java.methods.first { it.name == "set" + name.replaceFirstChar { c -> c.uppercase() } }
        val type = setter.parameterTypes[0]
        @Suppress("UNCHECKED_CAST")
        setter.invoke(BuildingConfig, when {
            type == Boolean::class.javaPrimitiveType -> value.toBooleanStrict()
            type.isEnum -> (type.enumConstants as Array<Enum<*>>).first { it.name == value }
            else -> value
        })
    }

    /**
     * Hands the running activity an intent with [action], as a launcher shortcut or a notification would; a deep link
     * (`swp://app/<name> [extra=value...]`) or `shortcut <id>` (one of the app's launcher shortcuts) starts the activity
     * anew with it, as a tapped link or shortcut does.
     */
    fun intent(action: String) {
        val link = when {
            action.startsWith("shortcut ") -> activity.getSystemService(ShortcutManager::class.java).dynamicShortcuts.first { it.id == action.substringAfter(' ') }.intent
            "://" in action -> action.split(" ").let { args -> Intent(Intent.ACTION_VIEW, Uri.parse(args[0])).also { link ->
                args.drop(1).map { it.split("=", limit = 2) }.forEach { (name, value) -> value.toLongOrNull()?.let { link.putExtra(name, it) } ?: link.putExtra(name, value) } } }
            else -> null
        }
        if (link != null) return deliver(link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        deliver(Intent(action).setPackage(activity.packageName))
    }

    /** An intent for the app's own activity: one that clears the task starts it afresh, else the running one gets it. */
    private fun deliver(intent: Intent) {
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            activity.finish()
            activity = Robolectric.buildActivity(activity.javaClass, intent).setup().get()
        } else Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(activity, intent)
    }

    private val notifications get() = shadowOf(activity.getSystemService(NotificationManager::class.java))

    /** A push from the app's server, as Firebase hands it on: its data as `key=value` pairs split by `|`. */
    fun push(data: String) {
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("swp@fcm.example")
            .setData(data.split("|").associate { it.substringBefore("=") to it.substringAfter("=") }).build())
    }

    private var shown = emptySet<android.app.Notification>()

    /** Prints the notifications the app showed since the last time (a push's, a foreground service's). */
    private fun newNotifications() = (notifications.allNotifications - shown).forEach { note ->
        val extras = note.extras
        println("* ${extras.getCharSequence("android.title")}: ${extras.getCharSequence("android.text")} ${note.actions.orEmpty().map { it.title }}")
    }.also { shown = notifications.allNotifications.toSet() }

    /** Firebase hands the app a new push token [token] (PushMessageService.onNewToken); the server's pushes to it queue in target/push. */
    fun token(token: String) {
        Robolectric.buildService(PushMessageService::class.java).create().get().onNewToken(token)
        pushToken = token
    }

    private var pushToken: String? = null

    /** Delivers the pushes the stand-in server sent to the app's token (its outbox target/push/<token>.txt), as Firebase would. */
    fun serverPushes() {
        val outbox = File("target/push/$pushToken.txt")
        val pushes = if (outbox.exists()) outbox.readLines().also { outbox.delete() } else emptyList()
        if (pushes.isEmpty()) println("no push for ${pushToken ?: "the app (no token yet)"}")
        pushes.filter { it.isNotBlank() }.forEach { push(it) }
    }

    /**
     * Taps the notification titled [action], or else the newest notification's button [action]; without one the newest
     * notification itself.
     */
    fun notification(action: String?) {
        val shown = notifications.allNotifications.sortedByDescending { it.`when` }
        val pending = if (action == null) shown.first().contentIntent
            else shown.firstOrNull { it.extras.getCharSequence("android.title")?.toString() == action }?.contentIntent
                ?: shown.flatMap { it.actions.orEmpty().toList() }.first { it.title.toString() == action }.actionIntent
        val intent = shadowOf(pending).savedIntent
        if (pending.isActivity) deliver(intent)
        else if (pending.isService && !IntentService::class.java.isAssignableFrom(Class.forName(intent.component!!.className))) activity.startService(intent)
        else Robolectric.buildIntentService(Class.forName(intent.component!!.className).asSubclass(IntentService::class.java), intent).handleIntent()
    }

    /** Adds a contact with an e-mail to the phone's contacts, and lets the app read them (as a person allowing it would). */
    fun contact(email: String, name: String) {
        contacts.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.DISPLAY_NAME, name)
            put(ContactsContract.CommonDataKinds.Email.DATA1, email)
        })
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    private val contacts by lazy { HostContacts.register() }

    /** The person allows the app a permission when it asks (e.g. `allow ACCESS_FINE_LOCATION`). */
    fun allow(permission: String) = shadowOf(activity.application).grantPermissions("android.permission.$permission")

    fun screenshot(file: File) {
        val screen = root
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Reads one command a line: `texts`, `tap <text or id>`, `type <id or hint> <text>`, `select <spinner id or text> <item>`,
     * `scroll [<id>] [up]`, `back`, `photo <image file>`, `contact <e-mail> <name>`, `allow <permission>`,
     * `intent <action|deep link|shortcut id>`, `config <name> <value>`, `push [<key=value|...>]`, `token <token>`,
     * `update <version code> [<days>]`, `notification [<title or button>]`, `reader` (a BIOSTAR reader comes into range),
     * `wait [<ms>]`, `screenshot <file.png>`, `widget` (the home screen with the app's widget,
     * until `back`), `quit`.
     */
    private var toast: android.widget.Toast? = null
    private var updateShown: Any? = null

    fun run(input: BufferedReader) {
        settle(1500)
        while (true) {
            val line = input.readLine()?.trim() ?: return
            if (line.isEmpty() || line.startsWith("#")) continue
            val (command, rest) = line.split(" ", limit = 2).let { it[0] to it.getOrNull(1)?.trim() }
            println("> $line")
            try {
                when (command) {
                    "texts" -> texts().forEach { println(it) }
                    "tap" -> tap(rest!!)
                    "type" -> rest!!.split(" ", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
                    "select" -> rest!!.split(" ", limit = 2).let { select(it[0], it.getOrElse(1) { "" }) }
                    "scroll" -> scroll(rest?.removeSuffix("up")?.trim()?.ifEmpty { null }, rest?.endsWith("up") != true)
                    "back" -> back()
                    "photo" -> photo(File(rest!!))
                    "intent" -> intent(rest!!)
                    "config" -> rest!!.split(" ", limit = 2).let { config(it[0], it.getOrElse(1) { "" }) }
                    "contact" -> rest!!.split(" ", limit = 2).let { contact(it[0], it.getOrElse(1) { "" }) }
                    "wait" -> settle(rest?.toLongOrNull() ?: 2000)
                    "screenshot" -> screenshot(File(rest ?: "screen.png")).also { println("saved ${File(rest ?: "screen.png").absolutePath}") }
                    "widget" -> widget()
                    "allow" -> allow(rest!!)
                    "push" -> rest?.let { push(it) } ?: serverPushes()
                    "token" -> token(rest!!)
                    "update" -> rest!!.split(" ").let { PlayStore.offer(it[0].toInt(), it.getOrNull(1)?.toInt()) }
                    "notification" -> notification(rest)
                    "reader" -> println(when (BiostarReader(java.security.KeyFactory.getInstance("EC").generatePublic(java.security.spec.X509EncodedKeySpec(
                            java.util.Base64.getDecoder().decode(System.getProperty("swp.building.key"))))).approach(this)) {
                        1 -> "reader: the door opens"; 2 -> "reader: refused"; else -> "reader: the phone did not connect" })
                    "quit" -> return
                    else -> println("unknown command: $command")
                }
            } catch (e: Exception) {
                println("! ${e.message ?: e}")
            }
            settle()
            // The display draws a frame (a pager's smooth scroll moves on drawn frames).
            root.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            settle(100)
            newNotifications()
            // A toast the app showed.
            ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("~ " + ShadowToast.getTextOfLatestToast()) }
            // An update flow the app started in the Play Store.
            PlayStore.manager?.takeIf { it.isImmediateFlowVisible || it.isConfirmationDialogVisible }?.takeIf { it !== updateShown }?.let {
                updateShown = it
                println("^ Play Store: " + if (it.isImmediateFlowVisible) "immediate update" else "flexible update")
            }
            // What the app hands on to the phone's other apps (a call, a web page, the calendar, a share...); one for
            // this app's own screen (as a notification's service starts it) reaches the running activity.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { intent ->
                if (intent.component?.className == activity.javaClass.name) return@forEach deliver(intent)
                val extras = intent.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }
                println("-> " + listOfNotNull(intent.action, intent.dataString, intent.type, intent.component?.className, extras).joinToString(" "))
            }
        }
    }

    private fun views(view: View = root): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Whether any of the view lies within the screen (a pager's other pages lie beside it). */
    private fun onScreen(view: View): Boolean {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return at[0] < root.width && at[0] + view.width > 0 && at[1] < root.height && at[1] + view.height > 0
    }

    private fun idName(view: View): String? = if (view.id > 0) runCatching { activity.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun find(target: String): View? {
        val shown = views().filter { it.isShown && onScreen(it) }
        return shown.firstOrNull { idName(it) == target }
            ?: shown.firstOrNull { it is TextView && it.text.toString().equals(target, ignoreCase = true) }
            ?: shown.firstOrNull { it is TextView && it.hint?.toString().equals(target, ignoreCase = true) }
            ?: shown.firstOrNull { it is TextView && it.text.toString().contains(target, ignoreCase = true) }
            ?: shown.firstOrNull { it.contentDescription?.toString().equals(target, ignoreCase = true) }
    }
}
