package com.mitanix.feature_dashboard.data.json.entity

/**
 * Widget types of the dashboard, named as the API's widget names in upper case. The UI uses the
 * ordinals as view types, so the order only has to stay the same between runs.
 */
enum class WidgetTypeJson {
  NEWS,
  FORUM,
  COMMUNITY,
  MARKET,
  SPECIAL_OFFERS,
  SURVEYS,
  RESTAURANTS,
  LUNCHMENU,
  POLLS,
  EVENTS,
  RESERVATIONS_ACTIVE,
  MY_RESERVATIONS,
  RESERVATION_PRODUCTS,
  COMPANIES,
  METRICS,
  ONBOARDING,
  ABOUT_GUIDES,
  TRANSPORTS,
  WHAT_NOW,
  ELEVATORS,
  PARKING_RESERVATIONS,
  MY_INVITATIONS,
  INVITATIONS,
  ABOUT_DOCUMENTS,
  GALLERY,
  ABOUT_BUILDINGS,
  ABOUT_APP,
  ABOUT_CONTACTS,
  NEIGHBORHOOD_RETAILERS,
  PROFILE,
  CONTENT_BLOCK,
  PENDING_USER,
  NOT_SIGNED_USER,
  ACCESS,
  AMENITIES_EMPTY,
}
