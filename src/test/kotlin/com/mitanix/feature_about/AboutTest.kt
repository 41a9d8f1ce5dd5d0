/*
 * Drives AppActivity under Robolectric against a local API server that is started once for the
 * class. Each test signs in, builds the activity, then reaches an about screen either through a
 * navigator taken from Koin or by tapping the bottom bar. It checks the visible texts, raw
 * navigation destination ids, and the intents that taps start. Each action is followed by a settle
 * of some milliseconds before its result is read.
 */
package com.mitanix.feature_about

import com.mitanix.swp.testServer
import com.mitanix.swp.signIn
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import androidx.navigation.fragment.FragmentNavigator
import eu.dralania.swp.aota1185.R
import com.mitanix.swp.ui.activity.AppActivity
import navigation.AboutNavigator
import app.invitation.InvitationSender
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

/** About the building: the about hub, the guides and the neighbourhood retailers, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AboutTest {

    /**
     * Set by start, so every test must call start first; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppActivity
    private lateinit var screen: Screen

    /**
     * The app state is saved before the activity is built, so the app opens already signed in; the
     * settle lets the first screen load.
     */
    private fun start() {
        // Anna Novak (seed user 1) signed in on this phone earlier.
        signIn(server)
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        screen = Screen(activity)
        screen.settle(1500)
    }

    /**
     * All visible texts joined by newlines, so one contains check can search the whole screen and
     * a failure message prints it. The expected strings show that some entries carry a bracketed
     * name after the text.
     */
    private fun shown() = screen.texts().joinToString("\n")

    @Test
    fun `the about hub shows the building's contacts and documents, and a contact's call dials its number and a picture opens the gallery`() {
        start()
        // Goes straight to the about hub through the navigator bound in Koin, with no taps.
        GlobalContext.get().get<AboutNavigator>().openAboutSwp()
        screen.settle(3000)
        val hub = shown()
        for (text in listOf("Reception", "Facility manager", "House rules", "Evacuation plan")) {
            assertTrue("$text in\n$hub", hub.contains(text))
        }
        screen.tap("Call")
        screen.settle(500)
        // nextStartedActivity removes and returns the oldest intent the activity started, which
        // here is the one fired by the Call tap.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        // Percent-encoded spaces in the tel URI are turned back into spaces before the compare.
        assertEquals("tel:+420 222 111 000", dial.data.toString().replace("%20", " "))
        // A picture of the building's gallery (about-gallery, lifeInBuilding) opens the full-screen gallery.
        // (The host lays out no pages of the card's small pager, so its page tap goes straight to the gallery view's listener.)
        val pictures = activity.findViewById<ImageGalleryView>(R.id.image_gallery)
        // The listener gets the view's first image and empty navigator extras; !! fails the test
        // if either the listener or the image list is unset.
        pictures.onImageClickListener!!.invoke(pictures.images!!.first(), FragmentNavigator.Extras.Builder().build())
        screen.settle(1500)
        val gallery = shown()
        // The counter reads 1 / 2, so the gallery opened on the first of two pictures.
        assertTrue(gallery, gallery.contains("1 / 2"))
    }

    @Test
    fun `the about mainboard's building card shows the building's logo and opens the building information with its picture, facts and architect`() {
        start()
        // The bottom bar's About mainboard, then its building card (AboutBuildingViewHolder); the building's own
        // pictures come from its asset root (the stand-in server here).
        screen.tap("About")
        screen.settle(3000)
        // Only checks that the logo has some drawable, not which image it is.
        assertNotNull(activity.findViewById<android.view.View>(R.id.buildingCard).findViewById<ImageView>(R.id.logo).drawable)
        screen.tap("Example Tower")
        screen.settle(3000)
        // 37 is the raw destination id reached from the building card; a change to the navigation
        // graph's ids breaks this check.
        assertEquals(37, activity.navController.currentDestination!!.id)
        // No gallery: the building's about picture heads it.
        assertNotNull(activity.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<ImageView>(R.id.imageView).drawable)
        val info = shown()
        // The address, the description, a fact's label and its value, the architect and the about
        // text; the fact value must appear with its bracketed name, as in 12 [txtFactValue].
        for (text in listOf("Example Street 1, 110 00 Prague", "Twelve floors of offices", "Floors", "12 [txtFactValue]", "Eva Example", "A tower open to the street.")) {
            assertTrue("$text in\n$info", info.contains(text))
        }
    }

    @Test
    fun `the guides list opens a guide with its text and attachments, and an attachment opens its document`() {
        start()
        // The guides open through InvitationSender from Koin; 38 is the list's destination and 39
        // a single guide's.
        GlobalContext.get().get<InvitationSender>().openGuides()
        screen.settle(3000)
        assertEquals(38, activity.navController.currentDestination!!.id)
        val list = shown()
        for (name in listOf("Guides", "Your first day in the tower", "Bikes and showers", "Waste sorting", "Fire safety")) {
            assertTrue("$name in\n$list", list.contains(name))
        }
        screen.tap("Waste sorting")
        screen.settle(3000)
        assertEquals(39, activity.navController.currentDestination!!.id)
        val detail = shown()
        assertTrue(detail, detail.contains("Each floor's kitchen has bins"))
        screen.tap("waste-sorting.pdf")
        screen.settle(500)
        // The attachment opens as an ACTION_VIEW intent whose data is the file's full URL.
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://files.example/guides/waste-sorting.pdf", open.dataString)
    }

    @Test
    fun `the retailers list puts retailers first and leaves out disabled places, and a retailer opens with its contacts`() {
        start()
        // The About mainboard's retailers widget: its header opens the retailers (55), under their title.
        screen.tap("About")
        screen.settle(3000)
        // At most six scrolls, and each happens only while the retailers header is still not
        // shown; the tap below relies on the header having appeared.
        repeat(6) { if (!shown().contains("Neighborhood [header_title]")) { screen.scroll("recyclerView"); screen.settle(800) } }
        screen.tap("Neighborhood")
        screen.settle(3000)
        assertEquals(55, activity.navController.currentDestination!!.id)
        val texts = screen.texts()
        assertTrue("$texts", texts.contains("Neighbourhood retailers"))
        // indexOfFirst gives -1 when nothing matches. The check below therefore needs the bakery
        // and the grocer present and the ATM after both, for example indexes 0, 1 and 2; the order
        // between the two retailers is not checked.
        val bakery = texts.indexOfFirst { it.startsWith("Corner Bakery") }
        val grocer = texts.indexOfFirst { it.startsWith("Green Grocer") }
        val atm = texts.indexOfFirst { it.startsWith("City Bank ATM") }
        assertTrue("$texts", bakery >= 0 && grocer >= 0 && atm > bakery && atm > grocer)
        // A disabled place must not appear anywhere on the list.
        assertFalse("$texts", texts.any { it.startsWith("Closed Kiosk") })

        // A retailer's detail, and its call and web buttons.
        screen.tap("Corner Bakery")
        screen.settle(3000)
        // 53 is the retailer detail's destination, reached from the list at 55.
        assertEquals(53, activity.navController.currentDestination!!.id)
        val detail = shown()
        for (text in listOf("Bakery and coffee", "Tower Street", "Fresh bread and pastries from 7 am.")) {
            assertTrue("$text in\n$detail", detail.contains(text))
        }
        screen.tap("imgCall")
        screen.settle(500)
        // The call and web buttons each start one intent, and they are read in the order they were
        // tapped.
        assertEquals("tel:+420 222 000 111", shadowOf(activity).nextStartedActivity.data.toString().replace("%20", " "))
        screen.tap("imgWeb")
        screen.settle(500)
        assertEquals("https://cornerbakery.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun `the neighbours open by location tab, and a company opens with the contacts it has`() {
        start()
        // The About mainboard ends with the companies widget; its header opens the neighbours (14).
        screen.tap("About")
        screen.settle(3000)
        val companies = listOf("Acme Consulting", "Northwind Labs", "Bean There Cafe")
        // Scrolls until any one of the three companies shows, at most six times.
        repeat(6) { if (companies.none { shown().contains(it) }) { screen.scroll("recyclerView"); screen.settle(800) } }
        val widget = shown()
        assertTrue(widget, companies.any { widget.contains(it) })
        // The neighbours screen is opened through InvitationSender rather than by the widget's
        // header.
        GlobalContext.get().get<InvitationSender>().openCompanies()
        screen.settle(3000)
        assertEquals(14, activity.navController.currentDestination!!.id)
        val all = shown()
        for (name in listOf("All", "Ground floor", "3rd floor", "Acme Consulting", "Bean There Cafe", "Northwind Labs")) {
            assertTrue("$name in\n$all", all.contains(name))
        }
        // The 3rd floor's tab lists only the companies on that floor.
        screen.tap("3rd floor")
        screen.settle(3000)
        // The pager's smooth scroll moves on drawn frames, which the host draws only when asked.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        val floor = screen.texts()
        // startsWith rather than equality, because a list entry may carry more text after the
        // name.
        assertTrue("$floor", floor.any { it.startsWith("Acme Consulting") } && floor.any { it.startsWith("Northwind Labs") })
        assertFalse("$floor", floor.any { it.startsWith("Bean There Cafe") })

        screen.tap("Acme Consulting")
        screen.settle(3000)
        // 15 is a company's detail, reached from the neighbours at 14.
        assertEquals(15, activity.navController.currentDestination!!.id)
        val detail = shown()
        for (text in listOf("Strategy and change management", "3rd floor", "We help companies change the way they work.")) {
            assertTrue("$text in\n$detail", detail.contains(text))
        }
        // No Facebook page: its button does not show.
        assertFalse(activity.findViewById<android.view.View>(R.id.imgFacebook).isShown)
        screen.tap("imgLinkedin")
        screen.settle(500)
        assertEquals("https://linkedin.com/company/acme-consulting", shadowOf(activity).nextStartedActivity.dataString)
        screen.tap("imgMessage")
        screen.settle(500)
        // The message button starts ACTION_SENDTO with the address in EXTRA_EMAIL as an array;
        // single() fails if it holds zero addresses or more than one.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("office@acme-consulting.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    /** The next test's App starts Koin again in this same sandbox. */
    @After
    fun tearDown() = stopKoin()

    /**
     * One server is shared by all tests of the class, so any change a test makes to its store is
     * seen by the tests that run after it.
     */
    companion object {
        private lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = testServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
