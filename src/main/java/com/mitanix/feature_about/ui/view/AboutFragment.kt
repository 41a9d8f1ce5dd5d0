/*
 * Shows the About screen as a RecyclerView list fed by the view model's items LiveData, with a
 * skeleton placeholder while loading and pull-to-refresh that calls clearData on the view model.
 * onViewCreated sets up the list, then the observers, then the refresh. Each loading change stops
 * the refresh spinner and shows or hides the skeleton. A shared transitionPostponed flag delays
 * the enter transition until first draw when the view is rebuilt. Adapter callbacks log an action,
 * then open emails, phone numbers or URLs through the context's email, dial and browse helpers.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType
import com.mitanix.feature_about.ui.adapter.AboutListAdapter
import com.mitanix.feature_about.ui.viewmodel.AboutViewModel
import databinding.AboutBinding
import decoration.DividerDecoration
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import eu.dralania.swp.aota1185.R.string as AboutStringIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.color as LayoutIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import app.util.dial

class AboutFragment : BaseSwpToolbarFragment<AboutBinding, AboutViewModel>(AboutViewModel::class, FeatureAboutBR.about_fragment) {

    override val titleResId: Int? = AboutStringIds.about_title

    override val isActionBarEnabled: Boolean get() = hasFeatureEnabled

    override val screenName: String = "About"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored from saved state: don't postpone the enter transition
        if (savedInstanceState != null) {
            transitionPostponed = false
        }

        setupRecyclerView()
        observeViewModel()
        layoutSwp().setupRefresh {
            viewModel.clearData()
        }
    }

    private fun setupRecyclerView() {
        // postpone only when the view is created again
        if (transitionPostponed) postponeEnterTransition()
        with(rvItems()) {
            addItemDecoration(DividerDecoration(context))
            adapter = aboutListAdapter
            if (transitionPostponed) {
                // Releases the postponed transition on the first pre-draw, after the adapter's
                // rows are laid out; without it the transition postponed above is not started
                // here.
                doOnPreDraw {
                    startPostponedEnterTransition()
                }
            }
        }
        // Set after the first setup, so a later view rebuilt without saved state postpones.
        // onViewCreated clears it again whenever state is restored.
        transitionPostponed = true
    }

    private fun observeViewModel() {
        viewModel.items.observe(viewLifecycleOwner) { updateList(it) }
        viewModel.loading.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
    }

    /**
     * A null list is ignored, so the adapter keeps its current rows.
     */
    private fun updateList(list: List<Pair<AboutAdapterDataType, Any?>>?) {
        list?.let {
            aboutListAdapter.data = list
        }
    }

    /**
     * Lazy, so one adapter lives for the whole fragment instance and is reused by every rebuilt
     * view. The six lambdas are positional, so their order must match AboutListAdapter's
     * constructor.
     */
    private val aboutListAdapter: AboutListAdapter by lazy {
        AboutListAdapter(// @formatter:off
            { type, value -> viewModel.onCardTap(type, value) },
            // Image click
            { _, image, images, _ ->
                GalleryDialogFragment.show(childFragmentManager, image, images)
            },
            { email ->
                viewModel.logAction("EmailTap")
                requireContext().email(email)
            },
            { phone ->
                viewModel.logAction("CallTap")
                requireContext().dial(phone)
            },
            { url ->
                viewModel.logAction("OpenDocument")
                requireContext().browse(url)
            },
            {
                viewModel.logAction("FeedbackTap")
                // The feedback address comes from a string resource, not from the tapped item.
                val feedbackEmail = getString(AboutStringIds.about_app_feedback_mail)
                requireContext().email(feedbackEmail)
            }) // @formatter:on
    }

    private fun onLoadingChanged(loading: Boolean) {
        // The spinner is stopped on every loading change, whether loading starts or ends.
        layoutSwp().isRefreshing = false
        updateSkeleton(loading)
    }

    private var skeletonScreen: SkeletonScreen? = null
    /**
     * On first read for a view, this builds a five-row skeleton over the list, shows it and caches
     * it. Later reads return the cached one. If loading first arrives as false, this builds and
     * shows the skeleton, and updateSkeleton then hides it straight away.
     */
    private val skeletonView: SkeletonScreen
        get() = skeletonScreen ?: Skeleton.bind(rvItems())
            .adapter(aboutListAdapter)
            .load(FeatureAboutBR.item_about_skeleton)
            .color(LayoutIds.skeleton_color)
            .count(5)
            .show()
            .also { skeletonScreen = it }

    override fun onDestroyView() {
        // Both are reset so the next view binds a fresh skeleton to its own RecyclerView instead
        // of the destroyed one.
        skeletonScreen = null
        skeletonHidden = false
        super.onDestroyView()
    }

    private var skeletonHidden = false
    /**
     * Sequence true, false, false shows the skeleton, hides it once, then ignores the repeat. The
     * second false is skipped because skeletonHidden stays true until loading is true again.
     */
    private fun updateSkeleton(loading: Boolean) {
        if (!loading) {
            if (!skeletonHidden) {
                skeletonView.hide()
                skeletonHidden = true
            }
        } else {
            skeletonHidden = false
            skeletonView.show()
        }
    }

    private var transitionPostponed: Boolean = false

    /**
     * Read once, when the fragment object is constructed.
     */
    private val hasFeatureEnabled: Boolean = BuildingConfig.isSlgFamily()

    /**
     * Looks the view up on every call. It must only be called while the fragment's view exists,
     * because a null view fails the cast.
     */
    private fun rvItems(): RecyclerView = view?.findViewById<View>(ViewIds.rv_items) as RecyclerView

    private fun layoutSwp(): SwipeRefreshLayout = view?.findViewById<View>(ViewIds.layout_swp) as SwipeRefreshLayout
}
