/*
 * Builds, for one dashboard type, an ordered map from each visible widget to the items it shows,
 * taking those items from the feature repositories. updateWidgets stores the widget list,
 * sometimes inserting a lunch-menu widget, and starts fetching in the repository of every widget
 * that passes the sign-in and settings filters. startObserving attaches one shared observer to
 * every repository's fetching flag. Each time a flag turns false while no repository of a stored
 * widget is still fetching, publish filters the widgets, loads their items, sorts them by order
 * and posts the map to widgetsLiveData. The stored dashboardWidgets list is the state these steps
 * share, and nothing is published until startObserving has been called.
 */
package com.mitanix.feature_dashboard.data.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.base.data.repository.FetchRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.evmedex.data.repository.AboutRepository
import com.mitanix.evmedex.data.repository.ContactsRepository
import com.mitanix.evmedex.data.repository.DocumentsRepository
import com.mitanix.evmedex.data.repository.GalleryRepository
import com.mitanix.evmedex.data.repository.GuidesDashboardRepository
import com.mitanix.evmedex.data.repository.GuidesRepository
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.component_parking.data.repository.ParkingDashboardRepository
import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListDashboardRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_survey.data.repository.SurveyListRepository
import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * dashboardType is passed to the content-block repository, moves the access widget on MAINBOARD
 * and adds the empty-state widget on AMENITIES inside publish.
 */
class DashboardWidgetRepository(private val dashboardType: DashboardType) : KoinComponent {

    /**
     * Written only by publish, through postValue, so observers get each finished map on the main
     * thread even when the post comes from another thread.
     */
    val widgetsLiveData = MediatorLiveData<Map<Widget, List<WidgetItem>>>()

    private val signedInUserRepository: SignedInUserRepository by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val accessRepository: AccessRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    /**
     * The five forum repositories share one type, and the Koin qualifier named after each
     * ForumListType picks the instance, so each forum widget type reads its own list.
     */
    private val dashboardForumRepository: ForumListRepository by inject(named(ForumListType.DASHBOARD.name))
    private val newsForumRepository: ForumListRepository by inject(named(ForumListType.NEWS.name))
    private val postForumRepository: ForumListRepository by inject(named(ForumListType.POST.name))
    private val marketForumRepository: ForumListRepository by inject(named(ForumListType.MARKET.name))
    private val specialOffersForumRepository: ForumListRepository by inject(named(ForumListType.SPECIAL_OFFER.name))
    private val eventListRepository: EventListDashboardRepository by inject()
    private val surveyListRepository: SurveyListRepository by inject()
    /**
     * The same repository type is injected twice with different parameter objects, one for
     * RESTAURANTS and one for LUNCHMENU in the map below.
     */
    private val restaurantListDashboardRepository: CanteenListDashboardRepository by inject(parameters = RestaurantListParameters)
    private val lunchMenuListDashboardRepository: CanteenListDashboardRepository by inject(parameters = LunchMenuListParameters)
    private val pollRepository: PollListDashboardRepository by inject()
    private val myReservationRepository: MyReservationListRepository by inject()
    private val reservationRepository: ReservationProductListDashboardRepository by inject()
    private val companyListRepository: NeighboursCompaniesListRepository by inject(parameters = CompanyListRepositoryParameters)
    private val metricsRepository: MetricsListDashboardRepository by inject()
    private val guidesDashboardRepository: GuidesDashboardRepository by inject()
    private val guidesRepository: GuidesRepository by inject()
    private val transportRepository: PublicTransportDashboardRepository by inject()
    private val whatNowRepository: WhatNowDashboardRepository by inject()
    private val elevatorRepository: ElevatorRepository by inject()
    private val parkingRepository: ParkingDashboardRepository by inject()
    /**
     * The lambda passes this dashboard's type, so the content blocks are resolved for this
     * dashboard.
     */
    private val contentBlockListRepository: ContentBlockListRepository by inject(parameters = { parametersOf(dashboardType) })
    private val invitationRepository: MyInvitationListRepository by inject()
    private val documentsRepository: DocumentsRepository by inject()
    private val galleryRepository: GalleryRepository by inject()
    private val aboutRepository: AboutRepository by inject()
    private val contactsRepository: ContactsRepository by inject()
    private val placesRepository: PlacesRepository by inject()
    private val placeholderListRepository: PlaceholderListRepository by inject()

    /**
     * Building this map reads every injected property, so all the repositories are resolved when
     * the class is constructed, not when first used. Some instances serve more than one key:
     * myReservationRepository, invitationRepository, placeholderListRepository and
     * aboutRepository. loadItems casts each value to the type its branch expects, so a key mapped
     * here to a repository of another class throws ClassCastException at publish time.
     */
    private val repositories = mapOf<WidgetTypeJson, FetchRepository<*, *>>(
        WidgetTypeJson.ACCESS to accessRepository,
        WidgetTypeJson.COMMUNITY to dashboardForumRepository,
        WidgetTypeJson.EVENTS to eventListRepository,
        WidgetTypeJson.SURVEYS to surveyListRepository,
        WidgetTypeJson.LUNCHMENU to lunchMenuListDashboardRepository,
        WidgetTypeJson.POLLS to pollRepository,
        WidgetTypeJson.RESERVATIONS_ACTIVE to myReservationRepository,
        WidgetTypeJson.RESERVATION_PRODUCTS to reservationRepository,
        WidgetTypeJson.COMPANIES to companyListRepository,
        WidgetTypeJson.METRICS to metricsRepository,
        WidgetTypeJson.ONBOARDING to guidesDashboardRepository,
        WidgetTypeJson.TRANSPORTS to transportRepository,
        WidgetTypeJson.WHAT_NOW to whatNowRepository,
        WidgetTypeJson.ELEVATORS to elevatorRepository,
        WidgetTypeJson.PARKING_RESERVATIONS to parkingRepository,
        WidgetTypeJson.MY_INVITATIONS to invitationRepository,
        WidgetTypeJson.MY_RESERVATIONS to myReservationRepository,
        WidgetTypeJson.RESTAURANTS to restaurantListDashboardRepository,
        WidgetTypeJson.ABOUT_DOCUMENTS to documentsRepository,
        WidgetTypeJson.GALLERY to galleryRepository,
        WidgetTypeJson.ABOUT_CONTACTS to contactsRepository,
        WidgetTypeJson.NEIGHBORHOOD_RETAILERS to placesRepository,
        WidgetTypeJson.INVITATIONS to invitationRepository,
        WidgetTypeJson.PROFILE to signedInUserRepository,
        WidgetTypeJson.ABOUT_GUIDES to guidesRepository,
        WidgetTypeJson.NEWS to newsForumRepository,
        WidgetTypeJson.FORUM to postForumRepository,
        WidgetTypeJson.MARKET to marketForumRepository,
        WidgetTypeJson.SPECIAL_OFFERS to specialOffersForumRepository,
        WidgetTypeJson.ABOUT_BUILDINGS to aboutRepository,
        WidgetTypeJson.ABOUT_APP to aboutRepository,
        WidgetTypeJson.PENDING_USER to placeholderListRepository,
        WidgetTypeJson.NOT_SIGNED_USER to placeholderListRepository,
        WidgetTypeJson.AMENITIES_EMPTY to aboutRepository,
        WidgetTypeJson.CONTENT_BLOCK to contentBlockListRepository,
    )

    /**
     * Only read, in filterWidgets, and never observed here, so a settings change has an effect
     * only at the next updateWidgets or publish.
     */
    private val settingsLiveData = settingsRepository.entityLiveData

    /**
     * Null until updateWidgets runs. isIdle treats null as no widgets, and publish then posts an
     * empty map.
     */
    private var dashboardWidgets: List<Widget>? = null

    /**
     * Starts true and is set to false only by publish, which no code here sets back to true.
     */
    val loadingLiveData = MutableLiveData(true)

    /**
     * Runs for every change of any repository's fetching flag and acts only on false. Example:
     * with EVENTS and NEWS stored, EVENTS finishing while NEWS is still fetching fails isIdle, so
     * nothing is posted until NEWS also reports false. A repository whose type is not on the
     * dashboard can also trigger a publish once the dashboard ones are idle.
     */
    private val observer = Observer<Boolean> {
        if (it == false && isIdle()) {
            publish()
        }
    }

    /**
     * A missing user, missing permissions or a null flag all count as false.
     */
    private fun isCardVirtualShown(): Boolean {
        return signedInUserRepository.entityLiveData.value?.permissions?.appCardVirtualShow == true
    }

    /**
     * Same null handling as isCardVirtualShown, but for the forum permission.
     */
    private fun hasForumAccess(): Boolean {
        return signedInUserRepository.entityLiveData.value?.permissions?.forumAccess == true
    }

    /**
     * Checks the stored, unfiltered widget list, so a widget later hidden by filterWidgets still
     * blocks publishing while its repository is fetching. Types missing from the repositories map
     * are skipped.
     */
    private fun isIdle(): Boolean {
        val types = dashboardWidgets?.map { it.name } ?: emptyList()
        return repositories
            .filterKeys { types.contains(it) }
            .filterValues { it.fetching.value == true }.isEmpty()
    }

    /**
     * Turns a repository's current data into the widget's items and returns an empty list when
     * that data is still null. The when covers WidgetTypeJson with no else, so a new type needs a
     * branch here and a repositories entry. POLLS, ONBOARDING, GALLERY, ABOUT_GUIDES and LUNCHMENU
     * wrap the whole value in one item, while most list types give one item per element.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadItems(widget: Widget): List<WidgetItem> {
        val repository = repositories[widget.name]

        if (repository is BaseLazyFetchMemoryListRepository<*, *>) {
            // Sets isLast on the given widget from the lazy repository's fetching2 flag before any
            // items are built. Other repository kinds leave it unchanged.
            widget.isLast = repository.fetching2.value == true
        }

        return when (widget.name) {
            WidgetTypeJson.COMMUNITY -> {
                // Unlike the other forum types, community entries keep their widget type and id in
                // a ValueItem.
                val list = (repository as ForumListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ValueItem(it, WidgetTypeJson.COMMUNITY, it.id) }
            }
            WidgetTypeJson.EVENTS -> {
                val list = (repository as EventListDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.EventItem(it) }
            }
            WidgetTypeJson.ACCESS -> {
                when {
                    // Ignores the repository's data: the single access item depends only on the
                    // virtual-card permission.
                    isCardVirtualShown() -> listOf(WidgetItem.AccessItem())
                    else -> emptyList()
                }
            }
            WidgetTypeJson.LUNCHMENU -> {
                val item = (repository as CanteenListDashboardRepository).listData.value
                // Unlike the null-only checks in other branches, an empty menu list also gives no
                // item, so publish drops the widget.
                if (item.isNullOrEmpty()) {
                    emptyList()
                } else {
                    listOf(WidgetItem.LunchMenuItem(item))
                }
            }
            WidgetTypeJson.SURVEYS -> {
                val list = (repository as SurveyListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.SurveyItem(it) }
            }
            WidgetTypeJson.RESERVATIONS_ACTIVE -> {
                val list = (repository as MyReservationListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ReservationItem(it) }
            }
            WidgetTypeJson.COMPANIES -> {
                val list = (repository as NeighboursCompaniesListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.CompanyItem(it) }
            }
            WidgetTypeJson.POLLS -> {
                val item = (repository as PollListDashboardRepository).listData.value ?: return emptyList()
                listOf(WidgetItem.PollItem(item))
            }
            WidgetTypeJson.RESERVATION_PRODUCTS -> {
                val list = (repository as ReservationProductListDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ReservationProductItem(it) }
            }
            WidgetTypeJson.METRICS -> {
                val list = (repository as MetricsListDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.MetricsItem(it) }
            }
            WidgetTypeJson.ONBOARDING -> {
                val item = (repository as GuidesDashboardRepository).listData.value ?: return emptyList()
                listOf(WidgetItem.OnboardingItem(item))
            }
            WidgetTypeJson.TRANSPORTS -> {
                val list = (repository as PublicTransportDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.PublicTransportItem(it) }
            }
            WidgetTypeJson.WHAT_NOW -> {
                val list = (repository as WhatNowDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.WhatNowItem(it) }
            }
            WidgetTypeJson.ELEVATORS -> {
                val list = (repository as ElevatorRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ElevatorItem(it) }
            }
            WidgetTypeJson.PARKING_RESERVATIONS -> {
                val item = (repository as ParkingDashboardRepository).itemData.value ?: return emptyList()
                listOf(WidgetItem.ParkingItem(item))
            }
            WidgetTypeJson.MY_INVITATIONS -> {
                val list = (repository as MyInvitationListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.MyInvitationItem(it) }
            }
            WidgetTypeJson.MY_RESERVATIONS -> {
                val list = (repository as MyReservationListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ReservationItem(it) }
            }
            WidgetTypeJson.RESTAURANTS -> {
                val list = (repository as CanteenListDashboardRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.CanteenItem(it) }
            }
            WidgetTypeJson.ABOUT_DOCUMENTS -> {
                val list = (repository as DocumentsRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.DocumentItem(it) }
            }
            WidgetTypeJson.GALLERY -> {
                val item = (repository as GalleryRepository).listData.value ?: return emptyList()
                listOf(WidgetItem.GalleryItem(item))
            }
            WidgetTypeJson.ABOUT_CONTACTS -> {
                val list = (repository as ContactsRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ContactItem(it) }
            }
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> {
                val list = (repository as PlacesRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.PlaceItem(it) }
            }
            WidgetTypeJson.INVITATIONS -> {
                val list = (repository as MyInvitationListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.InvitationItem(it) }
            }
            WidgetTypeJson.PROFILE -> {
                // The profile item comes from the signed-in user entity, not from a list.
                val item = (repository as SignedInUserRepository).entityLiveData.value ?: return emptyList()
                listOf(WidgetItem.ProfileItem(item))
            }
            WidgetTypeJson.ABOUT_GUIDES -> {
                val list = (repository as GuidesRepository).listData.value ?: return emptyList()
                listOf(WidgetItem.GuideItem(list))
            }
            WidgetTypeJson.NEWS -> {
                val list = (repository as ForumListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.NewsItem(it) }
            }
            WidgetTypeJson.FORUM -> {
                val list = (repository as ForumListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ForumItem(it) }
            }
            WidgetTypeJson.MARKET -> {
                val list = (repository as ForumListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.MarketItem(it) }
            }
            WidgetTypeJson.SPECIAL_OFFERS -> {
                val list = (repository as ForumListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.SpecialOffersItem(it) }
            }
            WidgetTypeJson.ABOUT_BUILDINGS -> {
                val item = (repository as AboutRepository).itemData.value ?: return emptyList()
                listOf(WidgetItem.AboutBuildingItem(item))
            }
            WidgetTypeJson.ABOUT_APP -> {
                val item = (repository as AboutRepository).itemData.value ?: return emptyList()
                listOf(WidgetItem.AboutAppItem(item))
            }
            // PENDING_USER, NOT_SIGNED_USER and AMENITIES_EMPTY each return exactly one item, so
            // the non-empty filter in publish keeps them.
            WidgetTypeJson.PENDING_USER -> {
                listOf(WidgetItem.PendingUserItem())
            }
            WidgetTypeJson.NOT_SIGNED_USER -> {
                listOf(WidgetItem.NotSignedUserItem())
            }
            WidgetTypeJson.AMENITIES_EMPTY -> {
                listOf(WidgetItem.AmenitiesEmptyItem())
            }
            WidgetTypeJson.CONTENT_BLOCK -> {
                val list = (repository as ContentBlockListRepository).listData.value ?: return emptyList()
                list.map { WidgetItem.ContentBlockItem(it) }
            }
        }
    }

    /**
     * Example: stored EVENTS (order 3), INVITATIONS (order 1) and NEWS (order 2), where events has
     * two items, invitations has none and news is null. EVENTS is kept, INVITATIONS is kept empty
     * because it is exempt, NEWS is dropped, and the posted order is INVITATIONS then EVENTS.
     * toMap collapses equal widgets so the last one wins, and the access order is set before the
     * final sort so it decides where that widget lands.
     */
    private fun publish() {
        widgetsLiveData.postValue(
            filterWidgets(dashboardWidgets)
                ?.map { it to loadItems(it) }
                ?.filter { it.second.isNotEmpty() || listOf(WidgetTypeJson.INVITATIONS, WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetTypeJson.FORUM).contains(it.first.name) }
                ?.toMap()
                ?.toMutableMap()
                ?.apply {
                    // on the main board the access widget takes its order from the access state
                    entries.find {
                        // find changes only the first matching entry, and only on MAINBOARD.
                        it.key.name == WidgetTypeJson.ACCESS &&
                                dashboardType == DashboardType.MAINBOARD
                    }?.key?.order = accessRepository.getAccessState()

                    // Int.MIN_VALUE keeps this widget first in the sort, and it is the only entry
                    // because the map was empty.
                    if (isEmpty() && dashboardType == DashboardType.AMENITIES) {
                        // an empty amenities dashboard shows the empty-state widget
                        this[Widget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE)] = emptyList()
                    }
                }
                ?.toList()
                ?.sortedBy { it.first.order }
                ?.toMap()
                ?: emptyMap()
        )
        // Posted after the widget map, so loading reports false once a result has been queued.
        loadingLiveData.postValue(false)
    }

    /**
     * Example: a signed-out user keeps only widgets whose type does not need sign-in. A missing
     * app state counts as AuthState.DEFAULT.
     */
    private fun filterWidgets(widgets: List<Widget>?): List<Widget>? {
        val authState = appStateRepository.entityLiveData.value?.authState ?: AuthState.DEFAULT
        // The first pass removes widgets that need sign-in when the user is not signed in.
        return widgets?.filter {
            authState.isSignedIn || !it.name.authenticationRequired
        }?.filter {
            when (it.name) {
                // Needs both the runtime setting and the build-level access feature flag.
                WidgetTypeJson.ACCESS -> settingsLiveData.value?.isAccessEnabled == true && BuildingConfig.accessFeatureAvailable
                WidgetTypeJson.COMMUNITY -> settingsLiveData.value?.isCommunityEnabled == true && hasForumAccess()
                WidgetTypeJson.LUNCHMENU -> settingsLiveData.value?.isLunchMenuEnabled == true
                // These three types share the reservations flag. RESERVATIONS_ACTIVE is not listed
                // here and falls to else.
                WidgetTypeJson.POLLS, WidgetTypeJson.COMPANIES, WidgetTypeJson.MY_RESERVATIONS -> settingsLiveData.value?.isReservationsEnabled == true
                WidgetTypeJson.TRANSPORTS -> settingsLiveData.value?.isTransportEnabled == true
                // Elevators ignore settings and show only when the build has the feature and runs
                // in the STAGE environment.
                WidgetTypeJson.ELEVATORS -> {
                    BuildingConfig.elevatorsFeatureAvailable &&
                    BuildingConfig.environment == BuildingConfig.Environment.STAGE
                }
                WidgetTypeJson.PARKING_RESERVATIONS -> settingsLiveData.value?.isParkingEnabled == true
                WidgetTypeJson.MY_INVITATIONS -> settingsLiveData.value?.guestbookEnabled == true
                // Each forum-based type needs community enabled, its own flag and the user's forum
                // permission.
                WidgetTypeJson.NEWS -> settingsLiveData.value?.isCommunityEnabled == true && settingsLiveData.value?.isNewsEnabled == true && hasForumAccess()
                WidgetTypeJson.FORUM, WidgetTypeJson.MARKET -> settingsLiveData.value?.isCommunityEnabled == true && settingsLiveData.value?.isForumsAndMarketEnabled == true && hasForumAccess()
                WidgetTypeJson.SPECIAL_OFFERS -> settingsLiveData.value?.isCommunityEnabled == true && settingsLiveData.value?.isSpecialOffersEnabled == true && hasForumAccess()
                else -> true
            }
        }
    }

    /**
     * Stores the widget list and starts fetching, leaving publication to the observer once
     * fetching flags turn false.
     */
    fun updateWidgets(widgets: List<Widget>) {
        // Local copy shadowing the property, so the property gets the list only after any
        // insertion.
        var dashboardWidgets = widgets

        // Example: the preference is on and there is no lunch menu. With one widget the menu is
        // inserted at index min(2, 1) = 1, and with five widgets at index 2.
        if (appStateRepository.readBoolean(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED) &&
            dashboardWidgets.none { it.name == WidgetTypeJson.LUNCHMENU }
        ) {
            dashboardWidgets= dashboardWidgets.toMutableList().also {
                it.add(2.coerceAtMost(it.size), Widget(WidgetTypeJson.LUNCHMENU, WidgetLayoutJson.HORIZONTAL))
            }
        }

        this.dashboardWidgets = dashboardWidgets
        // Only widgets that pass filterWidgets and have a repository in the map get autoFetch. If
        // two stored types share a repository, it is called once for each.
        filterWidgets(dashboardWidgets)?.forEach {
            repositories[it.name]?.autoFetch()
        }
    }

    /**
     * Shared repositories are observed more than once with the same owner and observer, and
     * LiveData ignores such repeats. Registering the same observer with a different owner throws
     * IllegalArgumentException unless stopObserving ran first. A flag that is already false is
     * delivered once the owner becomes active, which can publish right away.
     */
    fun startObserving(owner: LifecycleOwner) {
        repositories.forEach { it.value.fetching.observe(owner, observer) }
    }

    /**
     * removeObservers(owner) drops every observer tied to that owner on these flags, including any
     * added elsewhere with the same owner.
     */
    fun stopObserving(owner: LifecycleOwner) {
        repositories.forEach { it.value.fetching.removeObservers(owner) }
    }

}
