/*
 * Holds app-wide session state as a Moshi-serializable value; every property has a default, used
 * when JSON omits its key.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppState(
    val authState: AuthState = AuthState.DEFAULT,
    val tutorialState: TutorialState = TutorialState.DEFAULT,
    val signedInUserId: Long? = null,
    val apiToken: Token? = null,
    val firebaseToken: String? = null,
    val developerModeOn: Boolean = false
)
