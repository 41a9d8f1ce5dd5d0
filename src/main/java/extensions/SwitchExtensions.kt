package extensions

import android.widget.CompoundButton

/**
 * Checks or unchecks the switch, as its listener sees a tap.
 */
fun CompoundButton.setSwitchChecked(checked: Boolean) {
    isChecked = checked
}
