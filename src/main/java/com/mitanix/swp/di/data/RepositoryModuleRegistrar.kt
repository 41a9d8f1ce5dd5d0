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
 * Koin registrar for repositories, used as a plain function so the caller can apply it to a module
 * with registrar(module). It only adds definitions and never starts Koin, so registering it twice
 * on the same module would declare every binding twice.
 */
internal object RepositoryModuleRegistrar : (Module) -> Unit {
    override fun invoke(module: Module) {
        registerRepositories(module)
    }

    /**
     * single definitions give one shared instance per Koin container, so cached state in that
     * repository is seen by every screen that injects it. factory definitions build a fresh
     * instance on each get or inject, so no state carries over between consumers. Switching a line
     * between the two changes whether data survives leaving and re-entering a screen.
     */
    private fun registerRepositories(module: Module) {
        // Only DashboardRepository and DashboardWidgetRepository take a single dependency; every
        // other constructor here resolves two values by type via get(). If a needed type has no
        // definition in any loaded module, resolution fails when the instance is first created,
        // not when this registrar runs.
        module.factory<DashboardRepository> { DashboardRepository(get()) }
        module.factory<DashboardWidgetRepository> { DashboardWidgetRepository(get()) }
        module.single<PlaceholderListRepository> { PlaceholderListRepository(get(), get()) }
        module.single<AgendaWidgetRepository> { AgendaWidgetRepository(get(), get()) }
        module.single<SettingsRepository> { SettingsRepository(get(), get()) }
        module.single<TutorialConfigRepository> { TutorialConfigRepository(get(), get()) }
        module.single<AboutRepository> { AboutRepository(get(), get()) }
        module.single<NotImplementedFetchRepository> { NotImplementedFetchRepository(get(), get()) }
        module.single<ContactsRepository> { ContactsRepository(get(), get()) }
        module.single<DocumentsRepository> { DocumentsRepository(get(), get()) }
        module.single<GuidesRepository> { GuidesRepository(get(), get()) }
        module.single<GalleryRepository> { GalleryRepository(get(), get()) }
        module.single<PlacesRepository> { PlacesRepository(get(), get()) }
        module.single<BuildingInfoDetailRepository> {
            BuildingInfoDetailRepository(get(), get())
        }
        module.factory<GuideDetailRepository> { GuideDetailRepository(get(), get()) }
        module.factory<ContentBlockListRepository> {
            ContentBlockListRepository(get(), get())
        }
        module.factory<ContentBlockRepository> { ContentBlockRepository(get(), get()) }
        module.factory<ReservationProductRepository> {
            ReservationProductRepository(get(), get())
        }
        module.factory<ReservationFramesRepository> {
            ReservationFramesRepository(get(), get())
        }
        // ReservationFormViewModel is registered as a single, so every consumer resolving it
        // shares one instance and its form state for the life of the container. Making it a
        // factory would give each consumer its own copy.
        module.single<ReservationFormViewModel> {
            ReservationFormViewModel(get(), get())
        }
        module.factory<CanteenRepository> { CanteenRepository(get(), get()) }
        module.single<CompanyDetailRepository> {
            CompanyDetailRepository(get(), get())
        }
        module.factory<SurveyRepository> { SurveyRepository(get(), get()) }
        module.factory<CanteenLunchMenuListRepository> {
            CanteenLunchMenuListRepository(
                get(),
                get()
            )
        }
        module.factory<NeighboursCompaniesListRepository> {
            NeighboursCompaniesListRepository(
                get(),
                get()
            )
        }
        module.factory<NeighboursCompanyRepository> {
            NeighboursCompanyRepository(get(), get())
        }
        module.single<MyReservationListRepository> {
            MyReservationListRepository(get(), get())
        }
        module.factory<MyReservationDetailRepository> {
            MyReservationDetailRepository(
                get(),
                get()
            )
        }
        module.single<MyInvitationListRepository> {
            MyInvitationListRepository(get(), get())
        }
        module.single<ReservationProductListRepository> {
            ReservationProductListRepository(get(), get())
        }
        module.single<ReservationRepository> {
            ReservationRepository(get(), get())
        }
        module.single<CanteenListRepository> {
            CanteenListRepository(get(), get())
        }
        module.single<NeighboursLocationListRepository> {
            NeighboursLocationListRepository(get(), get())
        }
        module.single<SurveyListRepository> { SurveyListRepository(get(), get()) }
        module.single<SurveyAnswerStore> { SurveyAnswerStore(get(), get()) }
        module.single<InvitationRepository> { InvitationRepository(get(), get()) }
        module.single<GuestRepository> { GuestRepository(get(), get()) }
        module.factory<CompanySettingsAllAsVipsRepository> {
            CompanySettingsAllAsVipsRepository(
                get(),
                get()
            )
        }
        module.single<AccessRepository> { AccessRepository(get(), get()) }
        module.factory<ForumCommentRepository> {
            ForumCommentRepository(get(), get())
        }
        module.single<EventListDashboardRepository> {
            EventListDashboardRepository(get(), get())
        }
        module.factory<CanteenListDashboardRepository> {
            CanteenListDashboardRepository(
                get(),
                get()
            )
        }
        module.single<PollListDashboardRepository> {
            PollListDashboardRepository(get(), get())
        }
        module.single<PublicTransportDashboardRepository> {
            PublicTransportDashboardRepository(get(), get())
        }
        module.single<GuidesDashboardRepository> {
            GuidesDashboardRepository(get(), get())
        }
        module.single<WhatNowDashboardRepository> {
            WhatNowDashboardRepository(get(), get())
        }
        module.single<ElevatorRepository> { ElevatorRepository(get(), get()) }
        module.single<MetricsListDashboardRepository> {
            MetricsListDashboardRepository(get(), get())
        }
        module.single<ParkingDashboardRepository> {
            ParkingDashboardRepository(get(), get())
        }
        module.factory<MetricsDetailRepository> {
            MetricsDetailRepository(get(), get())
        }
        // One forum list repository per list type, qualified by the type's name
        module.single<ForumListRepository>(named(ForumListType.FORUM_ALL.name)) {
            ForumListRepository(get(), get())
        }
        module.single<ForumListRepository>(named(ForumListType.NEWS.name)) {
            ForumListRepository(get(), get())
        }
        module.single<ForumListRepository>(named(ForumListType.SPECIAL_OFFER.name)) {
            ForumListRepository(get(), get())
        }
        module.single<ForumListRepository>(named(ForumListType.POST.name)) {
            ForumListRepository(get(), get())
        }
        module.single<ForumListRepository>(named(ForumListType.MARKET.name)) {
            ForumListRepository(get(), get())
        }
        module.single<ForumListRepository>(named(ForumListType.DASHBOARD.name)) {
            ForumListRepository(get(), get())
        }
        // ForumDetailRepository is a factory, so each forum detail consumer starts with a new
        // instance instead of reusing one from an earlier detail.
        module.factory<ForumDetailRepository> {
            ForumDetailRepository(get(), get())
        }
        // One event list repository per list type, qualified by the type's name
        module.single<EventListRepository>(named(EventListType.EVENT_ALL.name)) {
            EventListRepository(get(), get())
        }
        module.single<EventListRepository>(named(EventListType.TODAY.name)) {
            EventListRepository(get(), get())
        }
        module.single<EventListRepository>(named(EventListType.THIS_WEEK.name)) {
            EventListRepository(get(), get())
        }
        module.single<EventListRepository>(named(EventListType.MY_COMPANY.name)) {
            EventListRepository(get(), get())
        }
        module.single<EventListRepository>(named(EventListType.MY_BUILDING.name)) {
            EventListRepository(get(), get())
        }
        // EventDetailRepository is a factory, so each event detail consumer gets a new instance.
        module.factory<EventDetailRepository> {
            EventDetailRepository(get(), get())
        }
        // AppStateRepository and SignedInUserRepository are singles, so all consumers share one
        // instance of each for the life of the Koin container.
        module.single<AppStateRepository> { AppStateRepository(get(), get()) }
        module.single<SignedInUserRepository> {
            SignedInUserRepository(get(), get())
        }
        module.single<AcsUserPhotoRepository> {
            AcsUserPhotoRepository(get(), get())
        }
        module.single<TermsAndConditionsRepository> {
            TermsAndConditionsRepository(get(), get())
        }
        module.single<PrivacyPolicyRepository> {
            PrivacyPolicyRepository(get(), get())
        }
        module.single<CompanyDetailStore> { CompanyDetailStore(get(), get()) }
        module.single<ElevatorPreCallRepository> {
            ElevatorPreCallRepository(get(), get())
        }
        module.single<NotificationConfigRepository> {
            NotificationConfigRepository(get(), get())
        }
        module.single<ParkingRepository> { ParkingRepository(get(), get()) }
    }
}
