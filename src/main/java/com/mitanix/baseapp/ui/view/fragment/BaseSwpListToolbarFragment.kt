/*
 * Extends the paged list screen with a collapsing toolbar and two diagonal shapes whose heights
 * follow the app bar's scroll offset. When collapsing is enabled, onViewCreated sets the title,
 * its typeface and the support action bar. If navigation is enabled, it also hands the toolbar to
 * the hosting BaseActivity and maps the navigation button to back. An offset listener is added
 * only when viewModel.slgFamily is true, and each offset resizes both diagonals against one
 * maximum height. onResume posts a relayout of both diagonals. With collapsing disabled, the app
 * bar, the diagonals and the overlay are hidden instead.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import eu.dralania.swp.aota1185.R.id as BindingIds
import eu.dralania.swp.aota1185.R.font as FontIds
import eu.dralania.swp.aota1185.R.dimen as ViewResIds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import app.ext.android.TemperatureUtils
import app.ext.android.ViewUtils
import kotlin.reflect.KClass

abstract class BaseSwpListToolbarFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseSwpListFragmentViewModel<*>, ADAPTER_ITEM_TYPE : Any>(
    classType: KClass<VIEW_MODEL>,
    @LayoutRes layoutId: Int
) : BaseSwpListFragment<DATA_BINDING, VIEW_MODEL, ADAPTER_ITEM_TYPE>(
    classType = classType,
    layoutId = layoutId
) {

    /**
     * When null, the collapsing toolbar title is left unset.
     */
    @StringRes
    open val titleResId: Int? = null

    open val isNavigationEnabled = true

    open val isCollapsingEnabled = true

    /**
     * Maximum height of the diagonal layouts
     */
    private val diagonalFrameLayoutMaxHeight: Int by lazy {
        // Read on the first resize. It throws if the fragment is not attached to a context at that
        // moment.
        context!!.resources.getDimension(ViewResIds.diagonalMaxHeight).toInt()
    }

    /**
     * ******************************************************************
     * View Setup
     * ******************************************************************
     */

    /**
     * Lays out the diagonal again after it has been resized.
     */
    private fun requestFirstDiagonalLayout() {
        _viewById<SwpDiagonalLayout>(BindingIds.diagonalLayout)?.requestLayout()
    }

    private fun requestSecondDiagonalLayout() {
        _viewById<SwpDiagonalLayout>(BindingIds.secondDiagonalLayout)?.requestLayout()
    }

    private fun setupCollapsingToolbar() {
        _viewById<CollapsingToolbarLayout>(BindingIds.collapsingToolbar)?.apply {
            setCollapsedTitleTypeface(TemperatureUtils.getTypeface(context, FontIds.primary))
            setExpandedTitleTypeface(TemperatureUtils.getTypeface(context, FontIds.primary))
            // The same typeface is used for the collapsed and the expanded title.
            titleResId?.let { title = getString(it) }
        }
        _viewById<Toolbar>(BindingIds.toolbar)?.also { toolbar ->
            (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        }
        // Without this listener the diagonals never resize and keep the heights from their layout.
        if (viewModel.slgFamily) {
            _viewById<AppBarLayout>(BindingIds.appBarLayout)?.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { layout, offset -> onAppBarOffsetChanged(layout, offset) }
            )
        }
        if (isNavigationEnabled) {
            setupToolbar()
        }
    }

    /**
     * AppBar Offset
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout?, offset: Int) {
        resizeDiagonalLayouts(offset)
    }

    /**
     * ******************************************************************
     * Toolbar Navigation
     * ******************************************************************
     */

    private fun setupToolbar() {
        _viewById<Toolbar>(BindingIds.toolbar)?.apply {
            (requireActivity() as BaseActivity).setToolbar(this)
            setNavigationOnClickListener(::onNavigationClicked)
        }
        configureActionBar()
    }

    private fun onNavigationClicked(view: View) {
        // The navigation button behaves exactly like the system back action.
        requireActivity().onBackPressed()
    }

    /**
     * ******************************************************************
     * Toolbar Layout Resize
     * ******************************************************************
     */

    /**
     * Resizes the diagonal layouts to follow the app bar offset.
     */
    open fun resizeDiagonalLayouts(offset: Int) {
        _viewById<SwpDiagonalLayout>(BindingIds.diagonalLayout)?.also {
            val layoutParams = it.layoutParams as ViewGroup.LayoutParams
            // The offset is 0 when the app bar is expanded and negative while it collapses. With a
            // maximum of 200 px and an offset of -150, the new height is 50. With an offset of
            // -250, it is -50, which is clamped to 0 here.
            val newHeight = diagonalFrameLayoutMaxHeight + offset
            // The first diagonal is clamped so it never gets a negative height and can collapse
            // fully to 0. The app bar dispatches its offset on each of its layouts, and assigning layoutParams requests
            // another one, so a height that stays the same keeps its params (else the screen lays itself out for ever).
            if (layoutParams.height == newHeight.coerceAtLeast(0)) return@also
            layoutParams.height = if (newHeight <= 0) 0 else newHeight
            it.layoutParams = layoutParams
        }
        _viewById<SwpDiagonalLayout>(BindingIds.secondDiagonalLayout)?.also {
            val layoutParams = it.layoutParams as ViewGroup.LayoutParams
            val newHeight = diagonalFrameLayoutMaxHeight + offset
            // The second diagonal stops at 2 px instead of 0, so in the -50 case above it keeps a
            // 2 px height. The same same-height check avoids a needless layout request.
            if (layoutParams.height == newHeight.coerceAtLeast(2)) return@also
            layoutParams.height = if (newHeight <= 2) 2 else newHeight
            it.layoutParams = layoutParams
        }
    }

    /**
     * ******************************************************************
     * POST setup
     * ******************************************************************
     */

    override fun onResume() {
        super.onResume()
        // Posting defers each relayout until the view's queued work has run, after the view is
        // attached on resume.
        _viewById<SwpDiagonalLayout>(BindingIds.diagonalLayout)?.post { requestFirstDiagonalLayout() }
        _viewById<SwpDiagonalLayout>(BindingIds.secondDiagonalLayout)?.post { requestSecondDiagonalLayout() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The choice is made once per view, so subclasses must fix isCollapsingEnabled before
        // onViewCreated runs.
        if (isCollapsingEnabled) {
            setupCollapsingToolbar()
        } else {
            _viewById<AppBarLayout>(BindingIds.appBarLayout)?.also { ViewUtils.hide(it) }
            _viewById<CollapsingToolbarLayout>(BindingIds.collapsingToolbar)?.also { ViewUtils.hide(it) }
            _viewById<SwpDiagonalLayout>(BindingIds.diagonalLayout)?.also { ViewUtils.hide(it) }
            _viewById<SwpDiagonalOvaIconOverlayLayout>(BindingIds.diagonalOverlay)?.also { ViewUtils.hide(it) }
            _viewById<SwpDiagonalLayout>(BindingIds.secondDiagonalLayout)?.also { ViewUtils.hide(it) }
        }
    }
}
