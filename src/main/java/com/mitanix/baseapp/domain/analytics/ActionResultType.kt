/*
 * Outcome of an action: success, invalid-form error or network error.
 */
package com.mitanix.baseapp.domain.analytics

enum class ActionResultType {
    SUCCESS,
    ERROR_INVALID_FORM,
    ERROR_NETWORK
}
