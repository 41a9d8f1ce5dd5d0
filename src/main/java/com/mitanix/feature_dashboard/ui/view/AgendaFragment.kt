/*
 * Shows the agenda widgets in a RecyclerView. While loading, a skeleton placeholder covers the
 * list, and pull-to-refresh asks the view model to reload. The lazily built adapter routes item
 * actions to the photo picker, gallery dialog, map, email, dialer, browser and permission
 * launchers. The adapter and skeleton are created once per view: onDestroyView detaches both, and
 * the next onViewCreated rebinds them. The two LiveData observers drive the skeleton, the refresh
 * spinner and the empty-state view.
 */
package com.mitanix.feature_dashboard.ui.view

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.AgendaViewModel
import databinding.AgendaBinding
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import com.mitanix.feature_dashboard.R
import splitties.toast.longToast
import app.util.dial
import app.util.openMap
import app.ext.android.visibleIf
import app.dashboard.Widget
import app.dashboard.WidgetItem

class AgendaFragment : BaseSwpFragment<AgendaBinding, AgendaViewModel>(
    AgendaViewModel::class,
    R.layout.fragment_agenda
) {
    /**
     * Must stay lazy, because it reads locationPermission and backgroundLocationPermission, which
     * are declared further down. Built eagerly, it would capture them before they are initialised.
     */
    private val widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
            viewModel.savedStates,
            DashboardType.AGENDA,
            {
                // The bottom sheet is shown first. Then takePhoto hands the resulting uri back to
                // the adapter's callback.
                galleryBottomSheetDialog.show()
                takePhoto { uri ->
                    it(uri)
                }
            },
            { selectedImage, images ->
                GalleryDialogFragment.show(childFragmentManager, selectedImage, images)
            },
            { viewModel.postMessage(it) },
            {
                // Does nothing if the fragment is detached and context is null.
                context?.openMap(
                    BuildingConfig.buildingGpsLat,
                    BuildingConfig.buildingGpsLng,
                    BuildingConfig.buildingName
                )
            },
            NewValueLiveData(),
            { email ->
                requireContext().email(email)
            },
            { requireContext().dial(it) },
            { requireContext().browse(it) },
            { invitation, _, _, _ -> },
            locationPermission,
            backgroundLocationPermission
        )
    }

    /**
     * registerForActivityResult has to run while the fragment is being created, which a property
     * initializer guarantees. The result is a map from each permission to whether it was granted.
     */
    private val locationPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        longToast("permission granted $it")
    }

    private val backgroundLocationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        longToast("background permission granted $it")
    }

    /**
     * Cached per view. It is cleared in onDestroyView, so the getter below binds a fresh skeleton
     * to the new RecyclerView.
     */
    private var skeletonViewHolder: SkeletonScreen? = null

    /**
     * The first access also calls show(). So calling hideSkeleton on a fresh view shows the
     * skeleton and then hides it at once.
     */
    private val skeletonView: SkeletonScreen
        get() = skeletonViewHolder ?: Skeleton
            .bind(binding.recyclerView)
            .adapter(widgetAdapter)
            .load(R.layout.item_app_widget_skeleton)
            .color(R.color.skeletonColor)
            .count(3)
            .show()
            .also { skeletonViewHolder = it }

    /**
     * Set true once the skeleton has been hidden. This makes repeated hideSkeleton calls no-ops
     * until showSkeleton resets it.
     */
    private var skeletonShown = false

    private fun hideSkeleton() {
        if (!skeletonShown) {
            skeletonView.hide()
            skeletonShown = true
        }
    }

    private fun showSkeleton() {
        skeletonShown = false
        skeletonView.show()
    }

    override val screenName: String?
        get() = screenTitle

    private var screenTitle: String? = null

    /**
     * Prevent this fragment to keep a reference (adapter) in his view
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        // Stops the next view from reusing a skeleton bound to the destroyed RecyclerView.
        skeletonViewHolder = null
        super.onDestroyView()
    }

    private var isFirstLaunch = true

    override fun onResume() {
        super.onResume()
        // After the first resume, every later view creation (such as returning to this screen)
        // takes the postponed-transition path in onViewCreated.
        isFirstLaunch = false
    }

    private val scrollTouchListener = ScrollTouchListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Delays the enter transition until the list is about to draw; it resumes in the
        // doOnPreDraw below.
        if (!isFirstLaunch) postponeEnterTransition()

        val recyclerView = binding.recyclerView

        recyclerView.itemAnimator?.setAddDuration(1_200)
        // Stops a settling fling on a new touch-down, without consuming the event.
        recyclerView.addOnItemTouchListener(scrollTouchListener)

        recyclerView.adapter = widgetAdapter

        if (!isFirstLaunch) recyclerView.doOnPreDraw { startPostponedEnterTransition() }

        binding.swipeRefreshLayout.setupRefresh {
            viewModel.loadWidgets()
        }

        // Both observers use viewLifecycleOwner, so they end with the view and are added again for
        // each new view.
        observeWidgets()
    }

    private fun observeWidgets() = with(viewModel) {
        widgetsLiveData.observe(viewLifecycleOwner) {
            hideSkeleton()
            updateWidgets(it)
            // Hard cast: throws if the view is gone or the id is missing. The empty-state view
            // appears only when loading is false and the map is empty; a null loading value keeps
            // it hidden.
            val scrollView = view?.findViewById<View>(R.id.scroll_dashboard) as NestedScrollView
            scrollView.visibleIf(loadingState2.value == false && it.isEmpty())
        }

        loadingState2.observe(viewLifecycleOwner) {
            // A null loading value counts as not refreshing.
            binding.swipeRefreshLayout.isRefreshing = it ?: false
            if (!it) hideSkeleton() else showSkeleton()
        }
    }

    private fun updateWidgets(widgets: Map<Widget, List<WidgetItem>>) {
        // Falls back to id 0 when no user is loaded.
        widgetAdapter.setLastSelectedId(viewModel.user.value?.buildingId ?: 0)
        // Each map entry becomes a (widget, items) pair, in the map's iteration order.
        widgetAdapter.submitList(widgets.mapNotNull { it.toPair() })
    }
}
