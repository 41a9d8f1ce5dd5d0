/*
 * Carries a chosen invitation with its list name, position and optional fragment navigation
 * extras.
 */
package com.mitanix.component_invite.domain.entity

import androidx.navigation.fragment.FragmentNavigator

data class SelectedInvitationItem(
    val invitation: Invitation,
    val listName: String?,
    val position: Int,
    val extras: FragmentNavigator.Extras?
)
