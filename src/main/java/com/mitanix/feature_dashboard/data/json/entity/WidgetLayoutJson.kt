/*
 * Lists six fixed widget layout names as enum constants.
 */
package com.mitanix.feature_dashboard.data.json.entity

enum class WidgetLayoutJson {
  VERTICAL_FULL,
  HORIZONTAL,
  HORIZONTAL_FULL,
  HORIZONTAL_SMALL,
  GROUPED,
  CUSTOM,
}
