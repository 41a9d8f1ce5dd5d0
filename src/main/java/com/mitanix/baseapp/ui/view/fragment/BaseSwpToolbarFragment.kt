/*
 * Lays out the shared header of these fragments: a collapsing toolbar, an app bar and up to three
 * diagonal background views. When the collapsing toolbar is enabled, onViewCreated runs
 * setupToolbar. That sets the title fonts and text, installs the toolbar as the activity's support
 * action bar and, for slgFamily view models, ties app bar scrolling to applyDiagonalOffset; it
 * then enables or disables up navigation. Otherwise all header views are hidden. onResume posts a
 * re-layout of both diagonals, and subclasses steer all of this by overriding titleResId and the
 * two enable flags.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout

import app.ext.android.TemperatureUtils
import app.ext.android.ViewUtils
import eu.dralania.swp.aota1185.R.id as BindingIds
import eu.dralania.swp.aota1185.R.dimen as ViewIds
import app.resources.ViewResIds

import kotlin.reflect.KClass

abstract class BaseSwpToolbarFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel> constructor(
    classType: KClass<VIEW_MODEL>,
    @LayoutRes layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * Title resource of the collapsing toolbar; null shows a blank title.
     */
    open val titleResId: Int? = null
    /**
     * When false, setupToolbar skips setupActionBar and only turns off the up arrow of the current
     * support action bar.
     */
    open val isActionBarEnabled: Boolean = true
    /**
     * When false, the app bar, the collapsing toolbar and all three diagonal views are hidden, and
     * no toolbar setup or offset listener is installed.
     */
    open val isCollapsingToolbarEnabled: Boolean = true

    private val diagonalMaxHeight: Int
        get() = diagonalMaxHeightLazy.value
    /**
     * Read from resources on first use, which needs an attached context, then reused; the pixel
     * dimension is truncated to Int.
     */
    private val diagonalMaxHeightLazy = lazy {
        context!!.resources.getDimension(ViewIds.diagonalMaxHeight).toInt()
    }

    /**
     * Resizes the diagonal layouts by the app bar offset.
     */
    open fun applyDiagonalOffset(offset: Int) {
        val topDiagonalView = view?.findViewById<View>(BindingIds.diagonalLayout) as? SwpDiagonalLayout
        // The app bar dispatches its offset on each of its layouts, and assigning layoutParams requests another
        // one, so a view whose height stays the same keeps its params (else the screen lays itself out for ever).
        topDiagonalView?.run {
            // AppBarLayout offsets are 0 when fully expanded and negative while collapsing, so
            // with diagonalMaxHeight 300 an offset of -120 gives 180 and -400 is clamped to 0.
            val newHeight = (diagonalMaxHeight + offset).coerceAtLeast(0)
            if (layoutParams.height != newHeight) layoutParams = layoutParams.apply { height = newHeight }
        }

        val overlay = view?.findViewById<View>(BindingIds.diagonalOverlay) as? SwpDiagonalOvaIconOverlayLayout
        overlay?.run {
            // The overlay stays 180 pixels taller than the top diagonal; with max 300 and offset
            // -400 it becomes 80 instead of 0.
            val newHeight = (diagonalMaxHeight + offset + 180).coerceAtLeast(0)
            if (layoutParams.height != newHeight) layoutParams = layoutParams.apply { height = newHeight }
        }


        val relativeDiagonalView = view?.findViewById<View>(BindingIds.secondDiagonalLayout) as? SwpDiagonalLayout
        relativeDiagonalView?.run {
            // Unlike the top diagonal, which can reach 0, the second one never shrinks below 2
            // pixels.
            val newHeight = (diagonalMaxHeight + offset).coerceAtLeast(2)
            if (layoutParams.height != newHeight) layoutParams = layoutParams.apply { height = newHeight }
        }
    }

    private fun relayoutDiagonalLayout() {
        (view?.findViewById<View>(BindingIds.diagonalLayout) as? SwpDiagonalLayout)
            ?.requestLayout()
    }

    private fun relayoutSecondDiagonalLayout() {
        (view?.findViewById<View>(BindingIds.secondDiagonalLayout) as? SwpDiagonalLayout)
            ?.requestLayout()
    }

    private fun setupToolbar() {
        val toolbar = view?.findViewById<View>(BindingIds.collapsingToolbar) as? CollapsingToolbarLayout
        toolbar?.run {
            // Collapsed and expanded titles use the same typeface.
            setCollapsedTitleTypeface(TemperatureUtils.getTypeface(context, ViewResIds.ID_CONTAINER))
            setExpandedTitleTypeface(TemperatureUtils.getTypeface(context, ViewResIds.ID_CONTAINER))
            // Set before the slgFamily and action bar branches, so a subclass's own onViewCreated,
            // such as the menu fragment's, can still overwrite it afterwards.
            title =
                titleResId?.run { getString(this) } ?: " "
        }

        val defaultToolbar = view?.findViewById<View>(BindingIds.toolbar) as? Toolbar
        defaultToolbar?.run {
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
            // Any supportActionBar calls require this call to be executed previously.
        }

        // Diagonal resizing is driven only by this listener, so on screens whose view model is not
        // slgFamily the diagonals keep their layout heights while the app bar scrolls.
        if (viewModel.slgFamily) {
            (view?.findViewById<View>(BindingIds.appBarLayout) as? AppBarLayout)?.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { it, offset ->
                    onAppBarOffsetChanged(
                        it,
                        offset
                    )
                }
            )
        }

        if (isActionBarEnabled) {
            // The host activity must be a BaseActivity here, as setupActionBar casts to it.
            setupActionBar()
        } else {
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        applyDiagonalOffset(offset)
    }

    private fun setupActionBar() {
        val toolbar = view?.findViewById<View>(BindingIds.toolbar) as? Toolbar
        toolbar?.run {
            val baseActivity = requireActivity() as BaseActivity
            // Repeats the support action bar assignment from setupToolbar, then hands the same
            // toolbar to BaseActivity.setToolbar before configureActionBar runs.
            baseActivity.setSupportActionBar(this)

            baseActivity.setToolbar(this)
            // The navigation icon acts as back; once the fragment is detached, activity is null
            // and the click does nothing.
            setNavigationOnClickListener { onNavigateUpClicked(it) }
        }
        configureActionBar()
    }

    private fun onNavigateUpClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Both re-layouts are posted to the views' message queues, so requestLayout runs after
     * onResume returns; missing diagonal views are skipped.
     */
    override fun onResume() {
        super.onResume()
        // re-layout the diagonal backgrounds after resuming
        (view?.findViewById<View>(BindingIds.diagonalLayout) as? SwpDiagonalLayout)
            ?.post { relayoutDiagonalLayout() }
        (view?.findViewById<View>(BindingIds.secondDiagonalLayout) as? SwpDiagonalLayout)
            ?.post { relayoutSecondDiagonalLayout() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the collapsing toolbar off, no offset listener is added, so the hidden diagonals
        // keep their heights.
        if (isCollapsingToolbarEnabled) {
            setupToolbar()
        } else {
            (this.view?.findViewById<View>(BindingIds.appBarLayout) as? AppBarLayout)
                ?.let { ViewUtils.hide(it) }
            (this.view?.findViewById<View>(BindingIds.collapsingToolbar) as? CollapsingToolbarLayout)
                ?.let { ViewUtils.hide(it) }
            (this.view?.findViewById<View>(BindingIds.diagonalLayout) as? SwpDiagonalLayout)
                ?.let { ViewUtils.hide(it) }
            (this.view?.findViewById<View>(BindingIds.diagonalOverlay) as? SwpDiagonalOvaIconOverlayLayout)
                ?.let { ViewUtils.hide(it) }
            (this.view?.findViewById<View>(BindingIds.secondDiagonalLayout) as? SwpDiagonalLayout)
                ?.let { ViewUtils.hide(it) }
        }
    }

    /**
     * Replaces the title set from titleResId; does nothing if the layout has no collapsing
     * toolbar.
     */
    fun setTitleRes(resId: Int) {
        (view?.findViewById<View>(BindingIds.collapsingToolbar) as? CollapsingToolbarLayout)
            ?.title = getString(resId)
    }

}
