/*
 * Gathers the app's R.layout ids for each kind of widget content row into one object, so the
 * adapter chooses a row layout through a named property rather than through the resource itself.
 */
package app.res

import eu.dralania.swp.aota1185.R

/**
 * The item layouts of the widget content list, under the names the widget adapter uses.
 */
object LayoutRes {
    val widgetMoreItem = R.layout.item_widget_more
    val widgetForumItem = R.layout.item_widget_forum
    val widgetSurveyItem = R.layout.item_widget_survey
    val widgetEventItem = R.layout.item_widget_event
    val widgetReservationItem = R.layout.item_widget_reservation
    val widgetReservationProductItem = R.layout.item_widget_reservation_product
    val widgetRetailerItem = R.layout.item_widget_retailer
    val widgetCompanyItem = R.layout.item_widget_company
    val widgetInvitationItem = R.layout.item_widget_invitation
    val widgetMetricsItem = R.layout.item_widget_metrics
    val widgetWhatNowItem = R.layout.item_widget_what_now
    val widgetCanteenItem = R.layout.item_widget_canteen
    /**
     * The one entry whose layout is not an item_widget_ one; it reuses about_building_view.
     */
    val widgetAboutBuildingItem = R.layout.about_building_view
    val widgetContentBlockItem = R.layout.item_widget_content_block
}
