/*
 * Checks the shared-element transition names set by BaseListAdapter, the deep link helpers and the
 * emulator check under Robolectric. A name is the view id's entry name, then the list key and the
 * position. A row and its detail view built with the same key and position therefore match.
 * Unbinding restores the bare entry name, and create gathers a row's named views into navigator
 * extras.
 */
package com.mitanix.base.ui.view

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import deeplink.BundleArgumentUtils
import emulator.EmulatorDetector
import eu.dralania.swp.aota1185.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list-to-detail transition names, the deep link arguments and the emulator check (plain Application: App is not in the build yet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseListAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun listRowAndDetailViewShareTheTransitionName() {
        val row = ImageView(context).apply { id = R.id.imgAction }
        val detail = ImageView(context).apply { id = R.id.imgAction }
        // bind on the row and bindListItem on the detail view give the same name for key forum and
        // position 3.
        BaseListAdapter.bind(row, "forum", 3)
        BaseListAdapter.bindListItem(detail, "forum", 3)
        assertEquals("imgAction_forum_3", ViewCompat.getTransitionName(row))
        assertEquals(ViewCompat.getTransitionName(row), ViewCompat.getTransitionName(detail))

        BaseListAdapter.unbindListItem(detail)
        assertEquals("imgAction", ViewCompat.getTransitionName(detail))
    }

    @Test
    fun extrasHoldTheNamedViewsOfTheRow() {
        val image = ImageView(context).apply { id = R.id.imgAction }
        val row = FrameLayout(context).apply { addView(image) }
        // With a null key the name keeps only the position, imgAction_0.
        BaseListAdapter.applyTransitionName(image, null, 0)

        // No view in the row has txtActionName, so the extras hold one entry: the image and its
        // name.
        val extras = BaseListAdapter.create(listOf(R.id.imgAction, R.id.txtActionName), row)
        assertEquals(mapOf(image to "imgAction_0"), extras.sharedElements)
    }

    @Test
    fun deepLinkArgumentsComeFromTheIntent() {
        val intent = Intent(Intent.ACTION_VIEW).putExtras(bundleOf("eventItemId" to 7L))
        // The deep link intent sits under NavController's key, and its extras are what
        // extractArguments returns. An empty bundle gives null.
        val arguments = bundleOf(NavController.KEY_DEEP_LINK_INTENT to intent)
        assertEquals(7L, BundleArgumentUtils.extractArguments(arguments)!!.getLong("eventItemId"))
        assertNull(BundleArgumentUtils.extractArguments(Bundle()))
        assertEquals("swp://app/dashboard", BundleArgumentUtils.getDeepLinkUri("dashboard"))
    }

    @Test
    fun robolectricIsNoEmulator() {
        var isEmulator: Boolean? = null
        // Telephony checks are off, so the result rests on the other checks alone.
        EmulatorDetector.with(context).setCheckTelephony(false).detect { isEmulator = it }
        assertFalse(isEmulator!!)
    }
}
