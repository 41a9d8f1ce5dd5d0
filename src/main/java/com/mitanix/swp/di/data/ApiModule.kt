/*
 * Registers Koin singletons for the app's Retrofit service interfaces, each built by the reified
 * create extension on the Retrofit instance resolved from the same container. Definitions are
 * lazy, so a service is created on its first injection and then reused; resolving any of them
 * fails if no Retrofit definition is loaded alongside this module. The module is internal, so only
 * code in the same Kotlin module can reference it.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.CompanyApi
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_forum.data.api.ForumAllApi
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_neighbours.data.api.NeighboursApi
import com.mitanix.component_parking.data.api.ParkingApi
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_public_transport.data.api.PublicTransportApi
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_survey.data.api.SurveyApi
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_report.data.ReportApi
import com.mitanix.feature_tutorial.data.api.TutorialApi
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

// One Retrofit service per API interface, all built on the Retrofit single of networkModule.
internal val apiModule = module {
  // The type argument of single fixes which interface create builds; Retrofit rejects a type that
  // is not an interface when create runs, so such an error surfaces at first injection, not at
  // startup.
  single<BaseAuthApi> { get<Retrofit>().create() }
  single<CompanyApi> { get<Retrofit>().create() }
  single<PhotoUploadApi> { get<Retrofit>().create() }
  single<PushApi> { get<Retrofit>().create() }
  single<AccessApi> { get<Retrofit>().create() }
  single<CanteenApi> { get<Retrofit>().create() }
  single<EventApi> { get<Retrofit>().create() }
  single<ForumAllApi> { get<Retrofit>().create() }
  single<ForumCommentApi> { get<Retrofit>().create() }
  single<MarketApi> { get<Retrofit>().create() }
  single<NewsApi> { get<Retrofit>().create() }
  single<PostApi> { get<Retrofit>().create() }
  single<SpecialOfferApi> { get<Retrofit>().create() }
  single<MetricsApi> { get<Retrofit>().create() }
  single<ParkingApi> { get<Retrofit>().create() }
  single<PollApi> { get<Retrofit>().create() }
  single<PublicTransportApi> { get<Retrofit>().create() }
  single<ReservationApi> { get<Retrofit>().create() }
  single<SettingsApi> { get<Retrofit>().create() }
  single<SurveyApi> { get<Retrofit>().create() }
  single<AboutApi> { get<Retrofit>().create() }
  single<AuthApi> { get<Retrofit>().create() }
  single<DashboardApi> { get<Retrofit>().create() }
  single<ProfileApi> { get<Retrofit>().create() }
  single<ReportApi> { get<Retrofit>().create() }
  single<TutorialApi> { get<Retrofit>().create() }
  single<ElevatorApi> { get<Retrofit>().create() }
  single<NeighboursApi> { get<Retrofit>().create() }
  // A new API interface needs one line in this form; the services share the one Retrofit, and with
  // it its base URL, client and converters.
  single<InviteApi> { get<Retrofit>().create() }
}
