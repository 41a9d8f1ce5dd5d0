/*
 * Holds app-wide app and building settings that must be assigned before use, plus checks and asset
 * URL building based on them.
 */
package com.mitanix.base.domain

import kotlin.properties.Delegates
import org.joda.time.DateTime

object BuildingConfig {
  /**
   * A notNull delegate throws IllegalStateException if it is read before it is assigned, so
   * startup code must set each of these first.
   */
  var appName: String by Delegates.notNull()
  var appVersion: String by Delegates.notNull()
  var appVersionName: String by Delegates.notNull()
  var buildingName: String by Delegates.notNull()
  var longBuildingName: String by Delegates.notNull()
  var appLink: String by Delegates.notNull()
  var dralaniaWebUrl: String by Delegates.notNull()
  var appBuildDate: DateTime by Delegates.notNull()
  var currency: String by Delegates.notNull()
  var timezone: String by Delegates.notNull()
  var buildingGpsLat: Double by Delegates.notNull()
  var buildingGpsLng: Double by Delegates.notNull()
  var appFamily: AppFamily by Delegates.notNull()
  var supportedLanguages: List<String> by Delegates.notNull()
  var assetsRoot: String by Delegates.notNull()
  var appDistribution: String by Delegates.notNull()
  var environment: Environment by Delegates.notNull()

  // feature availability related
  var accessFeatureAvailable: Boolean by Delegates.notNull()
  var elevatorsFeatureAvailable: Boolean by Delegates.notNull()
  var guestbookFeatureAvailable: Boolean by Delegates.notNull()
  /**
   * Unlike the notNull fields, flags with a plain initial value like this stay false if they are
   * never assigned.
   */
  var hasAnimatedIntro: Boolean = false

  // reservation products come as one full list instead of pages
  var fullListBuild: Boolean = false

  // Invitation Related Data
  var invitationEmail: String by Delegates.notNull()

  // The building logo is drawn without a frame of its own
  var hasBorderlessLogo: Boolean = false

  // the profile is a mainboard of widgets, and the access widget offers signing in
  var profileOnMainboard: Boolean = false
  var accessLoginEnabled: Boolean = false

  /**
   * These are read through hidesBackgroundIcon, useLightCardText and usesAcsUserPhoto below, and
   * all default to false.
   */
  var backgroundIconHidden: Boolean = false
  var lightCardText: Boolean = false
  var acsUserPhotoUsed: Boolean = false

  enum class Environment {
    DEV, STAGE, PROD
  }

  /**
   * Each url is a path relative to assetsRoot, and getBuildingImageUrl joins the two.
   */
  enum class BuildingImageType(val url: String) {
    DASHBOARD("BuildingImage/dashboard.png"),
    BUILDING_ABOUT("BuildingImage/aboutApp.png"),
    PROPERTY_OWNER_LOGO("PropertyOwnerLogo.png"),
    BUILDING_LOGO_ABOUT("buildingLogoAbout.png")
  }

  /**
   * True only for an exact, case-sensitive match of appName.
   */
  fun isSpecialBuildingApp(): Boolean = appName == "onevanderbilt"

  fun isFullListBuild(): Boolean = fullListBuild

  /**
   * This reads appFamily, so it throws until appFamily has been assigned.
   */
  fun isSlgFamily(): Boolean = appFamily == AppFamily.SLG

  fun isProfileOnMainboard(): Boolean = profileOnMainboard

  fun isAccessLoginEnabled(): Boolean = accessLoginEnabled

  fun hidesBackgroundIcon(): Boolean = backgroundIconHidden

  fun useLightCardText(): Boolean = lightCardText

  fun usesAcsUserPhoto(): Boolean = acsUserPhotoUsed

  /**
   * Joins the two with one slash: assetsRoot "assets" and DASHBOARD give
   * "assets/BuildingImage/dashboard.png", while a trailing slash on assetsRoot would double the
   * slash.
   */
  fun getBuildingImageUrl(buildingImageType: BuildingImageType) = "$assetsRoot/${buildingImageType.url}"
}
