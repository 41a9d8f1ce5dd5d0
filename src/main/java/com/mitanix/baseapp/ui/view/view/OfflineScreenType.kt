/*
 * Lists six offline screen states, from needing login to hidden.
 */
package com.mitanix.baseapp.ui.view.view

enum class OfflineScreenType {
    NEED_LOGIN, VERIFY_WAITING, NEED_VERIFY, IS_OFFLINE, NO_PERMISSION, HIDDEN_OFFLINE_SCREEN
}
