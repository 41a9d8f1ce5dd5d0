/*
 * Lists the two app families; BuildingConfig.isSlgFamily checks for SLG.
 */
package com.mitanix.base.domain

enum class AppFamily {
  SWP,
  SLG
}
