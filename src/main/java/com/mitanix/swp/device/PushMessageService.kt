/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the app. A message with a
 * non-blank "resource" value triggers a silent action, such as refreshing the signed-in user or
 * running an access action. Any other message must carry title, body and click_action. Substrings
 * of click_action pick a destination PendingIntent and an analytics context, and the message is
 * then posted through the shared Context.showNotification extension. A new token is saved into the
 * app state in the background and sent to the push API, and log events are written only while a
 * signed-in user name is available.
 */
package com.mitanix.swp.device

import analytics.sendAnalytics as sendFirebaseAnalytics
import app.BaseApp
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.base.device.extension.bgWork
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.swp.ui.nav.PendingIntentProvider
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.KibanaMessage.NotificationReceivedNotValidRemoteNotification
import eu.dralania.sharrylogger.entity.KibanaMessage.NotificationReceivedRemoteNotification
import eu.dralania.sharrylogger.entity.KibanaMessage.NotificationRegisteringDeviceToken
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.sharrylogger.entity.LogLevel.ERROR
import eu.dralania.sharrylogger.entity.LogLevel.INFO
import eu.dralania.swp.aota1185.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushMessageService : FirebaseMessagingService(), KoinComponent {

    /**
     * Koin resolves each of these lazily on first access, so a dependency is only looked up when
     * the path that uses it runs.
     */
    private val pushApi: PushApi by inject()
    private val navigator: PendingIntentProvider by inject()
    private val analytics: FirebaseAnalytics by inject()
    private val appRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Handles incoming push messages
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // A non-blank resource takes priority, so such a message is never shown as a notification,
        // even if it also has title and body fields.
        val resource = data["resource"]

        if (!resource.isNullOrBlank()) {
            handleResourceAction(resource)
        } else {
            handleDataMessage(data)
        }
    }

    override fun onNewToken(token: String) {
        // The state save runs as background work while the registration request below starts
        // straight away, so the two are not ordered against each other.
        bgWork { appRepository.save(
            appRepository.requireState().copy(firebaseToken = token)
        )}

        // Only the first callback does anything, logging the registration at INFO; the other two
        // callbacks are empty.
        pushApi.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(token))).callApi(
            { logNotificationEvent(INFO, NotificationRegisteringDeviceToken) },
            {}, {}
        )
    }

    /**
     * Resource values other than the three listed are ignored, and the result of the when
     * expression is discarded.
     */
    private fun handleResourceAction(resource: String) = when (resource) {
        "Users/me" -> signedInUserRepository.autoFetch()
        "OPEN_DOOR" -> DralaniaAccess.performAccessAction(AccessActions.OPEN_DOOR)
        "START_ACCESS_SCANNING" -> DralaniaAccess.performAccessAction(AccessActions.CHECK_CARD)
        else -> {}
    }

    private fun handleDataMessage(data: MutableMap<String, String>) {
        val title = data["title"]
        val text = data["body"]
        val action = data["click_action"]
        val imageUrl = data["image"]

        // The image field is optional, but a missing title, body or click_action means nothing is
        // shown and the whole payload is logged as an error.
        if (title == null || text == null || action == null) {
            // mandatory data not present
            logNotificationEvent(ERROR, NotificationReceivedNotValidRemoteNotification, data)
        } else {
            // Branches are tested top to bottom with case-sensitive contains, so the first match
            // wins. For example, "app/News/17" goes to the news branch with id 17, context "news"
            // and ForumItemType.NEWS. An action containing both "Event" and "Offer" is handled as
            // an offer.
            when {
                action.contains("News") -> handleForumItem(title, text, action, imageUrl, data, "news", ForumItemType.NEWS)
                action.contains("Forums_Post") -> handleForumItem(title, text, action, imageUrl, data, "forum", ForumItemType.POST)
                action.contains("Forums_Market") -> handleForumItem(title, text, action, imageUrl, data, "market", ForumItemType.MARKET)
                action.contains("Offer") -> handleForumItem(title, text, action, imageUrl, data, "offer", ForumItemType.SPECIAL_OFFER)
                action.contains("Event") -> {
                    // The id comes from the last "/" segment. If that segment is not a number,
                    // toLong throws and no notification is posted.
                    val id = parseEventId(action)
                    sendAnalytics("notification_open_handled", null, id.toString(), "event")
                    showEventNotification(title, text, imageUrl, id)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                action.contains("Reservation") -> {
                    val id = parseEventId(action)
                    // Unlike the event branch, no id is sent to analytics here, although the
                    // parsed id is still passed on for the notification and its buttons.
                    sendAnalytics("notification_open_handled", null, null, "reservation-coming")
                    showReservationNotification(title, text, imageUrl, id)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                // These branches parse no id and open fixed screens.
                action.contains("Virtual_Access") -> {
                    sendAnalytics("notification_open_handled", null, null, "access-card-ready")
                    showVirtualAccessNotification(title, text, imageUrl)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                action.contains("Invitation") -> {
                    sendAnalytics("notification_open_handled", null, null, "host coming")
                    showInvitationNotification(title, text, imageUrl)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                action.contains("Poll") -> {
                    sendAnalytics("notification_open_handled", null, null, "poll")
                    showPollNotification(title, text, imageUrl)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                action.contains("Elevator_Call") -> {
                    sendAnalytics("notification_open_handled", null, null, "poll")
                    showElevatorCallNotification(title, text, imageUrl)
                    logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
                }
                else -> {
                    showDefaultNotification(title, text, imageUrl)
                    logNotificationEvent(ERROR, NotificationReceivedNotValidRemoteNotification, data)
                }
            }
        }
    }

    private fun logNotificationEvent(level: LogLevel, message: KibanaMessage, data: Map<String, String>? = null) {
        // If no user name is available, nothing is logged. Otherwise a null data map is replaced
        // by an empty one.
        signedInUserRepository.currentUserName?.let {
            DralaniaLogger.logEvent(it, LogComponent.NOTIFICATIONS, level, message, data ?: emptyMap())
        }
    }

    /**
     * "context" is always set, while "action" and "id" are added only when non-null. Every caller
     * in this class passes null for action.
     */
    private fun sendAnalytics(eventName: String, action: String?, id: String?, context: String) {
        val analyticsBundle = Bundle()
        action?.let { analyticsBundle.putString("action", it) }
        analyticsBundle.putString("context", context)
        id?.let { analyticsBundle.putString("id", it) }
        analytics.sendFirebaseAnalytics(eventName, analyticsBundle)
    }

    /**
     * Shared path for the news, forum post, market and offer types. They differ only in analytics
     * context and ForumItemType, and all parse the id from the action.
     */
    private fun handleForumItem(title: String, text: String, action: String, imageUrl: String?, data: MutableMap<String, String>, context: String, forumItemType: ForumItemType) {
        val id = parseEventId(action)
        sendAnalytics("notification_open_handled", null, id.toString(), context)
        showForumItemNotification(title, text, imageUrl, forumItemType, id)
        logNotificationEvent(INFO, NotificationReceivedRemoteNotification, data)
    }

    private fun showVirtualAccessNotification(title: String, text: String, imageUrl: String?) {
        val notifyIntent = navigator.myProfileIntent(this)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showElevatorCallNotification(title: String, text: String, imageUrl: String?) {
        val notifyIntent = navigator.dashboardIntent(this)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showEventNotification(title: String, text: String, imageUrl: String?, id: Long) {
        val notifyIntent = navigator.eventDetailIntent(this, id)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showForumItemNotification(title: String, text: String, imageUrl: String?, forumItemType: ForumItemType, id: Long) {
        val notifyIntent = navigator.forumDetailIntent(this, forumItemType, id)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showDefaultNotification(title: String, text: String, imageUrl: String?) {
        val notifyIntent = navigator.dashboardIntent(this)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showInvitationNotification(title: String, text: String, imageUrl: String?) {
        val notifyIntent = navigator.dashboardPendingIntent(this)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showPollNotification(title: String, text: String, imageUrl: String?) {
        val notifyIntent = navigator.dashboardIntent(this)
        showNotification(notifyIntent, title, text, imageUrl)
    }

    private fun showReservationNotification(title: String, text: String, iconUrl: String?, id: Long) {
        // Tapping the notification body opens the cancel-reservation screen without an id, and the
        // two action buttons below carry the id instead.
        val notifyIntent = navigator.cancelReservationIntent(this, null)

        // Both buttons start the same service class, and their intents differ only in extras.
        // Android treats such PendingIntents as equal unless their request codes differ, so the
        // second code is the first plus one.
        val requestCode1 = System.currentTimeMillis().toInt()
        val keepReservationServiceIntent = Intent(applicationContext, BaseApp.instance.actionServiceClass)
        // The keep button passes the id as "notificationId" and the delete button passes it as
        // "reservationId", so the service tells the two buttons apart by which extra is present.
        keepReservationServiceIntent.putExtra("notificationId", id)
        val pKeepReservationServiceIntent = PendingIntent.getService(this, requestCode1, keepReservationServiceIntent, PendingIntent.FLAG_IMMUTABLE)

        val requestCode2 = System.currentTimeMillis().toInt() + 1
        val cancelReservationServiceIntent = Intent(applicationContext, BaseApp.instance.actionServiceClass)
        cancelReservationServiceIntent.putExtra("reservationId", id)
        val pCancelReservationServiceIntent = PendingIntent.getService(this, requestCode2, cancelReservationServiceIntent, PendingIntent.FLAG_IMMUTABLE)

        val actionList = listOf(
            NotificationCompat.Action.Builder(R.drawable.ic_done, getString(R.string.global_action_ok), pKeepReservationServiceIntent).build(),
            NotificationCompat.Action.Builder(R.drawable.ic_close, getString(R.string.reservation_action_delete), pCancelReservationServiceIntent).build()
        )

        // Using the reservation id as the notification id means a later notification for the same
        // reservation replaces this one instead of stacking.
        showNotification(notifyIntent, title, text, iconUrl, actionList, notificationId = id.toInt())
    }

    // the id is the last path segment of the click action
    private fun parseEventId(action: String) = action.split("/").last().toLong()

    /**
     * Defined as a Context extension in the companion so that code outside this service can post
     * notifications with the same appearance.
     */
    companion object {
        // The default id is the current time in milliseconds truncated to Int, so successive calls
        // normally get different ids and stack as separate notifications.
        fun Context.showNotification(intent: PendingIntent, title: String, text: String, backgroundImageUrl: String?, actions: List<NotificationCompat.Action>? = null, notificationId: Int = System.currentTimeMillis().toInt()) {
            with(NotificationManagerCompat.from(this)) {
                // The channel id "SWP notifications" is also used as the sub-text. On Android 8
                // and later, the notification only appears if a channel with this id exists.
                val mBuilder = NotificationCompat.Builder(this@showNotification, "SWP notifications")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSubText("SWP notifications")
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(intent)
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle())

                // If the loader returns a bitmap, it becomes the large icon and the BigTextStyle
                // is replaced by BigPictureStyle. bigLargeIcon(null) hides the icon while expanded
                // so the picture is not shown twice. If the loader returns null, the text style is
                // kept.
                backgroundImageUrl?.let {
                    ImageLoader.load(backgroundImageUrl)?.also {
                        mBuilder.setLargeIcon(it)
                        mBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).bigLargeIcon(null))
                    }
                }

                actions?.let {
                    for (action in it) {
                        mBuilder.addAction(action)
                    }
                }

                // Posting with an id that is already showing replaces that notification.
                notify(notificationId, mBuilder.build())
            }
        }
    }
}
