package com.mitanix.baseapp.domain.entity

/**
 * Keys of stored preferences.
 *
 * @param key the string under which the preference is stored
 */
enum class PreferenceKey(val key: String) {
    /**
     * The string values are the stored names; renaming one loses the value saved under the old
     * name.
     */
    INVITATION_DESCRIPTION_READ("invitation_description_read"),
    BLE_MOBILE_ACCESS_ENABLED("bluetooth_mobile_access_enabled"),
    ELEVATORS_ENABLED("elevators_enabled"),
    COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN("company_settings_all_as_vips_dialog_seen"),
    USER_PSEUDO_ID_ENABLED("user_pseudo_id_enabled"),
    LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED("lunch_menus_always_visible_enabled")
}
