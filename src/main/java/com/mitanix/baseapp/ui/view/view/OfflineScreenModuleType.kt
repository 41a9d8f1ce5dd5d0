/*
 * Maps each app module that can show a state screen to the string and drawable resource ids for
 * each state. Each constant sets a title. Where a module supports them, it also sets an icon,
 * message and action for the need-login and need-verify states, and an icon and message for the
 * verify-waiting and no-permission states. The offline message and action fall back to one shared
 * pair of strings unless a constant passes its own. Ids left out stay null, so readers must check
 * for null before resolving them.
 */
package com.mitanix.baseapp.ui.view.view

import eu.dralania.swp.aota1185.R.drawable as DrawableResIds
import eu.dralania.swp.aota1185.R.string as ListStringRes

/**
 * Every id except the title and the two offline ids is nullable with a null default. The offline
 * pair is never null, since it defaults to the shared strings. noPermissionIconStringId is filled
 * from the drawable resources, like the other icon fields.
 */
enum class OfflineScreenModuleType(val titleStringId: Int,
                                   val needLoginIconDrawableId: Int? = null,
                                   val needLoginMessageStringId: Int? = null,
                                   val needLoginActionStringId: Int? = null,
                                   val needVerifyIconDrawableId: Int? = null,
                                   val needVerifyMessageStringId: Int? = null,
                                   val needVerifyActionStringId: Int? = null,
                                   val verifyWaitingIconDrawableId: Int? = null,
                                   val verifyWaitingMessageStringId: Int? = null,
                                   val noPermissionIconStringId: Int? = null,
                                   val noPermissionMessageStringId: Int? = null,
                                   val offlineStateMessageStringId: Int = ListStringRes.offlineStateMessage,
                                   val offlineStateActionStringId: Int = ListStringRes.offlineStateAction) {
    /**
     * FORUM fills every optional field, uses the same state icon for all four states, and keeps
     * the shared offline strings.
     */
    FORUM(titleStringId = ListStringRes.forumTitle, needLoginIconDrawableId = DrawableResIds.moduleStateIcon, needLoginMessageStringId = ListStringRes.forumNeedLoginMessage, needLoginActionStringId = ListStringRes.forumNeedLoginAction, needVerifyIconDrawableId = DrawableResIds.moduleStateIcon, needVerifyMessageStringId = ListStringRes.forumNeedVerifyMessage, needVerifyActionStringId = ListStringRes.forumNeedVerifyAction, verifyWaitingIconDrawableId = DrawableResIds.moduleStateIcon, verifyWaitingMessageStringId = ListStringRes.forumVerifyWaitingMessage, noPermissionIconStringId = DrawableResIds.moduleStateIcon, noPermissionMessageStringId = ListStringRes.forumNoPermissionMessage),
    /**
     * EVENT only sets its title, so every state icon, message and action is null and only the
     * offline strings are available.
     */
    EVENT(titleStringId = ListStringRes.eventTitle),
    TERMS_AND_CONDITIONS(titleStringId = ListStringRes.termsAndConditionsTitle),
    PRIVACY_POLICY(titleStringId = ListStringRes.privacyPolicyTitle),
    /**
     * INVITATIONS follows the same pattern as FORUM, with its own message and action strings.
     */
    INVITATIONS(titleStringId = ListStringRes.invitationsTitle, needLoginIconDrawableId = DrawableResIds.moduleStateIcon, needLoginMessageStringId = ListStringRes.invitationsNeedLoginMessage, needLoginActionStringId = ListStringRes.invitationsNeedLoginAction, needVerifyIconDrawableId = DrawableResIds.moduleStateIcon, needVerifyMessageStringId = ListStringRes.invitationsNeedVerifyMessage, needVerifyActionStringId = ListStringRes.invitationsNeedVerifyAction, verifyWaitingIconDrawableId = DrawableResIds.moduleStateIcon, verifyWaitingMessageStringId = ListStringRes.invitationsVerifyWaitingMessage, noPermissionIconStringId = DrawableResIds.moduleStateIcon, noPermissionMessageStringId = ListStringRes.invitationsNoPermissionMessage),
    REPORT(titleStringId = ListStringRes.reportTitle, needLoginIconDrawableId = DrawableResIds.moduleStateIcon, needLoginMessageStringId = ListStringRes.reportNeedLoginMessage, needLoginActionStringId = ListStringRes.reportNeedLoginAction, needVerifyIconDrawableId = DrawableResIds.moduleStateIcon, needVerifyMessageStringId = ListStringRes.reportNeedVerifyMessage, needVerifyActionStringId = ListStringRes.reportNeedVerifyAction, verifyWaitingIconDrawableId = DrawableResIds.moduleStateIcon, verifyWaitingMessageStringId = ListStringRes.reportVerifyWaitingMessage, noPermissionIconStringId = DrawableResIds.moduleStateIcon, noPermissionMessageStringId = ListStringRes.reportNoPermissionMessage),
    /**
     * RESERVATION, like REPORT, sets every optional field; no constant overrides the offline
     * message or action.
     */
    RESERVATION(titleStringId = ListStringRes.reservationTitle, needLoginIconDrawableId = DrawableResIds.moduleStateIcon, needLoginMessageStringId = ListStringRes.reservationNeedLoginMessage, needLoginActionStringId = ListStringRes.reservationNeedLoginAction, needVerifyIconDrawableId = DrawableResIds.moduleStateIcon, needVerifyMessageStringId = ListStringRes.reservationNeedVerifyMessage, needVerifyActionStringId = ListStringRes.reservationNeedVerifyAction, verifyWaitingIconDrawableId = DrawableResIds.moduleStateIcon, verifyWaitingMessageStringId = ListStringRes.reservationVerifyWaitingMessage, noPermissionIconStringId = DrawableResIds.moduleStateIcon, noPermissionMessageStringId = ListStringRes.reservationNoPermissionMessage)
}
