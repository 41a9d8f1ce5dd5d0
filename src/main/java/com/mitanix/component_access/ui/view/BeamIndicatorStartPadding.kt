/*
 * Offsets the layout's content by setting left padding and zeroing the other sides.
 */
package com.mitanix.component_access.ui.view

import android.widget.FrameLayout

fun FrameLayout.setBeamIndicatorStartPadding(startPosition: Int) {
    setPadding(startPosition, 0, 0, 0)
}
