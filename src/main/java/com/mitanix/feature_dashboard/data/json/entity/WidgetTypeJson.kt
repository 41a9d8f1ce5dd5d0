/*
 * A fixed table of dashboard widget kinds, each carrying the header flags described below. Of the
 * 35 entries, the last six (PROFILE to AMENITIES_EMPTY) have no title resource. No entry passes
 * preferredHeight, so every one has 120. Every entry with hasMoreItem also has a clickable header,
 * while some clickable headers, such as COMMUNITY or ONBOARDING, offer no more item.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.feature_dashboard.R.string as WidgetTitles

/**
 * Widget types of the dashboard, named as the API's widget names in upper case. The UI uses the
 * ordinals as view types, so the order only has to stay the same between runs.
 *
 * Each type carries what the widget header needs: the title (none for widgets without a header),
 * whether the header opens the type's list, whether a trailing "more" item is offered, whether a
 * signed-in user is required, and the item height in dp used by the GROUPED layout.
 */
enum class WidgetTypeJson(
  val nameResId: Int?,
  val isHeaderClickable: Boolean,
  val hasMoreItem: Boolean,
  val authenticationRequired: Boolean,
  val preferredHeight: Int = 120,
) {
  /**
   * Ordinals follow declaration order, with NEWS at 0 and AMENITIES_EMPTY at 34. Moving or
   * inserting an entry renumbers every entry after it.
   */
  NEWS(WidgetTitles.widget_title_news, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  FORUM(WidgetTitles.widget_title_forum, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
  COMMUNITY(WidgetTitles.widget_title_community, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = true),
  MARKET(WidgetTitles.widget_title_market, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
  SPECIAL_OFFERS(WidgetTitles.widget_title_special_offers, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  SURVEYS(WidgetTitles.widget_title_surveys, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
  RESTAURANTS(WidgetTitles.widget_title_restaurants, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  LUNCHMENU(WidgetTitles.widget_title_lunch_menu, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = false),
  /**
   * POLLS has a title, but its header opens nothing and it offers no more item. METRICS,
   * TRANSPORTS and the about cards are set the same way.
   */
  POLLS(WidgetTitles.widget_title_polls, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  EVENTS(WidgetTitles.widget_title_events, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  RESERVATIONS_ACTIVE(WidgetTitles.widget_title_reservations_active, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = true),
  MY_RESERVATIONS(WidgetTitles.widget_title_my_reservations, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = true),
  RESERVATION_PRODUCTS(WidgetTitles.widget_title_reservation_products, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = true),
  COMPANIES(WidgetTitles.widget_title_companies, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  METRICS(WidgetTitles.widget_title_metrics, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  ONBOARDING(WidgetTitles.widget_title_onboarding, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = false),
  ABOUT_GUIDES(WidgetTitles.widget_title_guides, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = false),
  TRANSPORTS(WidgetTitles.widget_title_transports, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  /**
   * WHAT_NOW, ELEVATORS and PARKING_RESERVATIONS need a signed-in user even though their headers
   * are not clickable. authenticationRequired and isHeaderClickable are set independently of each
   * other.
   */
  WHAT_NOW(WidgetTitles.widget_title_what_now, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  ELEVATORS(WidgetTitles.widget_title_elevators, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  PARKING_RESERVATIONS(WidgetTitles.widget_title_parking, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  MY_INVITATIONS(WidgetTitles.widget_title_my_invitations, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = true),
  INVITATIONS(WidgetTitles.widget_title_invitations, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = true),
  ABOUT_DOCUMENTS(WidgetTitles.widget_title_documents, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  GALLERY(WidgetTitles.widget_title_gallery, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  ABOUT_BUILDINGS(WidgetTitles.widget_title_about_building, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  ABOUT_APP(WidgetTitles.widget_title_about_app, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  ABOUT_CONTACTS(WidgetTitles.widget_title_contacts, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  NEIGHBORHOOD_RETAILERS(WidgetTitles.widget_title_neighborhood_retailers, isHeaderClickable = true, hasMoreItem = true, authenticationRequired = false),
  /**
   * From PROFILE on, nameResId is null. This is the case the class comment gives for widgets
   * without a header title.
   */
  PROFILE(null, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  /**
   * CONTENT_BLOCK and AMENITIES_EMPTY are the only title-less kinds whose isHeaderClickable is
   * true.
   */
  CONTENT_BLOCK(null, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = false),
  /**
   * PENDING_USER requires sign-in and NOT_SIGNED_USER does not, so these two differ in
   * authenticationRequired alone.
   */
  PENDING_USER(null, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  NOT_SIGNED_USER(null, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = false),
  ACCESS(null, isHeaderClickable = false, hasMoreItem = false, authenticationRequired = true),
  AMENITIES_EMPTY(null, isHeaderClickable = true, hasMoreItem = false, authenticationRequired = false);
}
