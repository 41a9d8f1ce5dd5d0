/*
 * Turns a list of widget and item-list pairs into dashboard rows, choosing one view holder class
 * per widget type. Every holder it creates gets the same listener object, and every bind gets the
 * same header-click lambda. Together they route taps to navigation calls on the injected
 * InvitationSender, to analytics events, or to callbacks passed in by the host screen. Nested
 * lists share one RecycledViewPool and the caller's scroll-state map, so a widget's inner scroll
 * position survives rebinding. The host sets lastSelectedId, and the secondary action reads it
 * when the tap happens.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseListAdapter
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.viewholder.AboutAppViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AccessViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AmenitiesEmptyViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CanteenWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ContactViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.DocumentViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ElevatorsWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GalleryViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GuideWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.NoOpWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.NotSignedUserViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.OnboardingWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParkingWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PollWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ProfileViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PublicTransportViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetRecyclerViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetViewHolder
import analytics.sendAnalytics
import app.dashboard.ContentBlock
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.invitation.InvitationSender
import com.mitanix.baseapp.data.repository.AppStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * widgetScrollStates belongs to the caller and outlives the holders, so holders can store and
 * restore inner scroll positions under string keys. The launchers and the other callbacks are
 * handed on to holders or called from the listener, and the adapter never invokes them on its own.
 */
class WidgetAdapter(
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    private val dashboardType: DashboardType,
    private val onCanteenTakeOrPickPhoto: (takenPhotoUriCallback: (Uri) -> Unit) -> Unit,
    private val onShowGalleryCallback: (selectedImage: Image, list: List<Image>?) -> Unit,
    private val onErrorAppeared: (String) -> Unit,
    private val onNavigateToBuilding: () -> Unit,
    private val updateTimesEvent: NewValueLiveData<Boolean>,
    private val onEmailClicked: (String) -> Unit,
    private val onCallClicked: (String) -> Unit,
    private val onBrowseClicked: (String) -> Unit,
    private val onMyInvitationClicked: (Invitation, String?, Int, FragmentNavigator.Extras?) -> Unit,
    private val locationPermission: ActivityResultLauncher<Array<String>>,
    private val backgroundLocationPermission: ActivityResultLauncher<String>
) : BaseListAdapter<Pair<Widget, List<WidgetItem>>, WidgetViewHolder<*>>(ItemDiffCallback),
    KoinComponent {

    /**
     * One pool is handed to every holder that contains a nested list, so inner rows of the same
     * view type can be reused across widgets instead of being inflated again for each one.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()
    /**
     * These three are lazy Koin lookups, resolved the first time a listener method or header click
     * reads them, not when the adapter is built.
     */
    private val analytics: FirebaseAnalytics by inject()
    private val viewModel: InvitationSender by inject()
    private val appStateRepository: AppStateRepository by inject()
    /**
     * Stays 0 until setLastSelectedId is called; onSecondaryAction reads the value current at tap
     * time, not at bind time.
     */
    private var lastSelectedId: Long = 0

    /**
     * A single instance serves every holder, so it must hold no per-row state; the only changing
     * value it reads is lastSelectedId.
     */
    private val listener = object : WidgetActionListener {
        override fun onPrimaryAction(
            metaData: Long,
            metaCode: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        ) {
            // The override renames the interface parameters, so a holder's contentId, widgetName
            // and position arrive here as metaData, metaCode and entityId.
            viewModel.navigateToPrimaryItem(metaData, metaCode, entityId, extras)
        }

        override fun onSecondaryAction(
            metaData: Long,
            metaCode: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        ) {
            // Unlike the primary action, this also passes lastSelectedId as the second argument,
            // between the content id and the code.
            viewModel.navigateToSecondaryItem(
                metaData,
                lastSelectedId,
                metaCode,
                entityId,
                extras
            )
        }

        override fun onEmailTapped(email: String) {
            // Logs a ContentEvents event with action EmailTap, then hands the address unchanged to
            // the host's onEmailClicked.
            trackEvent("EmailTap")
            onEmailClicked(email)
        }

        override fun onDocumentOpened(documentUrl: String) {
            // A document URL goes to the same onBrowseClicked callback used for plain browsing;
            // only the analytics action OpenDocument sets it apart.
            trackEvent("OpenDocument")
            onBrowseClicked(documentUrl)
        }

        override fun onBookingSelected(extras: FragmentNavigator.Extras?) {
            viewModel.navigateToBooking(extras)
        }

        override fun onTakePhoto(takenPhotoUriCallback: (uri: Uri) -> Unit) {
            // The callback passes through untouched, and the host calls it with the photo's Uri
            // once one is taken or picked.
            onCanteenTakeOrPickPhoto(takenPhotoUriCallback)
        }

        override fun onActionClick(
            id: Long,
            metaCode: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        ) {
            viewModel.navigateToItem(id, metaCode, entityId, extras)
        }

        override fun onSurveyOpened(extras: FragmentNavigator.Extras) {
            viewModel.openSurvey(extras)
        }

        override fun onInvitationAction(invitation: Invitation, metaCode: String?, entityId: Int, extras: FragmentNavigator.Extras?) {
            onMyInvitationClicked(invitation, metaCode, entityId, extras)
        }

        override fun onEventSelected(
            id: Long,
            metaCode: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        ) {
            viewModel.openEvent(id, metaCode, entityId, extras)
        }

        override fun onCompaniesOpened() {
            viewModel.startInvite()
        }

        override fun onContentBlockSelected(
            contentBlock: ContentBlock,
            metaCode: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        ) {
            // Only the block's id is passed on, together with this adapter's dashboardType, so the
            // destination knows which dashboard it was opened from.
            viewModel.openContentBlock(dashboardType, contentBlock.id, metaCode, entityId, extras)
        }

        override fun onAllBlocksOpened() {
            viewModel.openAllBlocks()
        }

        override fun onProfileCallTapped(extras: FragmentNavigator.Extras) {
            // Built inline rather than through trackEvent because this event carries an extra
            // context entry set to profile.
            analytics.sendAnalytics("ContentEvents", bundleOf("action" to "CallTap", "context" to "profile"))
            viewModel.navigateToProfile(extras)
        }

        override fun onShowAll() {
            viewModel.showAll()
        }

        // Me, as the bottom bar's item opens it: sign-in for a user who is not signed in (the sign-in widget's button).
        override fun onOpenDetails() {
            // Reads the sign-in state at tap time, so the same widget button opens the profile or
            // asks for login as the state changes.
            if (appStateRepository.requireState().authState.isSignedIn) viewModel.openMyProfile() else viewModel.requestLogin()
        }

        override fun onPhoneTapped(phone: String) {
            trackEvent("CallTap")
            onCallClicked(phone)
        }

        override fun onErrorShown(errorMessage: String) {
            onErrorAppeared(errorMessage)
        }

        override fun onLoginRequested() {
            viewModel.requestLogin()
        }

        override fun onOpenProducts() {
            viewModel.openReservationProducts()
        }

        override fun onWhatNowSelected(whatNow: WhatNow) {
            // Each branch logs its own action before acting; NAVIGATION calls the host's
            // onNavigateToBuilding instead of the InvitationSender.
            when (whatNow) {
                WhatNow.INVITE -> {
                    trackEvent("InviteInitiate")
                    viewModel.startInvite()
                }

                WhatNow.FACILITY_REPORT -> {
                    trackEvent("ReportInitiate")
                    viewModel.startFacilityReport()
                }
                WhatNow.NAVIGATION -> {
                    trackEvent("NavigationTap")
                    onNavigateToBuilding()
                }
            }
        }

        override fun onImageSelected(selectedImage: Image, list: List<Image>?) {
            onShowGalleryCallback(selectedImage, list)
        }
    }

    /**
     * Maps a widget header tap to its list screen. extra carries an id for CONTENT_BLOCK, SURVEYS
     * and LUNCHMENU, and null becomes 0L; for example, CONTENT_BLOCK with null opens
     * openContentBlockList(dashboardType, 0L). Any type not listed throws
     * IllegalArgumentException, so a holder may only offer a header tap for these types.
     */
    private val headerClickListener: (type: WidgetTypeJson, extra: Long?) -> Unit = { type, extra ->
        when (type) {
            WidgetTypeJson.NEWS -> viewModel.openForumList(ForumListType.NEWS)
            WidgetTypeJson.FORUM -> viewModel.openForumList(ForumListType.POST)
            WidgetTypeJson.MARKET -> viewModel.openForumList(ForumListType.MARKET)
            WidgetTypeJson.SPECIAL_OFFERS -> viewModel.openForumList(ForumListType.SPECIAL_OFFER)
            WidgetTypeJson.ONBOARDING, WidgetTypeJson.ABOUT_GUIDES -> viewModel.openGuides()
            // Both reservation types lead to the same screen, as do both invitation types further
            // down.
            WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetTypeJson.MY_RESERVATIONS ->
                viewModel.openReservations()
            WidgetTypeJson.RESERVATION_PRODUCTS -> viewModel.openReservationProducts()
            WidgetTypeJson.INVITATIONS, WidgetTypeJson.MY_INVITATIONS -> viewModel.openInvitations()
            WidgetTypeJson.COMMUNITY -> viewModel.openCommunity()
            WidgetTypeJson.RESTAURANTS ->
                viewModel.openRestaurants()
            WidgetTypeJson.CONTENT_BLOCK -> viewModel.openContentBlockList(dashboardType, extra ?: 0L)
            WidgetTypeJson.SURVEYS -> viewModel.openSurveys(extra ?: 0L)
            WidgetTypeJson.EVENTS -> viewModel.openEvents()
            WidgetTypeJson.LUNCHMENU -> viewModel.openLunchMenu(extra ?: 0L)
            WidgetTypeJson.COMPANIES -> viewModel.openCompanies()
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> viewModel.openNeighborhoodRetailers()
            // An empty amenities header goes to the host's building navigation, the same target as
            // WhatNow.NAVIGATION.
            WidgetTypeJson.AMENITIES_EMPTY -> onNavigateToBuilding()
            else -> throw IllegalArgumentException()
        }
    }

    private var clickListener: View.OnClickListener? = null

    override fun getOnClickListener(): View.OnClickListener? {
        return clickListener
    }

    /**
     * Lets the host read back the id it stored with setLastSelectedId.
     */
    fun getLastSelectedId(): Long = lastSelectedId

    /**
     * The view type is the ordinal of the widget's WidgetTypeJson name, and onCreateViewHolder
     * turns it back with values()[viewType]. Both sides must use the same enum, and every widget
     * of one type shares one holder class. Being final, subclasses cannot break that pairing.
     */
    final override fun getItemViewType(position: Int): Int {
        return getItem(position).first.name.ordinal
    }

    override fun onBindViewHolder(holder: WidgetViewHolder<*>, position: Int) {
        // The base class binding runs first; then the holder gets the widget, its item list and
        // the shared header lambda.
        super.onBindViewHolder(holder, position)
        // The cast below is unchecked and, because of erasure, never fails at runtime, so each
        // holder must itself cope with the WidgetItem list bound to its type.
        val item = getItem(position)
        (holder as WidgetViewHolder<WidgetItem>).bind(item.first, item.second, headerClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder<*> {
        // Reverses getItemViewType: the ordinal indexes straight into the enum's values.
        return when(WidgetTypeJson.values()[viewType]) {
            WidgetTypeJson.POLLS -> {
                val view = parent.inflateLayout(R.layout.item_poll_pager)
                PollWidgetViewHolder(view, listener, sharedViewPool, widgetScrollStates)
            }

            WidgetTypeJson.ACCESS -> {
                val view = parent.inflateLayout(R.layout.item_widget_access)
                // takeIf leaves the lambda only on the MAINBOARD dashboard with access login
                // enabled in BuildingConfig; on any other dashboard, or with the flag off,
                // AccessViewHolder receives null.
                val onLoginRequest = {
                    listener.onLoginRequested()
                }.takeIf { dashboardType == DashboardType.MAINBOARD && BuildingConfig.isAccessLoginEnabled() }

                // This holder gets both the foreground and the background location launchers,
                // while ELEVATORS below gets only the foreground one.
                AccessViewHolder(locationPermission, backgroundLocationPermission, view, onLoginRequest)
            }

            WidgetTypeJson.ONBOARDING -> {
                // ONBOARDING and ABOUT_GUIDES inflate the same pager layout but use different
                // holder classes.
                val view = parent.inflateLayout(R.layout.item_guide_pager)
                OnboardingWidgetViewHolder(view, listener, sharedViewPool, widgetScrollStates)
            }

            WidgetTypeJson.ABOUT_GUIDES -> {
                val view = parent.inflateLayout(R.layout.item_guide_pager)
                GuideWidgetViewHolder(view, listener, sharedViewPool, widgetScrollStates)
            }

            WidgetTypeJson.ELEVATORS -> {
                val view = parent.inflateLayout(R.layout.item_elevators)
                ElevatorsWidgetViewHolder(locationPermission, view, listener, sharedViewPool)
            }

            WidgetTypeJson.PARKING_RESERVATIONS -> {
                val view = parent.inflateLayout(R.layout.item_parking)
                // This holder gets neither the listener nor the pool, so its taps never reach this
                // adapter's listener.
                ParkingWidgetViewHolder(view)
            }

            WidgetTypeJson.TRANSPORTS -> {
                val view = parent.inflateLayout(R.layout.item_widget_public_transport)
                // The holder receives the host's updateTimesEvent live data instead of the
                // listener.
                PublicTransportViewHolder(view, updateTimesEvent)
            }

            WidgetTypeJson.GALLERY -> {
                val view = parent.inflateLayout(R.layout.about_gallery_list_item_view)
                GalleryViewHolder(view, listener)
            }

            WidgetTypeJson.ABOUT_DOCUMENTS -> {
                val view = parent.inflateLayout(R.layout.about_documents_list_item_view)
                DocumentViewHolder(view, listener)
            }

            WidgetTypeJson.ABOUT_CONTACTS -> {
                val view = parent.inflateLayout(R.layout.about_contacts_list_item_view)
                ContactViewHolder(view, listener)
            }

            WidgetTypeJson.PROFILE -> {
                val view = parent.inflateLayout(R.layout.item_widget_profile)
                ProfileViewHolder(view, listener)
            }

            WidgetTypeJson.ABOUT_APP -> {
                val view = parent.inflateLayout(R.layout.about_app_list_item_view)
                AboutAppViewHolder(view, listener)
            }

            WidgetTypeJson.NOT_SIGNED_USER -> {
                val view = parent.inflateLayout(R.layout.item_widget_not_signed_user)
                NotSignedUserViewHolder(view, listener)
            }

            WidgetTypeJson.PENDING_USER -> {
                val view = parent.inflateLayout(R.layout.item_widget_pending_user)
                // A pending user's widget gets a holder with only a view, with no listener and no
                // pool.
                NoOpWidgetViewHolder(view)
            }

            WidgetTypeJson.AMENITIES_EMPTY -> {
                val view = parent.inflateLayout(R.layout.item_widget_amenities_empty)
                // The empty-amenities holder also gets only the view; its header tap still reaches
                // headerClickListener through bind.
                AmenitiesEmptyViewHolder(view)
            }

            WidgetTypeJson.LUNCHMENU -> {
                val view = parent.inflateLayout(R.layout.item_lunch_menu_pager)
                CanteenWidgetViewHolder(view, listener, sharedViewPool, widgetScrollStates)
            }

            else -> {
                // Any widget type not named above falls back to the generic list holder with the
                // shared pool and scroll states.
                val view = parent.inflateLayout(R.layout.item_widget)
                WidgetRecyclerViewHolder(view, listener, sharedViewPool, widgetScrollStates)
            }
        }
    }

    override fun onViewRecycled(holder: WidgetViewHolder<*>) {
        super.onViewRecycled(holder)
        // A holder going back to the recycle pool lets go of its inner list; the next bind sets it again.
        holder.release()
    }

    /**
     * Only stores the value; no row is notified, and the next secondary action picks it up.
     */
    fun setLastSelectedId(newId: Long) {
        lastSelectedId = newId
    }

    /**
     * The parent is passed so the layout params resolve, but attachToRoot stays false because
     * RecyclerView attaches item views itself.
     */
    private fun ViewGroup.inflateLayout(@LayoutRes layout: Int) = LayoutInflater.from(context).inflate(layout, this, false)

    /**
     * Every event shares the ContentEvents name and differs only in the action entry.
     */
    private fun trackEvent(action: String) =
        analytics.sendAnalytics("ContentEvents", bundleOf("action" to action))

    /**
     * Holders call into this contract; in this adapter it is implemented once, by the listener
     * field.
     */
    interface WidgetActionListener {
        fun onPrimaryAction(contentId: Long, widgetName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onSecondaryAction(contentId: Long, widgetName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onEmailTapped(email: String)
        fun onTakePhoto(takenPhotoUriCallback: (uri: Uri) -> Unit)
        fun onBookingSelected(extras: FragmentNavigator.Extras?)
        fun onActionClick(id: Long, metaCode: String?, entityId: Int, extras: FragmentNavigator.Extras?)
        fun onDocumentOpened(documentUrl: String)
        fun onProfileCallTapped(extras: FragmentNavigator.Extras)
        fun onShowAll()
        fun onOpenDetails()
        fun onOpenProducts()
        fun onSurveyOpened(extras: FragmentNavigator.Extras)
        fun onInvitationAction(invitation: Invitation, widgetName: String?, entityId: Int, extras: FragmentNavigator.Extras?)
        fun onEventSelected(id: Long, metaCode: String?, entityId: Int, extras: FragmentNavigator.Extras?)
        fun onCompaniesOpened()
        fun onContentBlockSelected(
            contentBlock: ContentBlock,
            widgetName: String?,
            entityId: Int,
            extras: FragmentNavigator.Extras?
        )
        fun onAllBlocksOpened()
        fun onPhoneTapped(phone: String)
        fun onErrorShown(errorMessage: String)
        fun onLoginRequested()
        fun onWhatNowSelected(whatNow: WhatNow)
        fun onImageSelected(selectedImage: Image, list: List<Image>?)
    }

    /**
     * Decides how a new list is matched against the old one, so rows update in place instead of
     * being rebuilt.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<Pair<Widget, List<WidgetItem>>>() {
        // Two access widgets always count as unchanged.
        override fun areContentsTheSame(
            oldItem: Pair<Widget, List<WidgetItem>>,
            newItem: Pair<Widget, List<WidgetItem>>
        ): Boolean = if (oldItem.first.name == WidgetTypeJson.ACCESS && newItem.first.name == WidgetTypeJson.ACCESS) {
            true
        } else {
            // Pair equality compares the widgets and then the lists element by element. For
            // example, if one news item changes, the widget type still matches, but this returns
            // false and the same row is rebound.
            oldItem == newItem
        }

        /**
         * Identity is the widget type alone, so two widgets of the same type in one list count as
         * the same item to DiffUtil.
         */
        override fun areItemsTheSame(
            oldItem: Pair<Widget, List<WidgetItem>>,
            newItem: Pair<Widget, List<WidgetItem>>
        ): Boolean = oldItem.first.name == newItem.first.name
    }
}
