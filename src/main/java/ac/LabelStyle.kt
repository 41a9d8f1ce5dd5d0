package ac

import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * Gives a status label made in code its own id (so constraints can pin it) and the padding and text size of the
 * canteen labels.
 */
fun TextView.applyLabelStyle() {
    id = View.generateViewId()
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
    setPadding(padding, padding / 2, padding, padding / 2)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
}
