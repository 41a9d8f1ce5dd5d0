/*
 * A serializable canteen record with hours, contact links and menus, in which every field except
 * id may be null.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

data class Canteen(
    val id: Long,
    val name: String?,
    val annotation: String?,
    val location: String?,
    val images: List<Image>?,
    val type: String?,
    val businessHours: List<BusinessHour>?,
    val isOpen: Boolean?,
    val isOpenLabel: String?,
    val url: String?,
    val phone: String?,
    val email: String?,
    val linkOrders: String?,
    val linkTableReservation: String?,
    var todayLunchMenus: List<LunchMenu>?,
    var permanentMenus: List<LunchMenu>?
) : Serializable
