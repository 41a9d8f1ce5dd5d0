/*
 * Links each kind of place to the drawable resource used as its icon.
 */
package com.mitanix.evmedex.domain.entity

import androidx.annotation.DrawableRes
import eu.dralania.swp.aota1185.R

/**
 * iconResId defaults to null, so an entry given no argument has no icon and callers must handle
 * null.
 */
enum class PlaceIconType(@DrawableRes val iconResId: Int? = null) {
    BUS(R.drawable.ic_bus),
    ATM(R.drawable.ic_atm),
    BAR(R.drawable.ic_bar),
    GAS_STATION(R.drawable.ic_gas_station),
    THEATER(R.drawable.ic_theater),
    HOTEL(R.drawable.ic_hotel),
    HAIRDRESSERS(R.drawable.ic_hairdressers),
    CAFE(R.drawable.ic_cafe),
    CINEMA(R.drawable.ic_cinema),
    FLOWER_SHOP(R.drawable.ic_flower_shop),
    FUNICULAR(R.drawable.ic_funicular),
    PHARMACY(R.drawable.ic_pharmacy),
    METRO(R.drawable.ic_metro),
    HOSPITAL(R.drawable.ic_hospital),
    STORE(R.drawable.ic_store),
    OTHER(R.drawable.ic_other),
    PARK(R.drawable.ic_park),
    PARKING(R.drawable.ic_parking),
    POST(R.drawable.ic_post),
    GROCERY(R.drawable.ic_grocery),
    RESTAURANT(R.drawable.ic_restaurant),
    GYM(R.drawable.ic_gym),
    FERRY(R.drawable.ic_ferry),
    TRAM(R.drawable.ic_tram),
    TROLLEY_BUS(R.drawable.ic_trolley_bus),
    ART(R.drawable.ic_art),
    AMUSEMENT(R.drawable.ic_amusement),
    EVENT_HALL(R.drawable.ic_event_hall),
    LIBRARY(R.drawable.ic_library),

    /**
     * MALL and SHOPPING_MALL both use ic_shopping_mall, so these two entries show the same icon.
     */
    MALL(R.drawable.ic_shopping_mall),
    PUB(R.drawable.ic_pub),
    SHOPPING_MALL(R.drawable.ic_shopping_mall),
    /**
     * Takes the default, so its iconResId is null.
     */
    MY_BUILDING
}
