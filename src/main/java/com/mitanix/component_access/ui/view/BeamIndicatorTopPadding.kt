/*
 * Offsets the layout's content by setting top padding and zeroing the other sides.
 */
package com.mitanix.component_access.ui.view

import android.widget.FrameLayout

fun FrameLayout.setBeamIndicatorTopPadding(startPosition: Int) {
    setPadding(0, startPosition, 0, 0)
}
