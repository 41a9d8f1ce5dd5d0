/*
 * Shows a dashboard as a RecyclerView of widget groups supplied by the view model, with a skeleton
 * placeholder while loading, swipe-to-refresh, and a bottom sheet of invitation actions.
 * onViewCreated attaches the adapter and touch listener, then subscribes to the view model's
 * LiveData. Widget map updates hide the skeleton and submit the groups, while a true empty-state
 * value brings the skeleton back. Adapter callbacks route photo picks, gallery previews, messages,
 * map, email, dial, browse and invitation requests to the view model or platform helpers, and two
 * permission launchers report location grants back to it. While resumed, a main-thread handler
 * loop keeps feeding resumedState, which the adapter receives.
 */
package com.mitanix.feature_dashboard.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.feature_dashboard.R
import app.databinding.MainboardBinding
import app.ext.android.setVisible
import app.dashboard.Dashboard
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.browse
import org.jetbrains.anko.email
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.util.dial
import app.util.openMap
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

class MainboardFragment : BaseSwpToolbarFragment<MainboardBinding, MainboardViewModel>(
        MainboardViewModel::class, R.layout.fragment_mainboard) {

    private val toolbarTitleResId: Int? by lazy {
        viewModel.dashboardType.slgTitleRes
    }

    /**
     * Falls back to true both when the key is absent and when the fragment has no arguments at
     * all.
     */
    private val showToolbar: Boolean by lazy {
        arguments?.getBoolean("showToolbar", true) ?: true
    }

    private var isHomeEnabled = false
    private var subtitle: String? = null

    /**
     * Becomes false on the first onResume, so only a view recreated after that, such as on return
     * from the back stack, postpones its enter transition.
     */
    private var isFirstResume = true
    private var skeletonShown = false

    private val resumedState = NewValueLiveData<Boolean>()

    override val screenName: String? get() = viewModel.screenName

    /**
     * Both launchers are property initializers, so they are registered during construction, as the
     * Activity Result API requires; they are handed to the adapter, which decides when to launch
     * them.
     */
    private val locationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
                onLocationPermissionResult(grants)
            }
    private val backgroundLocationLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                onBackgroundPermissionResult(it)
            }

    /**
     * Lazy and owned by the fragment, so the same adapter outlives view destruction and is
     * reattached in each onViewCreated.
     */
    private val widgetAdapter: WidgetAdapter by lazy {
        WidgetAdapter(
                viewModel.savedStates,
                viewModel.dashboardType,
                {
                    galleryBottomSheetDialog.show()
                    // Wraps the adapter's callback, so a file later passed to photoCallback
                    // reaches the widget that asked for it.
                    photoCallback = { file -> it(file) }
                },
                { image, images ->
                    GalleryDialogFragment.show(childFragmentManager, image, images)
                },
                { text ->
                    viewModel.postMessage(text)
                },
                {
                    // Does nothing when the fragment is detached and has no context.
                    context?.let {
                        it.openMap(
                                BuildingConfig.buildingGpsLat,
                                BuildingConfig.buildingGpsLng,
                                BuildingConfig.buildingName
                        )
                    }
                },
                resumedState,
                { address -> requireContext().email(address) },
                { number -> requireContext().dial(number) },
                { url -> requireContext().browse(url) },
                { document, offset, originList, extras ->
                    viewModel.beginInvitation(document, offset, originList, extras)
                },
                locationPermissionLauncher,
                backgroundLocationLauncher
        )
    }

    private fun onRefreshingChanged(refreshing: Boolean?) {
        // A null value leaves the refresh indicator as it is.
        refreshing?.let { binding.swipeRefresh?.isRefreshing = it }
    }

    private fun onVisibleChanged(visible: Boolean) {
        // Only true restarts the skeleton; false does nothing here, because the next widget update
        // hides it.
        if (visible) startSkeleton()
    }

    private fun onEmptyUpdate(dashboard: Dashboard?) {
    }

    private fun startSkeleton() {
        // Reset first so the next widget update is allowed to hide this skeleton.
        skeletonShown = false
        skeleton.show()
    }

    private fun viewModelObserve() {
        viewModel.dashboard.observe(viewLifecycleOwner) { onEmptyUpdate(it) }

        viewModel.widgetsByGroup.observe(viewLifecycleOwner) { onWidgetMapChanged(it) }

        viewModel.loadingState.observe(viewLifecycleOwner) { onRefreshingChanged(it) }

        viewModel.emptyState.observe(viewLifecycleOwner) { onVisibleChanged(it) }

        // The emitted value is ignored; each event only re-reads the pending invitation and
        // updates the sheet buttons.
        viewModel.refreshEvent.observe(viewLifecycleOwner, Observer { onGuestStatusChanged(it) })
    }

    private fun onGuestStatusChanged(refresh: Boolean?) {
        val invitation = viewModel.pendingInvitation()
        // Buttons are enabled only when the invitation has an end date; the status comes from the
        // first guest, defaulting to SCHEDULED when there is no invitation or no guest.
        updateInvitationButtons(
                invitation?.invitation?.dateInterval?.end != null,
                invitation?.invitation?.guests?.firstOrNull()?.status ?: GuestStatusType.SCHEDULED
        )
    }

    private fun onWidgetMapChanged(widgetGroups: Map<Widget, List<WidgetItem>>) {
        // The skeleton must be hidden before submitting, so the real list replaces the placeholder
        // rows.
        onWidgetsLoaded()
        submitWidgets(widgetGroups)
    }

    private fun onWidgetsLoaded() {
        // skeletonShown guards against calling skeleton.hide() twice for the same loading cycle;
        // startSkeleton resets it to false before showing the skeleton again.
        if (!skeletonShown) {
            skeleton.hide()
            skeletonShown = true
        }
        // Animates only when loading is explicitly false; a null value, before any load state,
        // skips it.
        if (viewModel.loadingState.value == false) binding.recyclerView?.startLayoutAnimation()
    }

    private fun submitWidgets(widgetGroups: Map<Widget, List<WidgetItem>>) {
        // A missing user or building id is passed as 0L.
        widgetAdapter.setLastSelectedId(viewModel.currentUser.value?.buildingId ?: 0L)
        // The map becomes a list of (Widget, items) pairs in the map's iteration order.
        widgetAdapter.submitList(widgetGroups.toList())
    }

    private fun onLocationPermissionResult(granted: Map<String, Boolean>) {
        granted.let {
            // Fine location counts as granted if any entry in the result is true, e.g. {first:
            // false, second: true} gives true.
            viewModel.postPermissionResult(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    granted.containsValue(true)
            )
        }
    }

    private fun onBackgroundPermissionResult(granted: Boolean) {
        viewModel.postPermissionResult(Manifest.permission.ACCESS_BACKGROUND_LOCATION, granted)
    }

    private var skeletonScreen: SkeletonScreen? = null

    /**
     * The first access after a view is created binds three placeholder rows over recyclerView,
     * shows them at once and caches the screen; widgetAdapter is the adapter the list returns to
     * when hidden. Later accesses reuse the cache until onDestroyView clears it.
     */
    private val skeleton: SkeletonScreen get() = skeletonScreen ?: run {
        Skeleton.bind(binding.recyclerView)
                .adapter(widgetAdapter)
                .load(R.layout.widget_skeleton)
                .color(R.color.skeleton_bgd)
                .count(3)
                .show()
    }.also { skeletonScreen = it }

    /**
     * Inflating with a null parent is intended, because the layout becomes a dialog's content.
     */
    @SuppressLint("InflateParams")
    override fun createBottomSheetDialog(): BottomSheetDialog {
        val activity = requireActivity()
        val bottomSheetLayout = layoutInflater.inflate(R.layout.bottom_sheet_my_invitations, null)

        val dialog = activity.createBottomSheetDialog(bottomSheetLayout)

        // Each lookup asserts the id exists in the inflated sheet; a missing view throws.
        dialog.findViewById<View>(R.id.leave_now)!!.onClick { viewModel.createInvitation() }

        dialog.findViewById<View>(R.id.leave_scheduled)!!.onClick { viewModel.resendInvitation() }

        dialog.findViewById<View>(R.id.stay_longer)!!.onClick { viewModel.updateInvitation() }

        // Leaving asks for confirmation first; only OK deletes the invitation, and No just closes.
        dialog.findViewById<View>(R.id.leave)!!.onClick {
            requireActivity().createActivityDialog(
                    getString(R.string.leave_warning_question),
                    null,
                    true,
                    R.mipmap.ic_info,
                    Triple(getString(R.string.global_action_ok), R.drawable.ic_tick) {
                        viewModel.deleteInvitation()
                    },
                    Triple(getString(R.string.global_action_no), R.drawable.ic_not) { }
            ).show()
        }

        return dialog
    }

    /**
     * Silently does nothing while bottomSheetDialog is null or a view is not a TextView.
     */
    private fun updateInvitationButtons(enabled: Boolean, type: GuestStatusType) {
        // stay_longer is not in this list, so its enabled state is never changed here.
        for (resId in listOf(R.id.leave_now, R.id.leave_scheduled, R.id.leave)) {
            (bottomSheetDialog?.findViewById<View>(resId) as? TextView)?.let {
                it.isEnabled = enabled
                it.isClickable = enabled
                it.isFocusable = enabled
            }
        }
        (bottomSheetDialog?.findViewById<View>(R.id.leave_now) as? TextView)?.let {
            // A null flag counts as not set and hides the button, since only an explicit false
            // shows it with SCHEDULED.
            it.setVisible(viewModel.getInvitationFlag() == false && type == GuestStatusType.SCHEDULED)
        }
        (bottomSheetDialog?.findViewById<View>(R.id.leave_scheduled) as? TextView)?.let {
            it.setVisible(type == GuestStatusType.SCHEDULED)
        }
        (bottomSheetDialog?.findViewById<View>(R.id.stay_longer) as? TextView)?.let {
            // Shown exactly when both SCHEDULED buttons are hidden.
            it.setVisible(type != GuestStatusType.SCHEDULED)
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private val scrollListener = object : RecyclerView.OnItemTouchListener {

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // A touch down while the list is still settling halts the scroll
            if (e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                rv.stopScroll()
            }
            // Never consumes the event, so the list still scrolls and taps reach items.
            return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    // Posts a tick every second while the fragment is resumed
    private val refreshRunnable = object : Runnable {
        override fun run() {
            // postValue is used with false, while onResume sets true synchronously, so the adapter
            // sees true first and then false each second.
            resumedState.postValue(false)
            // Re-posts itself, so the loop runs until onPause removes it.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onDestroyView() {
        // Releases the adapter from the destroyed view's RecyclerView, and the cached skeleton is
        // dropped so the next view binds a new one to its own list.
        binding.recyclerView?.adapter = null
        skeletonScreen = null
        skeletonShown = false
        super.onDestroyView()
    }

    fun isPostponedByHome(): Boolean = isHomeEnabled

    override val isCollapsingToolbarEnabled: Boolean get() = showToolbar

    override val titleResId: Int? get() = toolbarTitleResId

    fun getSubtitle(): String? = subtitle

    override fun onPause() {
        super.onPause()
        // Without this, the one-second loop would keep running while the fragment is paused.
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Cleared before any later view recreation, so onViewCreated knows this is a return rather
        // than the first display.
        isFirstResume = false
        resumedState.setValue(true)
        // The first tick runs on a later main-loop pass, after the true value has been set.
        handler.post(refreshRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transition waits until the list first draws with its adapter attached, and
        // doOnPreDraw below resumes it.
        if (!isFirstResume) postponeEnterTransition()

        // Slows item insertion animations to 1.2 seconds.
        binding.recyclerView?.itemAnimator?.addDuration = 1200L

        binding.recyclerView?.addOnItemTouchListener(scrollListener)

        binding.recyclerView?.adapter = widgetAdapter

        if (!isFirstResume) binding.recyclerView?.doOnPreDraw { startPostponedEnterTransition() }

        binding.swipeRefresh?.let { it.setupRefresh { viewModel.reloadDashboard() } }

        // Observing last, with viewLifecycleOwner, means updates find the adapter attached, and
        // subscriptions end with the view and are renewed on each onViewCreated.
        viewModelObserve()
    }
}
