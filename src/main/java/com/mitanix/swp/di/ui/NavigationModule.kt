/*
 * Koin module that registers one lazily created AppNavigator and binds it under many navigation,
 * callback and service interface types. Each interface definition resolves to that one instance,
 * so any state AppNavigator holds is seen by every consumer, whichever type it asks for.
 */
package com.mitanix.swp.di.ui

import zn.a_2 as NavigationCallbacks
import content.ContentNavigator
import org.koin.core.module.Module
import com.mitanix.swp.ui.nav.AppNavigator
import com.mitanix.swp.ui.nav.NavEvents
import com.mitanix.swp.ui.nav.PendingIntentProvider
import navigation.SurveyNavigator
import callback.EventCallbacks
import forum.ForumNavigator
import settings.SettingsNavigator
import org.koin.dsl.module
import navigation.Navigator
import dashboard.DashboardNavigator as MenuNavigator
import app.forum.contract.ForumActions
import app.invitation.InvitationSender
import navigation.ReservationManager
import profile.ProfileNavigator
import canteen.CanteenNavigator as PushNavigator
import sync.SyncCallbacks
import help.HelpNavigator
import navigation.AboutNavigator
import access.AccessService

// One AppNavigator singleton is exposed under each of the navigation interfaces it implements.
val navigationModule: Module = module(createdAtStart = false, override = false) {
    // Registered under its concrete type so that each binding below can resolve it through get;
    // without this definition those lookups would fail.
    single { AppNavigator() }
    // Because createdAtStart is false, requesting any of these types first builds the
    // AppNavigator, and later requests reuse it.
    single<ContentNavigator> { get<AppNavigator>() }
    single<NavEvents> { get<AppNavigator>() }
    single<EventCallbacks> { get<AppNavigator>() }
    single<MenuNavigator> { get<AppNavigator>() }
    single<ForumNavigator> { get<AppNavigator>() }
    single<SurveyNavigator> { get<AppNavigator>() }
    single<Navigator> { get<AppNavigator>() }
    single<SyncCallbacks> { get<AppNavigator>() }
    single<PushNavigator> { get<AppNavigator>() }
    single<ReservationManager> { get<AppNavigator>() }
    single<SettingsNavigator> { get<AppNavigator>() }
    single<ForumActions> { get<AppNavigator>() }
    single<ProfileNavigator> { get<AppNavigator>() }
    single<InvitationSender> { get<AppNavigator>() }
    single<AboutNavigator> { get<AppNavigator>() }
    single<PendingIntentProvider> { get<AppNavigator>() }
    // NavigationCallbacks is an import alias, so this binding is keyed by the aliased type.
    single<NavigationCallbacks> { get<AppNavigator>() }
    single<AccessService> { get<AppNavigator>() }
    single<HelpNavigator> { get<AppNavigator>() }
}
