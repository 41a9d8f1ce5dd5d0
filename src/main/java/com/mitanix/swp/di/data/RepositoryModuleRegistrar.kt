/*
 * Registers the app's repositories, stores and one reservation form view model in a Koin module,
 * binding each type either as a factory or as a single. Calling the object with a module runs
 * registerRepositories once and adds every binding below. Nothing is built at that point: each
 * lambda runs only when its type is first resolved. Most bindings pass the resolving Scope (this)
 * and the ParametersHolder (it) to a matching *Definition function. Forum and event lists are
 * bound several times under named qualifiers taken from their list type enums. Factory bindings
 * build a new instance on every lookup, while a single builds one instance and shares it with all
 * later lookups.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.evmedex.data.repository.AboutRepository
import com.mitanix.evmedex.data.repository.BuildingInfoDetailRepository
import com.mitanix.evmedex.data.repository.ContactsRepository
import com.mitanix.evmedex.data.repository.DocumentsRepository
import com.mitanix.evmedex.data.repository.GalleryRepository
import com.mitanix.evmedex.data.repository.GuideDetailRepository
import com.mitanix.evmedex.data.repository.GuidesDashboardRepository
import com.mitanix.evmedex.data.repository.GuidesRepository
import com.mitanix.evmedex.data.repository.NotImplementedFetchRepository
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.data.repository.CanteenLunchMenuListRepository
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import com.mitanix.component_invite.data.repository.GuestRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.component_parking.data.repository.ParkingDashboardRepository
import com.mitanix.component_parking.data.repository.ParkingRepository
import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListDashboardRepository
import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_reservation.data.repository.ReservationRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_survey.data.repository.SurveyListRepository
import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import com.mitanix.feature_canteen.data.CanteenRepository
import com.mitanix.feature_dashboard.data.repository.AgendaWidgetRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import com.mitanix.feature_dashboard.data.repository.PlaceholderListRepository
import com.mitanix.feature_event.data.EventDetailRepository
import com.mitanix.feature_event.data.EventListRepository
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.data.ReservationProductRepository
import com.mitanix.feature_survey.data.SurveyAnswerStore
import com.mitanix.feature_survey.data.SurveyRepository
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The object is a (Module) -> Unit, so it can be passed wherever a module-configuring lambda is
 * expected or called directly as RepositoryModuleRegistrar(module). It keeps no state, so calling
 * it on another module adds the same bindings there.
 */
internal object RepositoryModuleRegistrar : (Module) -> Unit {
    /**
     * This only adds definitions. The module still has to be loaded into a started Koin context
     * before any of these types can be resolved.
     */
    override fun invoke(module: Module) {
        registerRepositories(module)
    }

    /**
     * The order of registration has no effect on behaviour. Definition lambdas run lazily at
     * resolution time, so a definition may resolve a type that is registered further down, as long
     * as that type is registered somewhere before the first lookup.
     */
    private fun registerRepositories(module: Module) {
        // Each repository is built by its own *Definition; those that need a value (a dashboard or
        // list type, an id) read it from the parameters given to get or inject. If a needed
        // parameter is missing, resolution fails when the instance is first created, not when this
        // registrar runs.
        module.factory<DashboardRepository> { DashboardRepositoryDefinition(this, it) }
        // As a factory, every get or inject runs the definition again and returns a fresh
        // instance. Callers that pass different parameters, for example two different widgets,
        // each receive their own repository, and nothing is cached between lookups.
        module.factory<DashboardWidgetRepository> { DashboardWidgetRepositoryDefinition(this, it) }
        // As a single, the first lookup runs the definition and later lookups receive that same
        // instance. Any parameters passed on later lookups reach no lambda, so only the first
        // caller's values take effect for a single that reads its parameters.
        module.single<PlaceholderListRepository> { PlaceholderListRepositoryDefinition(this, it) }
        module.single<AgendaWidgetRepository> { AgendaWidgetRepositoryDefinition(this, it) }
        module.single<SettingsRepository> { SettingsRepositoryDefinition(this, it) }
        module.single<TutorialConfigRepository> { TutorialConfigRepositoryDefinition(this, it) }
        module.single<AboutRepository> { AboutRepositoryDefinition(this, it) }
        module.single<NotImplementedFetchRepository> { NotImplementedFetchRepositoryDefinition(this, it) }
        module.single<ContactsRepository> { ContactsRepositoryDefinition(this, it) }
        module.single<DocumentsRepository> { DocumentsRepositoryDefinition(this, it) }
        module.single<GuidesRepository> { GuidesRepositoryDefinition(this, it) }
        module.single<GalleryRepository> { GalleryRepositoryDefinition(this, it) }
        module.single<PlacesRepository> { PlacesRepositoryDefinition(this, it) }
        module.single<BuildingInfoDetailRepository> {
            BuildingInfoDetailRepositoryDefinition(this, it)
        }
        module.factory<GuideDetailRepository> { GuideDetailRepositoryDefinition(this, it) }
        module.factory<ContentBlockListRepository> {
            ContentBlockListRepositoryDefinition(this, it)
        }
        module.factory<ContentBlockRepository> { ContentBlockRepositoryDefinition(this, it) }
        module.factory<ReservationProductRepository> {
            ReservationProductRepositoryDefinition(this, it)
        }
        module.factory<ReservationFramesRepository> {
            ReservationFramesRepositoryDefinition(this, it)
        }
        // This view model is bound as a single, so every caller resolves the same
        // ReservationFormViewModel. Whatever form state it holds is shared between those callers
        // and lives as long as the Koin context does.
        module.single<ReservationFormViewModel> {
            ReservationFormViewModelDefinition(this, it)
        }
        // Unlike the canteen list and canteen list dashboard repositories, CanteenRepository is a
        // factory, so each lookup builds a separate instance with its own parameters.
        module.factory<CanteenRepository> { CanteenRepositoryDefinition(this, it) }
        module.single<CompanyDetailRepository> {
            CompanyDetailRepositoryDefinition(this, it)
        }
        module.factory<SurveyRepository> { SurveyRepositoryDefinition(this, it) }
        module.factory<CanteenLunchMenuListRepository> {
            CanteenLunchMenuListRepositoryDefinition(
                this,
                it
            )
        }
        module.factory<NeighboursCompaniesListRepository> {
            NeighboursCompaniesListRepositoryDefinition(
                this,
                it
            )
        }
        module.factory<NeighboursCompanyRepository> {
            NeighboursCompanyRepositoryDefinition(this, it)
        }
        // The user's reservation and invitation lists are singles, so data they keep is seen by
        // every screen that injects them. MyReservationDetailRepository, in contrast, is a factory
        // built anew for each lookup.
        module.single<MyReservationListRepository> {
            MyReservationListRepositoryDefinition(this, it)
        }
        module.factory<MyReservationDetailRepository> {
            MyReservationDetailRepositoryDefinition(
                this,
                it
            )
        }
        module.single<MyInvitationListRepository> {
            MyInvitationListRepositoryDefinition(this, it)
        }
        module.single<ReservationProductListRepository> {
            ReservationProductListRepositoryDefinition(this, it)
        }
        module.single<ReservationRepository> {
            ReservationRepositoryDefinition(this, it)
        }
        module.single<CanteenListRepository> {
            CanteenListRepositoryDefinition(this, it)
        }
        module.single<NeighboursLocationListRepository> {
            NeighboursLocationListRepositoryDefinition(this, it)
        }
        module.single<SurveyListRepository> { SurveyListRepositoryDefinition(this, it) }
        // SurveyAnswerStore is a single, so every caller reads and writes the same store.
        // SurveyRepository, by comparison, is a factory with one instance per lookup.
        module.single<SurveyAnswerStore> { SurveyAnswerStoreDefinition(this, it) }
        module.single<InvitationRepository> { InvitationRepositoryDefinition(this, it) }
        module.single<GuestRepository> { GuestRepositoryDefinition(this, it) }
        module.factory<CompanySettingsAllAsVipsRepository> {
            CompanySettingsAllAsVipsRepositoryDefinition(
                this,
                it
            )
        }
        module.single<AccessRepository> { AccessRepositoryDefinition(this, it) }
        module.factory<ForumCommentRepository> {
            ForumCommentRepositoryDefinition(this, it)
        }
        module.single<EventListDashboardRepository> {
            EventListDashboardRepositoryDefinition(this, it)
        }
        module.factory<CanteenListDashboardRepository> {
            CanteenListDashboardRepositoryDefinition(
                this,
                it
            )
        }
        // This is the only binding built by a plain constructor call instead of a *Definition. It
        // reads nothing from the Scope or the parameters, so any parameters given when resolving
        // it are unused.
        module.single<ReservationProductListDashboardRepository> { ReservationProductListDashboardRepository() }
        module.single<PollListDashboardRepository> {
            PollListDashboardRepositoryDefinition(this, it)
        }
        module.single<PublicTransportDashboardRepository> {
            PublicTransportDashboardRepositoryDefinition(this, it)
        }
        module.single<GuidesDashboardRepository> {
            GuidesDashboardRepositoryDefinition(this, it)
        }
        module.single<WhatNowDashboardRepository> {
            WhatNowDashboardRepositoryDefinition(this, it)
        }
        module.single<ElevatorRepository> { ElevatorRepositoryDefinition(this, it) }
        module.single<MetricsListDashboardRepository> {
            MetricsListDashboardRepositoryDefinition(this, it)
        }
        module.single<ParkingDashboardRepository> {
            ParkingDashboardRepositoryDefinition(this, it)
        }
        module.factory<MetricsDetailRepository> {
            MetricsDetailRepositoryDefinition(this, it)
        }
        // One forum list repository per list type, qualified by the type's name
        module.single<ForumListRepository>(named(ForumListType.FORUM_ALL.name)) {
            ForumAllListRepositoryDefinition(this, it)
        }
        // The qualifier string is the enum constant's name. Renaming a ForumListType constant
        // changes the key, and any caller that looks the repository up by a literal string would
        // then miss it.
        module.single<ForumListRepository>(named(ForumListType.NEWS.name)) {
            ForumNewsListRepositoryDefinition(this, it)
        }
        module.single<ForumListRepository>(named(ForumListType.SPECIAL_OFFER.name)) {
            ForumSpecialOfferListRepositoryDefinition(this, it)
        }
        module.single<ForumListRepository>(named(ForumListType.POST.name)) {
            ForumPostListRepositoryDefinition(this, it)
        }
        module.single<ForumListRepository>(named(ForumListType.MARKET.name)) {
            ForumMarketListRepositoryDefinition(this, it)
        }
        module.single<ForumListRepository>(named(ForumListType.DASHBOARD.name)) {
            ForumDashboardListRepositoryDefinition(this, it)
        }
        // Forum and event details are factories while their lists are singles. Each detail lookup
        // builds a fresh repository that receives its own parameters instead of reusing the first
        // caller's.
        module.factory<ForumDetailRepository> {
            ForumDetailRepositoryDefinition(this, it)
        }
        // One event list repository per list type, qualified by the type's name
        module.single<EventListRepository>(named(EventListType.EVENT_ALL.name)) {
            EventAllListRepositoryDefinition(this, it)
        }
        module.single<EventListRepository>(named(EventListType.TODAY.name)) {
            EventTodayListRepositoryDefinition(this, it)
        }
        module.single<EventListRepository>(named(EventListType.THIS_WEEK.name)) {
            EventThisWeekListRepositoryDefinition(this, it)
        }
        module.single<EventListRepository>(named(EventListType.MY_COMPANY.name)) {
            EventMyCompanyListRepositoryDefinition(this, it)
        }
        module.single<EventListRepository>(named(EventListType.MY_BUILDING.name)) {
            EventMyBuildingListRepositoryDefinition(this, it)
        }
        module.factory<EventDetailRepository> {
            EventDetailRepositoryDefinition(this, it)
        }
        // App state and the signed-in user are singles, so every component that resolves them
        // works on one shared instance for as long as the Koin context lives.
        module.single<AppStateRepository> { AppStateRepositoryDefinition(this, it) }
        module.single<SignedInUserRepository> {
            SignedInUserRepositoryDefinition(this, it)
        }
        module.single<AcsUserPhotoRepository> {
            AcsUserPhotoRepositoryDefinition(this, it)
        }
        module.single<TermsAndConditionsRepository> {
            TermsAndConditionsRepositoryDefinition(this, it)
        }
        module.single<PrivacyPolicyRepository> {
            PrivacyPolicyRepositoryDefinition(this, it)
        }
        // CompanyDetailStore and CompanyDetailRepository are distinct types bound separately, so
        // each is its own single. Resolving one never returns the other.
        module.single<CompanyDetailStore> { CompanyDetailStoreDefinition(this, it) }
        module.single<ElevatorPreCallRepository> {
            ElevatorPreCallRepositoryDefinition(this, it)
        }
        module.single<NotificationConfigRepository> {
            NotificationConfigRepositoryDefinition(this, it)
        }
        // ParkingRepository is bound separately from ParkingDashboardRepository, so the two are
        // independent singles, each built on its own first lookup.
        module.single<ParkingRepository> { ParkingRepositoryDefinition(this, it) }
    }
}
