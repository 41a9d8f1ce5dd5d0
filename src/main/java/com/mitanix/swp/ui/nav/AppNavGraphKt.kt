/*
 * Builds the app's whole navigation graph in code with the Navigation Kotlin DSL, and creates the
 * intents that reopen that graph at a deep link. createSwpGraph registers fragment destinations
 * under R.id resources or plain integer ids, two nested graphs for the forum and events, each
 * destination's arguments and actions, and deep link URIs. Every URI comes from
 * BundleArgumentUtils.getDeepLinkUri. createDeepLinkIntent puts the URI for the same name into an
 * ACTION_VIEW intent for AppActivity, so NavController can match it against the deepLink entries
 * registered here. The private helpers at the end keep shared argument shapes and pop behaviour
 * the same across destinations.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.navigation.NavActionBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_elevators.ui.fragment.ElevatorEditFragment
import com.mitanix.component_elevators.ui.fragment.ElevatorListFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.view.AboutFragment
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import com.mitanix.feature_about.ui.view.GuideDetailFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_auth.ui.view.AccountVerifiedFragment
import com.mitanix.feature_auth.ui.view.BuildingClarificationFragment
import com.mitanix.feature_auth.ui.view.CodeVerificationFragment
import com.mitanix.feature_auth.ui.view.ForbiddenEmailFragment
import com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.feature_auth.ui.view.SignUpFragment
import com.mitanix.feature_auth.ui.view.SignUpSuccessFragment
import com.mitanix.feature_auth.ui.view.TermsAndConditionsFragment
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockDetailFragment
import com.mitanix.feature_dashboard.ui.view.DashboardFragment
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import com.mitanix.feature_event.ui.view.EventDetailFragment
import com.mitanix.feature_event.ui.view.EventListsFragment
import com.mitanix.feature_forum.ui.view.CreateEditForumItemFragment
import com.mitanix.feature_forum.ui.view.ForumDetailFragment
import com.mitanix.feature_forum.ui.view.ForumListFragment
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import com.mitanix.feature_invite.ui.view.AddGuestFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import com.mitanix.feature_metrics.ui.view.MetricsDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourListsFragment
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.feature_report.ui.view.CreateReportFragment
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_survey.ui.view.SurveyFinishedFragment
import com.mitanix.feature_survey.ui.view.SurveyQuestionnaireFragment
import com.mitanix.feature_survey.ui.view.SurveyStartFragment
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.feature_reservation.ui.view.EditReservationFragment
import com.mitanix.feature_reservation.ui.view.ProductDetailFragment
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.TutorialFragment
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.fragment.DeveloperModeFragment
import com.mitanix.swp.ui.fragment.MenuFragment

import deeplink.BundleArgumentUtils

import eu.dralania.swp.aota1185.R

/**
 * Builds an explicit intent for AppActivity whose data URI comes from the same
 * BundleArgumentUtils.getDeepLinkUri call that createSwpGraph uses for its deepLink entries. A
 * name only opens a screen if some destination registers that name.
 */
fun Context.createDeepLinkIntent(deepLinkName: String, bundle: Bundle? = null): Intent {
    return Intent(this, AppActivity::class.java).apply {
        action = Intent.ACTION_VIEW
        // CLEAR_TASK only takes effect together with NEW_TASK. The pair discards any existing
        // task, so the activity starts fresh and NavController builds a new back stack for the
        // link. NEW_TASK is also what allows starting from a non-activity context such as a
        // notification.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        data = Uri.parse(BundleArgumentUtils.getDeepLinkUri(deepLinkName))
        // A null bundle adds no extras. A bundle is copied onto the intent as extras next to the
        // data URI.
        bundle?.let {
            putExtras(it)
        }
    }
}

/**
 * Intents that differ only in extras count as the same PendingIntent, so the request code comes
 * from the extras: two "forumDetail" links with forumItemId 5 and 9 stay two PendingIntents, each
 * notification opening its own item. Different deep link names give different data URIs.
 */
fun Context.createDeepLinkPendingIntent(
    deepLinkName: String,
    bundle: Bundle? = null
): PendingIntent {
    // With a null bundle the request code is the hashCode of a null String?, which Kotlin defines
    // as 0. FLAG_UPDATE_CURRENT lets a matching earlier PendingIntent keep its identity but take
    // the new extras. FLAG_IMMUTABLE stops the receiver from changing the intent.
    return PendingIntent.getActivity(
        this,
        bundle?.toString().hashCode(),
        createDeepLinkIntent(deepLinkName, bundle),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * Must be assigned to the controller (for example through its graph property) before any action id
 * below is navigated. The numeric ids share one space with R.id values and action ids, so a new id
 * should not reuse one already in use. The BuildingConfig checks run only once, at build time.
 */
fun NavController.createSwpGraph(): NavGraph {
    // Graph id 1 opens on navDashboard. Actions declared directly on the graph are found from any
    // destination that has no action with the same id, because a destination looks up its own
    // actions before its parent's.
    return createGraph(1, R.id.navDashboard) {
        // The widget headers' events, reservations and invitations (menu actions 802, 804, 805) from a mainboard, where the menu is not open
        action(802) { destinationId = R.id.navEvent }
        action(804) { destinationId = 25 }
        action(805) { destinationId = 51 }
        fragment<DashboardFragment>(R.id.navDashboard) {
            // An action with no destinationId only pops when navigated. Here the stack is popped
            // back to navDashboard and the dashboard is kept, then navigation stops. Example: from
            // [dashboard, 31], navigating 700 leaves [dashboard].
            action(718) { popUpTo(inclusive = false) }
            action(700) { popUpTo(inclusive = false) }
            action(701) { popUpTo(inclusive = false) }
            // Goes to sign-in (5) and clears everything above the dashboard first, so Back from
            // sign-in returns to the dashboard.
            action(702) { destinationId = 5; popUpTo(inclusive = false) }
            action(703) { popUpTo(inclusive = false) }
            action(704) { popUpTo(inclusive = false) }
            // Opens the single-page forum list (54) on top of the dashboard.
            action(705) { destinationId = 54; popUpTo(inclusive = false) }
            action(706) { popUpTo(inclusive = false) }
            action(707) { popUpTo(inclusive = false) }
            action(708) { popUpTo(inclusive = false) }
            action(709) { popUpTo(inclusive = false) }
            action(710) { popUpTo(inclusive = false) }
            action(711) { popUpTo(inclusive = false) }
            action(713) { popUpTo(inclusive = false) }
            action(714) { popUpTo(inclusive = false) }
            action(715) { popUpTo(inclusive = false) }
            action(716) { popUpTo(inclusive = false) }
            action(717) { popUpTo(inclusive = false) }
            action(718) { popUpTo(inclusive = false) }
            action(719) { popUpTo(inclusive = false) }
            action(720) { popUpTo(inclusive = false) }
            action(721) { popUpTo(inclusive = false) }
            action(722) { popUpTo(inclusive = false) }
            action(723) { popUpTo(inclusive = false) }
            action(724) { popUpTo(inclusive = false) }
            action(725) { popUpTo(inclusive = false) }
            action(726) { popUpTo(inclusive = false) }
            action(727) { popUpTo(inclusive = false) }
            action(728) { popUpTo(inclusive = false) }
            action(729) { popUpTo(inclusive = false) }
            action(730) { popUpTo(inclusive = false) }
            action(1400) { popUpTo(inclusive = false) }
            action(1401) { popUpTo(inclusive = false) }
            action(1402) { popUpTo(inclusive = false) }
            action(1403) { popUpTo(inclusive = false) }
            action(1408) { popUpTo(inclusive = false) }
            // This deep link resolves to the graph's start destination itself.
            deepLink(BundleArgumentUtils.getDeepLinkUri("dashboard"))
        }
        // The same MainboardFragment class backs several destinations. Only the id and the default
        // dashboardType differ, so the destination that is navigated to picks which board is
        // shown.
        fragment<MainboardFragment>(R.id.navAmenities) {
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java); defaultValue = com.mitanix.baseapp.domain.entity.DashboardType.AMENITIES }
        }
        fragment<MainboardFragment>(R.id.navAbout) {
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java); defaultValue = com.mitanix.baseapp.domain.entity.DashboardType.ABOUT }
        }
        fragment<MainboardFragment>(50) {
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java); defaultValue = com.mitanix.baseapp.domain.entity.DashboardType.ABOUT }
        }
        fragment<MainboardFragment>(51) {
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java); defaultValue = com.mitanix.baseapp.domain.entity.DashboardType.NEIGHBOURHOOD }
        }
        fragment<MainboardFragment>(R.id.navMyProfile) {
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java); defaultValue = com.mitanix.baseapp.domain.entity.DashboardType.PROFILE }
            // Exactly one of navMyProfile and MyProfileFragment (24) registers the "myProfile"
            // link, as long as isProfileOnMainboard returns the same value at both checks.
            if (BuildingConfig.isProfileOnMainboard())
                deepLink(BundleArgumentUtils.getDeepLinkUri("myProfile"))
        }
        // Unlike the mainboard destinations, dashboardType here has no default, so the caller
        // supplies it together with the block id and the list arguments.
        fragment<ContentBlockDetailFragment>(52) {
            addIdArgument("contentBlockId")
            argument("dashboardType") { type = NavType.EnumType(com.mitanix.baseapp.domain.entity.DashboardType::class.java) }
            addListArguments()
        }
        // Navigating to navForum lands on its start destination, ForumListsFragment (30). Only the
        // detail inside this nested graph answers the "forumDetail" link.
        navigation(R.id.navForum, 30) {
            fragment<ForumListsFragment>(30) {
                argument("forumItemCreated") { type = NavType.BoolType }
                argument("forumItemType") { type = NavType.StringType; nullable = true }
                // Forum list actions keep 30 on the stack, so Back from the opened screen returns
                // to the lists. 902 and 903 lead to sign-in and building clarification, 904 to the
                // editor.
                action(901) { popUpTo(30, false) }
                action(902) { destinationId = 5; popUpTo(30, false) }
                action(903) { destinationId = 8; popUpTo(30, false) }
                action(904) { destinationId = 33; popUpTo(30, false) }
                action(900) { popUpTo(30, false) }
            }
            // This detail lives inside navForum, unlike 32 below. Because 194 registers the link
            // on it, a forum detail opened from the link has the forum graph as its parent.
            fragment<ForumDetailFragment>(31) {
                addIdArgument("forumItemId")
                argument("forumItemType") { type = NavType.StringType; nullable = true }
                addListArguments()
                action(905) { destinationId = 33; popUpTo(31, false) }
                action(906) { destinationId = 23; popUpTo(31, false) }
                // Has no destination: it pops the detail itself off the stack, which has the same
                // effect as Back.
                action(907) { popUpTo(31, true) }
                deepLink(BundleArgumentUtils.getDeepLinkUri("forumDetail"))
            }
        }
        // singlePage is a BoolType with no default.
        fragment<ForumListFragment>(54) {
            argument("forumListType") { type = NavType.StringType; nullable = true }
            argument("singlePage") { type = NavType.BoolType }
        }
        // A top-level twin of 31 with the same arguments and actions, each popping to 32 instead
        // of 31. It has no deep link.
        fragment<ForumDetailFragment>(32) {
            addIdArgument("forumItemId")
            argument("forumItemType") { type = NavType.StringType; nullable = true }
            addListArguments()
            action(905) { destinationId = 33; popUpTo(32, false) }
            action(906) { destinationId = 23; popUpTo(32, false) }
            action(907) { popUpTo(32, true) }
        }
        // forumItemId is a plain LongType here and not added through addIdArgument. The effect is
        // the same.
        fragment<CreateEditForumItemFragment>(33) {
            argument("forumItemId") { type = NavType.LongType }
            argument("forumItemType") { type = NavType.StringType; nullable = true }
            // Pops down to the nested forum graph without removing it, then navigates to it, which
            // opens its start destination, ForumListsFragment.
            action(908) { destinationId = R.id.navForum; popUpTo(R.id.navForum, false) }
            deepLink(BundleArgumentUtils.getDeepLinkUri("createForumItem"))
        }
        // Event lists (18) are the start destination of navEvent. Both list actions pop to the
        // graph without removing it before going on.
        navigation(R.id.navEvent, 18) {
            fragment<EventListsFragment>(18) {
                action(1000) { destinationId = 19; popUpTo(R.id.navEvent, false) }
                action(1001) { popUpTo(R.id.navEvent, false) }
            }
            fragment<EventDetailFragment>(19) {
                addIdArgument("eventItemId")
                addListArguments()
                deepLink(BundleArgumentUtils.getDeepLinkUri("eventDetail"))
            }
        }
        // A top-level copy of event detail 19 without the deep link.
        fragment<EventDetailFragment>(20) {
            addIdArgument("eventItemId")
            addListArguments()
        }
        // Each tutorial removes itself (popUpTo inclusive by default) when moving to sign-in, so
        // Back from sign-in does not show it again.
        fragment<TutorialFragment>(3) {
            action(200) { destinationId = 5; popUpTo(3) }
        }
        fragment<NewTutorialFragment>(4) {
            action(201) { destinationId = 5; popUpTo(4) }
        }
        // Every sign-in exit pops 5 inclusive, so sign-in never stays below the next auth screen.
        // Example: 5 -(301)-> 10 -(401)-> 12 -(305)-> 13 -(307)-> dashboard, and each step drops
        // the screen before it.
        fragment<SignInFragment>(5) {
            action(300) { destinationId = 6; popUpTo(5) }
            action(301) { destinationId = 10; popUpTo(5) }
            action(302) { destinationId = 8; popUpTo(5) }
            action(303) { destinationId = 7; popUpTo(5) }
            action(304) { destinationId = R.id.navDashboard; popUpTo(5) }
        }
        // 306 returns to sign-in and removes sign-up from the stack.
        fragment<SignUpFragment>(12) {
            action(305) { destinationId = 13; popUpTo(12) }
            action(306) { destinationId = 5; popUpTo(12) }
        }
        fragment<SignUpSuccessFragment>(13) {
            action(307) { destinationId = R.id.navDashboard; popUpTo(13) }
        }
        // Unlike the auth steps, both exits keep 6 beneath the next screen, so Back returns to the
        // terms.
        fragment<TermsAndConditionsFragment>(6) {
            argument("showPopup") { type = NavType.BoolType; defaultValue = false }
            argument("showActionButtons") { type = NavType.BoolType; defaultValue = true }
            action(503) { destinationId = R.id.navDashboard; popUpTo(6, false) }
            action(504) { destinationId = 5; popUpTo(6, false) }
        }
        fragment<ForbiddenEmailFragment>(7) {
            action(400) { destinationId = 5; popUpTo(7) }
        }
        // Both exits remove the clarification screen. 405 opens the privacy policy and 406 opens
        // code verification.
        fragment<BuildingClarificationFragment>(8) {
            argument("userEmail") { type = NavType.StringType; nullable = true }
            action(406) { destinationId = 10; popUpTo(8) }
            action(405) { destinationId = 9; popUpTo(8) }
        }
        // Receives the email, company and floor chosen earlier in the flow. 500 removes the policy
        // when moving on to code verification. 501 and 502 keep it beneath sign-in or the
        // dashboard.
        fragment<PrivacyPolicyFragment>(9) {
            argument("userEmail") { type = NavType.StringType; nullable = true }
            addIdArgument("companyId")
            addIdArgument("floorId")
            argument("showPopup") { type = NavType.BoolType; defaultValue = false }
            argument("showActionButtons") { type = NavType.BoolType; defaultValue = true }
            action(500) { destinationId = 10; popUpTo(9) }
            action(501) { destinationId = 5; popUpTo(9, false) }
            action(502) { destinationId = R.id.navDashboard; popUpTo(9, false) }
        }
        // 403 has no destination and pops code verification itself, returning to whatever opened
        // it.
        fragment<CodeVerificationFragment>(10) {
            argument("userEmail") { type = NavType.StringType; nullable = true }
            action(401) { destinationId = 12; popUpTo(10) }
            action(402) { destinationId = 11; popUpTo(10) }
            action(403) { popUpTo(10) }
        }
        fragment<AccountVerifiedFragment>(11) {
            action(404) { destinationId = R.id.navDashboard; popUpTo(11) }
        }
        // 600 opens neighbour detail over the lists. 601 has no destination and only pops back to
        // 14.
        fragment<NeighbourListsFragment>(14) {
            action(600) { destinationId = 15; popUpTo(14, false) }
            action(601) { popUpTo(14, false) }
        }
        fragment<NeighbourDetailFragment>(15) {
            addIdArgument("companyId")
            addIdArgument("locationId")
            addListArguments()
            // Pops everything above the dashboard, keeping it.
            action(602) { popUpTo(inclusive = false) }
        }
        // Canteen detail is also reachable directly through the "canteenDetail" link.
        fragment<CanteenListFragment>(16) {
            action(1600) { destinationId = 17; popUpTo(16, false) }
        }
        fragment<CanteenDetailFragment>(17) {
            addIdArgument("canteenItemId")
            addListArguments()
            deepLink(BundleArgumentUtils.getDeepLinkUri("canteenDetail"))
        }
        fragment<CreateReportFragment>(21) {
            action(1100) { destinationId = 5; popUpTo(21, false) }
            // Clears the stack back to the dashboard before showing the success screen, so the
            // report form is not reachable with Back. Example: [dashboard, 21] becomes [dashboard,
            // 22].
            action(1102) { destinationId = 22; popUpTo(inclusive = false) }
            action(1103) { destinationId = 12; popUpTo(21, false) }
            deepLink(BundleArgumentUtils.getDeepLinkUri("createReport"))
        }
        fragment<CreateReportSuccessFragment>(22) {
            // popUpTo() pops navDashboard inclusive and then pushes a new dashboard. Example:
            // [dashboard, 22] becomes [dashboard].
            action(1101) { destinationId = R.id.navDashboard; popUpTo() }
        }
        // The survey screens, reached through SurveyNavigator: the intro, the questions, the thanks.
        fragment<SurveyStartFragment>(56) {
            addIdArgument("surveyItemId")
            // Each survey step removes the previous one: [dashboard, 56] becomes [dashboard, 58],
            // then [dashboard, 57]. 1802 then replaces the whole stack with a fresh dashboard.
            action(1800) { destinationId = 58; popUpTo(56) }
        }
        fragment<SurveyQuestionnaireFragment>(58) {
            addIdArgument("surveyItemId")
            // Anonymous mode is off unless the caller passes true.
            argument("surveyAnonymMode") { type = NavType.BoolType; defaultValue = false }
            action(1801) { destinationId = 57; popUpTo(58) }
        }
        fragment<SurveyFinishedFragment>(57) {
            action(1802) { destinationId = R.id.navDashboard; popUpTo() }
        }
        // profileJson is a nullable string. 1200 has no destination and pops to the dashboard.
        fragment<ProfileFragment>(23) {
            argument("profileJson") { type = NavType.StringType; nullable = true }
            action(1200) { popUpTo(inclusive = false) }
        }
        // tabAccessCard and tabParking have no defaults. 1201 keeps the profile under sign-in.
        fragment<MyProfileFragment>(24) {
            argument("tabAccessCard") { type = NavType.BoolType }
            argument("tabParking") { type = NavType.BoolType }
            addIdArgument("cancelReservationId")
            action(1201) { destinationId = 5; popUpTo(24, false) }
            if (!BuildingConfig.isProfileOnMainboard())
                deepLink(BundleArgumentUtils.getDeepLinkUri("myProfile"))
        }
        // From the product list, 1302 and 1303 open sign-in and sign-up. All three actions keep
        // the list underneath.
        fragment<ProductListFragment>(25) {
            action(1300) { destinationId = 26; popUpTo(25, false) }
            action(1302) { destinationId = 5; popUpTo(25, false) }
            action(1303) { destinationId = 12; popUpTo(25, false) }
        }
        fragment<ProductDetailFragment>(26) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            // An array of strings that may be null. The same argument shape is repeated on
            // EditReservationFragment (28).
            argument("reservationFramesJson") { type = NavType.StringArrayType; nullable = true }
            addListArguments()
            action(1304) { destinationId = 27; popUpTo(26, false) }
            action(1305) { destinationId = 29; popUpTo(26, false) }
        }
        // reservationEdit is a BoolType with no default. Both exits keep the success screen on the
        // stack.
        fragment<ReservationSuccessFragment>(27) {
            argument("reservationItem") { type = NavType.StringType; nullable = true }
            argument("reservationEdit") { type = NavType.BoolType }
            action(1307) { destinationId = 25; popUpTo(27, false) }
            action(1308) { destinationId = R.id.navDashboard; popUpTo(27, false) }
        }
        fragment<EditReservationFragment>(28) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            argument("reservationFramesJson") { type = NavType.StringArrayType; nullable = true }
            addListArguments()
            // Unlike the other reservation steps, 1309 removes the edit screen (inclusive) before
            // reopening product detail.
            action(1309) { destinationId = 26; popUpTo(28) }
            action(1310) { destinationId = R.id.navDashboard; popUpTo(28, false) }
        }
        fragment<MyReservationListFragment>(50) {
            action(1311) { destinationId = 28; popUpTo(50, false) }
            action(1312) { destinationId = 25; popUpTo(50, false) }
        }
        // 1306 goes to the success screen and keeps the additional-info screen beneath it.
        fragment<AdditionalInfoFragment>(29) {
            addIdArgument("productReservationItemId")
            action(1306) { destinationId = 27; popUpTo(29, false) }
        }
        // Declares no arguments, actions or link. The menu reaches it through action 807.
        fragment<AboutFragment>(R.id.navAboutSwp)
        // Both actions have no destination and only pop back to 36.
        fragment<AboutAppFragment>(36) {
            action(1407) { popUpTo(36, false) }
            action(1409) { popUpTo(36, false) }
        }
        fragment<BuildingInfoFragment>(37)
        fragment<GuideListFragment>(38) {
            action(1404) { destinationId = 39; popUpTo(38, false) }
        }
        fragment<GuideDetailFragment>(39) {
            addIdArgument("guideItemId")
            addListArguments()
        }
        // 1405 opens the filter (41) above the map. The filter's 1406 opens a map again above the
        // filter.
        fragment<AmenitiesMapFragment>(40) {
            addIdArgument("placeId")
            action(1405) { destinationId = 41; popUpTo(40, false) }
        }
        fragment<RetailerListFragment>(55) {
            action(1410) { destinationId = 53; popUpTo(55, false) }
        }
        fragment<RetailerDetailFragment>(53) {
            addIdArgument("placeId")
        }
        fragment<AmenitiesFilterFragment>(41) {
            action(1406) { destinationId = 40; popUpTo(41, false) }
        }
        // The "inviteGuest" link opens this form. 1504 has no destination and pops back to 42. The
        // other actions keep 42 beneath the finished screen, add-guest screen or sign-in.
        fragment<InviteGuestFragment>(42) {
            addIdArgument("invitationId")
            addListArguments()
            argument("showOnlyMode") { type = NavType.BoolType }
            action(1500) { destinationId = 44; popUpTo(42, false) }
            action(1502) { destinationId = 43; popUpTo(42, false) }
            action(1503) { destinationId = 5; popUpTo(42, false) }
            action(1504) { popUpTo(42, false) }
            deepLink(BundleArgumentUtils.getDeepLinkUri("inviteGuest"))
        }
        fragment<AddGuestFragment>(43)
        fragment<InviteGuestFinishedFragment>(44) {
            action(1501) { destinationId = 51; popUpTo(44, false) }
        }
        // All four actions have no destination and only pop back to 51.
        fragment<MyInvitationListFragment>(51) {
            action(1505) { popUpTo(51, false) }
            action(1506) { popUpTo(51, false) }
            action(1507) { popUpTo(51, false) }
            action(1508) { popUpTo(51, false) }
        }
        // Takes the same id plus list-position argument pattern as the other detail screens.
        fragment<MetricsDetailFragment>(45) {
            addIdArgument("metricsId")
            addListArguments()
        }
        // Each menu action keeps the menu beneath the opened section, so Back returns to the menu.
        // Where the current destination is the menu, these override the graph-level 802, 804 and
        // 805.
        fragment<MenuFragment>(R.id.navMenu) {
            action(800) { destinationId = R.id.navDashboard; popUpTo(R.id.navMenu, false) }
            action(801) { destinationId = R.id.navForum; popUpTo(R.id.navMenu, false) }
            action(802) { destinationId = R.id.navEvent; popUpTo(R.id.navMenu, false) }
            action(803) { destinationId = 16; popUpTo(R.id.navMenu, false) }
            action(804) { destinationId = 25; popUpTo(R.id.navMenu, false) }
            action(805) { destinationId = 51; popUpTo(R.id.navMenu, false) }
            action(806) { destinationId = 14; popUpTo(R.id.navMenu, false) }
            action(807) { destinationId = R.id.navAboutSwp; popUpTo(R.id.navMenu, false) }
            action(808) { destinationId = 21; popUpTo(R.id.navMenu, false) }
            // Has no destination and only pops back to the menu.
            action(809) { popUpTo(R.id.navMenu, false) }
            action(810) { destinationId = 47; popUpTo(R.id.navMenu, false) }
            action(811) { destinationId = 5; popUpTo(R.id.navMenu, false) }
        }
        // Reached from the menu through action 810.
        fragment<DeveloperModeFragment>(47)
        // 1700 opens ElevatorEditFragment (49), which declares no arguments.
        fragment<ElevatorListFragment>(48) {
            action(1700) { destinationId = 49; popUpTo(48, false) }
        }
        fragment<ElevatorEditFragment>(49)
    }
}

/**
 * Every id argument is a non-nullable LongType without a default. Changing it here changes all
 * destinations that use it.
 */
private fun FragmentNavigatorDestinationBuilder.addIdArgument(name: String) {
    argument(name) { type = NavType.LongType }
}

/**
 * The list name may be null. The position is an Int with no default.
 */
private fun FragmentNavigatorDestinationBuilder.addListArguments() {
    argument("listName") { type = NavType.StringType; nullable = true }
    argument("listItemPosition") { type = NavType.IntType }
}

/**
 * The defaults pop to navDashboard and remove it too. popUpTo(5) therefore removes the destination
 * 5 itself, and popUpTo() with no arguments clears the dashboard before a new one is pushed.
 */
internal fun NavActionBuilder.popUpTo(@IdRes popUpToDest: Int = R.id.navDashboard, inclusive: Boolean = true) {
    navOptions {
        popUpTo(popUpToDest) {
            // Inside the builder, plain inclusive resolves to the function parameter, because
            // parameters take precedence over members of the implicit receiver. this.inclusive is
            // needed to set the builder's own flag.
            this.inclusive = inclusive
        }
    }
}
