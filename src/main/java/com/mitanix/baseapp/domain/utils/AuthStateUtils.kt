/*
 * Groups AuthState values into guest, needs-verification and pending-verification checks, each
 * testing equality against one or two constants.
 */
package com.mitanix.baseapp.domain.utils

import com.mitanix.baseapp.domain.entity.AuthState

fun AuthState.isGuest() = this == AuthState.DEFAULT || this == AuthState.ANONYMOUS
fun AuthState.needsVerification() = this == AuthState.NOT_VERIFIED || this == AuthState.MANUAL_VERIFICATION_REQUIRED
fun AuthState.isVerificationPending() = this == AuthState.MANUAL_VERIFICATION_WAITING
