/*
 * Lists the follow-up actions, each tied to an optional string resource used as its label.
 */
package com.mitanix.component_what_now.domain.entity

import eu.dralania.swp.aota1185.R.string as ContentBlock

enum class WhatNow(val labelResId: Int? = null) {
    INVITE(ContentBlock.inviteLabel),
    FACILITY_REPORT(ContentBlock.facilityReportLabel),
    NAVIGATION(ContentBlock.navigationLabel)
}
