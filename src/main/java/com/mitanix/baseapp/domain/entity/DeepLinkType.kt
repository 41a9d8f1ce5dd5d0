/*
 * Enumerates deep link actions, each carrying a type name, short and long label string resources
 * and an icon drawable.
 */
package com.mitanix.baseapp.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mitanix.baseapp.R.drawable as IconRes
import com.mitanix.baseapp.R.string as ListStringRes

/**
 * Each entry passes the same resource as both its short and its long label.
 */
enum class DeepLinkType(val typeName: String, @StringRes val shortLabelResId: Int, @StringRes val longLabelResId: Int, @DrawableRes val iconResId: Int) {
    CREATE_FORUM_POST("createForumItem", ListStringRes.LABEL_FORUM_POST, ListStringRes.LABEL_FORUM_POST, IconRes.ICON_FORUM_POST),
    INVITE_GUEST("inviteGuest", ListStringRes.LABEL_INVITE_GUEST, ListStringRes.LABEL_INVITE_GUEST, IconRes.ICON_INVITE_GUEST),
    CREATE_FACILITY_REPORT("createReport", ListStringRes.LABEL_FACILITY_REPORT, ListStringRes.LABEL_FACILITY_REPORT, IconRes.ICON_FACILITY_REPORT);
}
