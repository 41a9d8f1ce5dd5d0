/*
 * Turns each navigation call from the feature interfaces it implements into a move on the app's
 * navigation graph. Most calls go to a bare numeric destination or action id through the inherited
 * navigate. Calls that open a detail screen from a list use navigateTo with the item id, listName,
 * listItemPosition and FragmentNavigator.Extras. Notification-style entry points build deep links
 * through createDeepLinkPendingIntent, using a route name and an optional Bundle. The class
 * declares no fields. Apart from three empty callbacks, each method only builds a Bundle with
 * bundleOf and forwards it, so the key strings are the whole contract with the receiving screens.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import navigation.BaseNavigator
import callback.EventCallbacks
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import eu.dralania.swp.aota1185.R
import navigation.SurveyNavigator
import forum.ForumNavigator
import app.forum.contract.ForumActions
import app.invitation.InvitationSender
import navigation.ReservationManager
import sync.SyncCallbacks
import navigation.AboutNavigator
import access.AccessService
import profile.ProfileNavigator
import content.ContentNavigator
import dashboard.DashboardNavigator
import canteen.CanteenNavigator
import settings.SettingsNavigator
import help.HelpNavigator
import navigation.Navigator as ScreenNavigator

/**
 * Implementation of the central navigation interface.
 */
class AppNavigator : BaseNavigator(),
    zn.a_2,
    NavEvents,
    ProfileNavigator,
    EventCallbacks,
    ContentNavigator,
    DashboardNavigator,
    CanteenNavigator,
    SyncCallbacks,
    ReservationManager,
    ForumNavigator,
    SurveyNavigator,
    ScreenNavigator,
    AboutNavigator,
    ForumActions,
    InvitationSender,
    PendingIntentProvider,
    SettingsNavigator,
    AccessService,
    HelpNavigator
{
    // Does nothing, as do onReservationDismissed and dismissInvitation, so these callbacks leave
    // the back stack and arguments untouched.
    override fun onDismissed() {}
    // Takes the same id, list and extras shape as the detail openers, but ignores every parameter.
    override fun onReservationDismissed(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {}
    // My reservations' button for a new booking: the products (action 1312).
    override fun reloadReservations() {
        navigate(1312)
    }

    // Falls back to the forum root when no list type is given.
    override fun openForumList(type: ForumListType?) {
        // With no type there is nothing to put under forumListType, so the bare navForum graph id
        // is opened with no Bundle. openCommunity takes the same path.
        if (type == null) {
            navigate(R.id.navForum)
        } else {
            // The type is sent as its toString() text, not the object, so the receiving screen has
            // to map that text back. singlePage is always true on this path.
            navigate(
                705,
                bundleOf(
                    "forumListType" to type.toString(),
                    "singlePage" to true
                )
            )
        }
    }

    // Goes to destination 32 with the same four keys as openItem. If the forum detail screen
    // renames an argument, both methods need the same change.
    override fun openForumItem(
        forumItemType: ForumItemType,
        id: Long,
        listName: String?,
        position: Int,
        extras: FragmentNavigator.Extras?
    ) {
        // listName and listItemPosition record where in a list the tap came from. extras carries
        // any shared elements for the transition and may be null.
        navigateTo(
            32,
            bundleOf(
                "forumItemType" to forumItemType.toString(),
                "forumItemId" to id,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    // openInvitation and open put the same four keys in a different order; a Bundle
    // is keyed by name, so order has no effect.
    override fun openInvitation(id: Long, listName: String?, position: Int, isUpdating: Boolean, extras: FragmentNavigator.Extras?) {
        // showOnlyMode is the inverse of isUpdating. For example, isUpdating = true stores
        // showOnlyMode = false, and a plain view (false) stores true.
        navigateTo(42,bundleOf("invitationId" to id, "showOnlyMode" to !isUpdating, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun open(id: Long, listName: String?, position: Int, isEditing: Boolean, extras: FragmentNavigator.Extras?) {
       // Inverts isEditing the same way, so isEditing = false yields showOnlyMode = true at
       // destination 42.
       navigateTo(42,bundleOf("invitationId" to id, "listName" to listName, "showOnlyMode" to !isEditing, "listItemPosition" to position), extras)
    }

    override fun dismissInvitation(id: Long, showOnlyMode: Boolean) {}

    // dashboardIntent and dashboardPendingIntent make the identical call: route "dashboard" with
    // no arguments.
    override fun dashboardIntent(context: Context): PendingIntent =
    context.createDeepLinkPendingIntent("dashboard")

    override fun dashboardPendingIntent(context: Context): PendingIntent {
    return context.createDeepLinkPendingIntent("dashboard")
}

    // showPopup is always true from here. onProgress sends the same key as false to another
    // destination.
    override fun showPrivacyPolicy() {
        navigate(9,bundleOf("showPopup" to true))
    }

    // Destination 38 is also opened by openGuides, so both land on one screen.
    override fun openSection38Alt() {
       navigate(38)
    }

    // The profile arrives already serialised as JSON and is forwarded unparsed under profileJson.
    override fun openUserProfile(profileJson: String) {
        navigate(906,bundleOf("profileJson" to profileJson))
    }

    override fun openProduct(
        id: Long,
        listName: String?,
        position: Int?,
        extras: FragmentNavigator.Extras?
    ) {
       // position is nullable here. bundleOf stores a null under listItemPosition instead of
       // leaving the key out, so the destination sees the key either way.
       navigateTo(26,bundleOf("productReservationItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun onItem(userEmail: String) {
      // Only userEmail is sent. onMessage (301) and onSelect (500) use the same key with other
      // destinations.
      navigate(302,bundleOf("userEmail" to userEmail))
    }

    override fun setFlag(reservationJson: String, reservationEdit: Boolean) {
        // setFlag (1304) and setStatus (1306) send identical arguments, the reservation JSON and
        // the edit flag, and differ only in the action id.
        navigate(1304,bundleOf("reservationItem" to reservationJson, "reservationEdit" to reservationEdit))
    }

    override fun removeItem(id: Long) {
       // Uses the productReservationItemId key shared with openProduct, syncItems and the
       // reservation detail openers.
       navigate(1305,bundleOf("productReservationItemId" to id))
    }

    // A null id is still written under cancelReservationId, so the dashboard deep link always
    // carries that key, possibly with a null value.
    override fun cancelReservationIntent(context: Context, id: Long?): PendingIntent =
    context.createDeepLinkPendingIntent(
        "dashboard",
        bundleOf("cancelReservationId" to id)
    )

    override fun setStatus(reservationJson: String, reservationEdit: Boolean) {
       navigate(1306,bundleOf("reservationItem" to reservationJson, "reservationEdit" to reservationEdit))
    }

    override fun syncItems(
        id: Long,
        reservationId: Long,
        reservationFramesJson: Array<String>?
    ) {
        // bundleOf stores a non-null reservationFramesJson as a String array and a null one as a
        // null entry. Unlike openReservations, no list context or extras are passed.
        navigate(
            1309,
            bundleOf(
                "productReservationItemId" to id,
                "reservationId" to reservationId,
                "reservationFramesJson" to reservationFramesJson
            )
        )
    }

    override fun onTimeout() {
        // showActionButtons is false here, the same flag that openSupport and openLegal send.
        navigate(300,bundleOf("showActionButtons" to false))
    }

    override fun onMessage(userEmail: String) {
        navigate(301,bundleOf("userEmail" to userEmail))
    }

    // Shares destination 28 and all five arguments with showReservationDetail.
    override fun openReservations(
        id: Long,
        reservationId: Long,
        reservationFramesJson: Array<String>?,
        listName: String?,
        position: Int,
        extras: FragmentNavigator.Extras?
    ) {
        navigateTo(28,bundleOf("productReservationItemId" to id, "reservationId" to reservationId, "reservationFramesJson" to reservationFramesJson, "listName" to listName, "listItemPosition" to position), extras)
    }

    // The menu's entry (action 810 pops to the menu, where it already is) and the developer tip of the quick menu.
    override fun openDeveloperMode() {
        navigate(47)
    }

    override fun showReservationDetail(
        id: Long,
        reservationId: Long,
        reservationFramesJson: Array<String>?,
        listName: String?,
        position: Int,
        extras: FragmentNavigator.Extras?
    ) {
        navigateTo(28,bundleOf("productReservationItemId" to id, "reservationId" to reservationId, "reservationFramesJson" to reservationFramesJson, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openContactSeller(forumItemType: ForumItemType, id: Long) {
         // Sends the forum item keys of openForumItem, but to 905 and without list context or
         // extras.
         navigate(905,bundleOf("forumItemType" to forumItemType.toString(), "forumItemId" to id))
    }

    // navigateToDetail (600) and openFloorCompany (15) take the same arguments but lead to
    // different destinations; keep the two separate.
    override fun navigateToDetail(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(600,bundleOf("companyId" to companyId, "floorId" to floorId, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openAbout() {
        navigate(807)
    }

    override fun navigateToEventDetail(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // navigateToEventDetail (1000) and openEvent (20) send the same three keys to different
        // destinations.
        navigateTo(1000,bundleOf("eventItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openCanteenItemAlt(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
       // openCanteenItemAlt (17) and openCanteenItem (1600) pass identical arguments.
       // openLunchMenu also reaches 17, but with only canteenItemId.
       navigateTo(17,bundleOf("canteenItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openItem(forumItemType: ForumItemType, id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // Identical to openForumItem (destination 32, same four keys), so a change to one needs
        // the same change in the other.
        navigateTo(32,bundleOf("forumItemType" to forumItemType.toString(), "forumItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }


    // Deep link to the route "myProfile" with no arguments.
    override fun myProfileIntent(context: Context): PendingIntent =
        context.createDeepLinkPendingIntent("myProfile")

    // The id parameter goes in under "companyId"; "showPopup" is false here, unlike showPrivacyPolicy and
    // showTermsAndConditions.
    override fun onProgress(userEmail: String, id: Long, floorId: Long) {
        navigate(405,bundleOf("showPopup" to false, "userEmail" to userEmail, "companyId" to id, "floorId" to floorId))
    }

    override fun openSection51() {
        // Destination 51 is also where onInvitationResent goes.
        navigate(51)
    }

    override fun openEvents() {
       navigate(802)
    }

    override fun openSection44() {
        // openSection44 and openSection44Alt make the same call.
        navigate(44)
    }

    override fun openCanteenItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
       navigateTo(1600,bundleOf("canteenItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openSection44Alt() {
        navigate(44)
    }

    override fun openProfile() {
        // Uses the generated R.id.navMyProfile. openMyProfile and navigateToProfile go to 24
        // instead.
        navigate(R.id.navMyProfile)
    }

    // A fresh dashboard, which loads the user and the mainboard again.
    override fun reload() {
        navigate(R.id.navDashboard)
    }

    override fun openSection42Alt() {
        // Destination 42 is also the invitation screen that openInvitation and open fill with
        // arguments. This method, openSection42Bis, openSection42 and startInvite reach it without
        // an invitationId.
        navigate(42)
    }

    override fun openSection42Bis() {
       navigate(42)
    }

    override fun openSection48() {
       // Destination 48 is shared with openSection48Alt and openAllBlocks.
       navigate(48)
    }

    override fun openMetric(
        id: Long,
        listName: String?,
        position: Int?,
        extras: FragmentNavigator.Extras?
    ) {
        // Stores metricsId with a nullable position, which is handled the same way as in
        // openProduct.
        navigateTo(45,bundleOf("metricsId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun refreshCompany(id: Long) {
        // Sends only companyId, without the floorId that the floor-company screens receive.
        navigate(1200,bundleOf("companyId" to id))
    }

    override fun openMain() {
       navigate(200)
    }

    override fun openSection1100() {
       navigate(1100)
    }

    override fun openHome() {
        navigate(201)
    }

    override fun openSection1102() {
       navigate(1102)
    }

    override fun finishReport() {
        // finishReport uses 1101, a neighbour of the numbered 1100, 1102 and 1103 sections.
        navigate(1101)
    }

    override fun openEvent(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
       navigateTo(20,bundleOf("eventItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    // The id key matches navigateToEventDetail, so the deep-linked screen reads the same argument as
    // in-app navigation.
    override fun eventDetailIntent(context: Context, id: Long) =
        context.createDeepLinkPendingIntent("eventDetail", bundleOf("eventItemId" to id))

    override fun openSection1103() {
        navigate(1103)
    }

    override fun closeFilter() {
        navigate(1406)
    }

    override fun openFilterScreen() {
       // Opening the filter uses 1405 and closeFilter uses 1406, so the two ids must stay paired.
       navigate(1405)
    }

    override fun openSupport() {
        // Sends showActionButtons = false, like onTimeout and openLegal.
        navigate(1407, bundleOf("showActionButtons" to false))
    }

    override fun openLegal() {
        navigate(1409, bundleOf("showActionButtons" to false))
    }

    override fun onSignOut() {
        navigate(1201)
    }

    override fun navigateToLogin() {
       navigate(1503)
    }

    override fun navigateWithExtras(extras: FragmentNavigator.Extras?) {
        // Passes extras by name and supplies no Bundle, so no arguments are sent to 1502.
        navigate(1502, extras = extras)
    }

    override fun openFloorCompany(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // navigateToSecondaryItem makes this same call, with its id put under companyId.
        navigateTo(
            15, bundleOf(
                "companyId" to companyId,
                "floorId" to floorId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }


    override fun openSection24(extras: FragmentNavigator.Extras?) {
        // Destination 24 with optional extras. openMyProfile reaches it with none, and
        // navigateToProfile requires non-null extras.
        navigate(24, extras = extras)
    }

    override fun openPlaceList(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        // Destination 53 with placeId. navigateToPrimaryItem sends the same keys, but with a
        // non-null position.
        navigateTo(
            53, bundleOf(
                "placeId" to id,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    override fun openSection33Alt() {
        // Destination 33 is also reached by openSection33 and showAll.
        navigate(33)
    }


    override fun openGuideItemAlt(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        // navigateToItem makes this call too (39, guideItemId). openGuideDetail uses the same keys
        // for 1404.
        navigateTo(39,bundleOf("guideItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openAboutSwp() {
       navigate(R.id.navAboutSwp)
    }

    override fun openEventScreen() {
        navigate(R.id.navEvent)
    }

    // The invitation was sent: its finished screen (44).
    override fun showInvitationSent() {
       navigate(1500)
    }

    // The finished invitation's Done: the user's invitations (51).
    override fun onClosed() {
        navigate(1501)
    }

    override fun navigateToVerify() {
        navigate(1504)
    }

    override fun openSection36Alt(extras: FragmentNavigator.Extras?) {
        // Destination 36 with extras is also what openAboutApp uses.
        navigate(36, extras = extras)
    }

    override fun openGuides() {
        navigate(38)
    }

    override fun onSelect(userEmail: String) {
        navigate(500, bundleOf("userEmail" to userEmail))
    }


    override fun openSection1700() {
        navigate(1700)
    }

    override fun openSection1501() {
        // Same action as onClosed (1501).
        navigate(1501)
    }

    override fun openReservations() {
       navigate(804)
    }

    override fun openInvitations() {
        navigate(805)
    }

    override fun openNeighbours() {
        navigate(806)
    }

    override fun onEnd() {
        navigate(503)
    }

    override fun openSignIn() {
        navigate(811)
    }

    override fun openSection37Alt(extras: FragmentNavigator.Extras?) {
        // openSection37Alt and openAboutBuilding make the same call to 37 with extras.
        navigate(37, extras = extras)
    }

    override fun openAboutBuilding(extras: FragmentNavigator.Extras?) {
        navigate(37, extras = extras)
    }

    override fun onLoad() {
        navigate(501)
    }

    override fun onRetry() {
        navigate(502)
    }

    override fun openSection809() {
       navigate(809)
    }

    override fun openReport() {
       navigate(808)
    }

    override fun openSection33() {
        navigate(33)
    }

    override fun openSection25() {
        // Destination 25 is reached with no arguments here and from openSection25Alt,
        // openSection25Bis and openReservationProducts. navigateToBooking adds extras.
        navigate(25)
    }

    override fun openProductReservationItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // productReservationItemId again, this time for destination 1300 with list context.
        navigateTo(1300, bundleOf("productReservationItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openSection5() {
        navigate(5)
    }

    override fun navigateToPlaceDetailFragment(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // placeId again, for 1410, with a non-null position.
        navigateTo(1410, bundleOf("placeId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openForum() {
        navigate(801)
    }

    override fun openDashboard() {
        navigate(800)
    }

    override fun onBegin() {
        navigate(402)
    }

    override fun onFinish() {
        navigate(406)
    }

    override fun openPlaceListAlt(id: Long?, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        // Here the id itself is nullable, so placeId may be stored as null. openLocations reaches
        // destination 40 with no arguments.
        navigateTo(40, bundleOf("placeId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openContentBlock(
        dashboardType: DashboardType,
        contentBlockId: Long,
        listName: String?,
        position: Int?,
        extras: FragmentNavigator.Extras?
    ) {
        // dashboardType goes into the Bundle as the object, not as text. bundleOf accepts it only
        // if its class is a kind Bundle can hold, such as Serializable or Parcelable, and
        // otherwise throws IllegalArgumentException.
        navigateTo(
            52,
            bundleOf(
                "dashboardType" to dashboardType,
                "contentBlockId" to contentBlockId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    override fun onJoin() {
        navigate(303)
    }

    override fun canteenDetailIntent(context: Context, id: Long): PendingIntent =
        context.createDeepLinkPendingIntent("canteenDetail", bundleOf("canteenItemId" to id))

    override fun onVerify() {
        navigate(1303)
    }

    override fun openSection42() {
        navigate(42)
    }

    override fun onSignedOut() {
        navigate(702)
    }

    override fun openSection16() {
        // Destination 16 is shared with openSection16Alt and openRestaurants.
        navigate(16)
    }

    override fun openSection16Alt() {
        navigate(16)
    }

    override fun onValidate() {
        navigate(504)
    }

    override fun openSection3() {
        navigate(3)
    }

    // Like showPrivacyPolicy but sends to destination 6 instead of 9.
    override fun showTermsAndConditions() {
        navigate(6, bundleOf("showPopup" to true))
    }

    override fun onBack() {
        navigate(907)
    }

    override fun openAboutApp(extras: FragmentNavigator.Extras?) {
        navigate(36, extras = extras)
    }

    override fun openSection4() {
        navigate(4)
    }

    override fun onError() {
        // onError, onBegin, onZoom, onHide and onFinish each go to their own 400-range id with no
        // arguments.
        navigate(401)
    }

    override fun openVerification() {
        navigate(903)
    }

    override fun onCancel2() {
        navigate(307)
    }

    override fun forumDetailIntent(context: Context, forumItemType: ForumItemType, id: Long): PendingIntent =
        context.createDeepLinkPendingIntent(
            "forumDetail",
            bundleOf("forumItemId" to id, "forumItemType" to forumItemType.toString())
        )

    override fun openLogin() {
        navigate(902)
    }

    override fun onEmpty() {
        navigate(304)
    }

    override fun openSection21() {
        // Destination 21 is shared with openSection21Alt and startFacilityReport.
        navigate(21)
    }

    override fun onHide() {
        navigate(404)
    }

    override fun refresh() {
        navigate(908)
    }

    override fun openSection14() {
        // Destination 14 is also openCompanies.
        navigate(14)
    }

    override fun openSection25Alt() {
        navigate(25)
    }

    override fun openSection47() {
        // Same destination, 47, as openDeveloperMode.
        navigate(47)
    }

    override fun onExit() {
        navigate(305)
    }

    override fun openSection25Bis() {
        navigate(25)
    }

    override fun openSection48Alt() {
        navigate(48)
    }

    override fun onLogin() {
        navigate(1302)
    }

    override fun openSection50() {
        navigate(50)
    }

    override fun openCanteens() {
        navigate(803)
    }

    override fun openLocations() {
        navigate(40)
    }

    override fun openGuideDetail(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(1404, bundleOf("guideItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun onStart() {
        navigate(1310)
    }

    override fun openCreateItem() {
        navigate(904)
    }

    override fun openSection21Alt() {
        navigate(21)
    }

    override fun onLoadMore() {
        navigate(306)
    }

    override fun onReservationFinished() {
        navigate(1308)
    }

    override fun onZoom() {
        navigate(400)
    }

    override fun startSurvey(surveyItemId: Long, completed: Boolean) {
        // The completed flag is stored under the key surveyAnonymMode. surveyItemId matches the
        // key the openSurvey overloads and openSurveys send to 56.
        navigate(1800, bundleOf("surveyItemId" to surveyItemId, "surveyAnonymMode" to completed))
    }

    override fun openSurveyFinished() {
        navigate(1801)
    }

    override fun closeSurvey() {
        navigate(1802)
    }

    // The dashboard's widgets (InvitationSender)
    override fun onInvitationResent() {
        navigate(51)
    }

    override fun navigateToPrimaryItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // Same destination and keys as openPlaceList, but the position here cannot be null.
        navigateTo(53, bundleOf("placeId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun navigateToSecondaryItem(id: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // The id parameter goes in under companyId, which gives exactly the Bundle that
        // openFloorCompany builds.
        navigateTo(15, bundleOf("companyId" to id, "floorId" to floorId, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun navigateToBooking(extras: FragmentNavigator.Extras?) {
        navigate(25, extras = extras)
    }

    override fun navigateToItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(39, bundleOf("guideItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openMyProfile() {
        navigate(24)
    }

    override fun navigateToProfile(extras: FragmentNavigator.Extras) {
        // Non-null extras version of openSection24, with no arguments.
        navigate(24, extras = extras)
    }

    override fun openSurvey(extras: FragmentNavigator.Extras) {
        // The three ways into 56 are this extras-only overload, the overload with full list
        // context and openSurveys with the id alone. The parameter lists decide which overload
        // runs.
        navigate(56, extras = extras)
    }

    override fun openSurvey(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(56, bundleOf("surveyItemId" to id, "listName" to listName, "listItemPosition" to position), extras)
    }

    override fun openSurveys(id: Long) {
        navigate(56, bundleOf("surveyItemId" to id))
    }

    override fun openContentBlockList(dashboardType: DashboardType, id: Long) {
        // Same destination and two keys as openContentBlock, without list context or extras.
        navigate(52, bundleOf("dashboardType" to dashboardType, "contentBlockId" to id))
    }

    override fun openAllBlocks() {
        navigate(48)
    }

    override fun showAll() {
        navigate(33)
    }

    override fun requestLogin() {
        navigate(5)
    }

    override fun startInvite() {
        navigate(42)
    }

    override fun startFacilityReport() {
        navigate(21)
    }

    override fun openReservationProducts() {
        navigate(25)
    }

    override fun openCommunity() {
        navigate(R.id.navForum)
    }

    override fun openRestaurants() {
        navigate(16)
    }

    override fun openLunchMenu(id: Long) {
        // Destination 17 with only canteenItemId, with no listName or position.
        navigate(17, bundleOf("canteenItemId" to id))
    }

    override fun openCompanies() {
        navigate(14)
    }

    override fun openNeighborhoodRetailers() {
        // Destination 55 is reached only from this method.
        navigate(55)
    }
}
