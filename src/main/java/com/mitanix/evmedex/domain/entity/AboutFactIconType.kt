/*
 * Icon kinds for a fact, each paired with a snake_case string value.
 */
package com.mitanix.evmedex.domain.entity

enum class AboutFactIconType(val value: String) {
    ARROW_UP("arrow_up"),
    STAIRS("stairs"),
    DOUBLE_ARROW("double_arrow"),
    TENANT_FIGURE("tenant_figure")
}
