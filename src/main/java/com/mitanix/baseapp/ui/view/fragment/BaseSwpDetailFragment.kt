/*
 * Base for detail screens that bind a list item's views and reveal their content in two stages.
 * onViewCreated sets the first stage: the description is shown, the expanded title uses an
 * alternative colour, and the content group is hidden. It also binds or unbinds detailViews from
 * the listName and listItemPosition arguments, sets up the toolbar, and registers a navigation
 * listener that onDestroyView removes. postViewUpdates is the second stage: it re-lays the
 * description, switches to the normal title colour and fades in the content. It runs from the end
 * callback given to setupTransitionAnimation, immediately on a state restore, or otherwise after a
 * 1200 ms delay.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import kotlin.math.abs
import kotlin.reflect.KClass
import kotlinx.coroutines.delay
import eu.dralania.swp.aota1185.R.color as ColorResIds
import eu.dralania.swp.aota1185.R.font as FontResIds
import eu.dralania.swp.aota1185.R.id as ViewResIds
import app.ext.android.TemperatureUtils
import app.ext.android.hide
import app.ext.android.show

abstract class BaseSwpDetailFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
        classType: KClass<VIEW_MODEL>,
        @LayoutRes layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * Subclasses override this with the views that show the list item; with null, nothing is bound
     * or unbound.
     */
    open val detailViews: List<View>? = null

    /**
     * Active only between onViewCreated and onDestroyView; on each destination change it shows the
     * description again if the view still exists.
     */
    private val destinationListener =
            NavController.OnDestinationChangedListener { controller, destination, arguments ->
                // after navigation, make description view visible
                (view?.findViewById<View>(ViewResIds.descriptionText) as? TextView)?.apply {
                    show()
                }
            }

    /**
     * Held in a field so the same callback serves both the transition end and the delayed path in
     * onViewStateRestored.
     */
    private val transitionEndedListener: () -> Unit = {
        postViewUpdates()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransitionAnimation(endCallback = transitionEndedListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the registration made in onViewCreated so the listener does not outlive the view;
        // an IllegalArgumentException is ignored.
        try {
            (requireActivity() as BaseActivity).navController.removeOnDestinationChangedListener(destinationListener)
        } catch (ex: IllegalArgumentException) {
            // Nothing to do
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(ViewResIds.descriptionText) as? TextView)?.apply {
            show()
        }
        (this.view?.findViewById<View>(ViewResIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
            setExpandedTitleTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    view.context,
                                    ColorResIds.titleColorAlt
                            )
                    )
            )
        }

        (this.view?.findViewById<View>(ViewResIds.contentGroup) as? ViewGroup)?.apply {
            hide()
        }

        val listName = arguments?.getString("listName")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all; arguments with a listName but no position bind position 0.
        val listItemPosition = arguments?.getInt("listItemPosition")

        detailViews?.forEach { view ->
            if (listItemPosition == null)
                BaseListAdapter.unbindListItem(view)
            else
                BaseListAdapter.bindListItem(
                        view = view,
                        listName = listName,
                        position = listItemPosition
                )
        }

        setupToolbar()
        // The cast assumes the host is a BaseActivity; only IllegalArgumentException from the
        // registration is ignored.
        try {
            (requireActivity() as BaseActivity).navController.addOnDestinationChangedListener(destinationListener)
        } catch (ex: IllegalArgumentException) {
            // Nothing to do
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // restored state: update the views right away
        if (savedInstanceState != null)
            postViewUpdates()
        else
        // otherwise update the views after a delay
            bgWork {
                delay(1200)
                transitionEndedListener()
            }
    }

    private fun setupToolbar() {
        // The collapsed title typeface is set only while a context is attached.
        context?.let {
            (view?.findViewById<View>(ViewResIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
                setCollapsedTitleTypeface(
                        TemperatureUtils.getTypeface(it, FontResIds.fontRegularName)
                )
            }
        }
        (view?.findViewById<View>(ViewResIds.toolbar) as? Toolbar)?.apply {
            (requireActivity() as BaseActivity).setSupportActionBar(this)
            (requireActivity() as BaseActivity).setToolbar(this)
        }

        (view?.findViewById<View>(ViewResIds.appBar) as? AppBarLayout)?.apply {
            // fade of content view based on toolbar position
            addOnOffsetChangedListener { appBar, verticalOffset ->
                (view?.findViewById<View>(ViewResIds.contentContainer) as? ConstraintLayout)?.apply {
                    // Example: with totalScrollRange 400, an offset of -100 gives alpha 0.75, and
                    // a fully collapsed offset of -400 gives 0.
                    alpha = 1 - abs(verticalOffset.toFloat() / appBar.totalScrollRange)
                }
            }
        }

        // Runs after the toolbar has been installed as the action bar.
        configureActionBar()
    }

    private fun postViewUpdates() {
        // post updates of text view, collapsing toolbar and content
        (view
                ?.findViewById<View>(ViewResIds.descriptionText) as? TextView)
                ?.apply {
                    post {
                        refreshTextView(this)
                    }
                }
        (view
                ?.findViewById<View>(ViewResIds.collapsingToolbar) as? CollapsingToolbarLayout)
                ?.apply {
                    post {
                        // Replaces the titleColorAlt set in onViewCreated with the normal
                        // titleColor.
                        applyExpandedTitleColor(this)
                    }
                }

        (view
                ?.findViewById<View>(ViewResIds.contentGroup) as? ViewGroup)
                ?.apply {
                    post {
                        fadeInView(this)
                    }
                }
    }

    private fun refreshTextView(view: TextView) {
        view.apply {
            // hide the text view and show it again, so it lays out anew once the transition is over
            hide()
            show()
        }
    }

    private fun applyExpandedTitleColor(view: CollapsingToolbarLayout) {
        view.apply {
            setExpandedTitleTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    ColorResIds.titleColor
                            )
                    )
            )
        }
    }

    // Fades in the content group if it is not visible yet.
    private fun fadeInView(view: ViewGroup) {
        // The visibility check makes a later call a no-op once the group has been shown.
        if (view.visibility != View.VISIBLE) {
            // Alpha 0 to 1 over 300 ms, accelerating; the group is only marked visible when the
            // animation ends.
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.interpolator = AccelerateInterpolator()
            fadeIn.duration = 300
            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                    // Nothing to do
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view.show()
                }

                override fun onAnimationStart(animation: Animation?) {
                    // Nothing to do
                }
            })

            view.startAnimation(fadeIn)
        }
    }
}
