/*
 * Enumerates authentication stages, from default and anonymous through signed-in and verification
 * outcomes.
 */
package com.mitanix.baseapp.domain.entity

enum class AuthState {
    DEFAULT, ANONYMOUS,
    SIGNED_IN,
    MANUAL_VERIFICATION_WAITING, MANUAL_VERIFICATION_REQUIRED, VERIFIED, NOT_VERIFIED;

    /**
     * True for every state except DEFAULT and ANONYMOUS.
     */
    val isSignedIn: Boolean
        get() = when (this) {
            SIGNED_IN, MANUAL_VERIFICATION_WAITING, MANUAL_VERIFICATION_REQUIRED, VERIFIED, NOT_VERIFIED -> true
            else -> false
        }
}
