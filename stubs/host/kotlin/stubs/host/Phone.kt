package stubs.host

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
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
        System.setProperty("swp.api.host", server.baseUrl.trimEnd('/'))
        val result = JUnitCore.runClasses(PhoneSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** One run of the app on the Robolectric host, as a phone of 360 x 740 dp would show it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PhoneSession {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        Screen(activity).run(BufferedReader(InputStreamReader(System.`in`)))
    }
}

/** The screen of a running activity and the plain commands a person gives it. */
class Screen(private val activity: Activity) {

    /** The window a person sees on top: a showing dialog's, else the activity's. */
    private val root: View get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

    /** Lets the main looper run, and the app's background calls answer, for about [millis] ms. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The texts shown on the screen, top to bottom, each with its view's id name where it has one. */
    fun texts(): List<String> = views().filterIsInstance<TextView>()
        .filter { it.isShown && it.text.isNotBlank() && onScreen(it) }
        .map { view -> idName(view)?.let { "${view.text} [$it]" } ?: view.text.toString() }

    fun tap(target: String) {
        var view: View? = find(target) ?: error("nothing on the screen shows or is named \"$target\"")
        while (view != null && !view.isClickable) view = view.parent as? View
        (view ?: error("\"$target\" can't be tapped")).performClick()
    }

    fun type(target: String, text: String) {
        // A field is found by its own id or hint, or by the layout around it (a TextInputLayout's id or hint).
        val field = find(target)?.let { view -> views(view).firstOrNull { it is EditText } } as? EditText
            ?: error("no field \"$target\" on the screen")
        field.requestFocus()
        field.setText(text)
    }

    fun scroll(target: String?, down: Boolean = true) {
        val view = target?.let { find(it) } ?: views().firstOrNull {
            it.isShown && (it is RecyclerView || it is NestedScrollView || it is android.widget.ScrollView || it is ViewPager || it is ViewPager2)
        } ?: error("nothing to scroll")
        val step = if (down) 1 else -1
        when (view) {
            is ViewPager -> view.currentItem = view.currentItem + step
            is ViewPager2 -> view.currentItem = view.currentItem + step
            // As a finger's drag: a list first collapses the app bar above it (nested scrolling).
            is RecyclerView -> view.nestedScrollBy(0, step * view.height * 3 / 4)
            else -> view.scrollBy(0, step * view.height * 3 / 4)
        }
    }

    fun back() = activity.onBackPressed()

    /** Adds a contact with an e-mail to the phone's contacts, and lets the app read them (as a person allowing it would). */
    fun contact(email: String, name: String) {
        contacts.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.DISPLAY_NAME, name)
            put(ContactsContract.CommonDataKinds.Email.DATA1, email)
        })
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    private val contacts by lazy { HostContacts.register() }

    fun screenshot(file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Reads one command a line: `texts`, `tap <text or id>`, `type <id or hint> <text>`,
     * `scroll [<id>] [up]`, `back`, `contact <e-mail> <name>`, `wait [<ms>]`, `screenshot <file.png>`, `quit`.
     */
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
                    "scroll" -> scroll(rest?.removeSuffix("up")?.trim()?.ifEmpty { null }, rest?.endsWith("up") != true)
                    "back" -> back()
                    "contact" -> rest!!.split(" ", limit = 2).let { contact(it[0], it.getOrElse(1) { "" }) }
                    "wait" -> settle(rest?.toLongOrNull() ?: 2000)
                    "screenshot" -> screenshot(File(rest ?: "screen.png")).also { println("saved ${File(rest ?: "screen.png").absolutePath}") }
                    "quit" -> return
                    else -> println("unknown command: $command")
                }
            } catch (e: Exception) {
                println("! ${e.message ?: e}")
            }
            settle()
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
    }
}
