package decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The list divider of the theme (android:listDivider) between the rows of a vertical list.
 */
class DividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
