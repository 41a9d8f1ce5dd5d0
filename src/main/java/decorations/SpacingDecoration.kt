package decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.dralania.swp.aota1185.R

/**
 * Leaves the dimension resource [padding] (8dp when null) between the items of a list laid out in [orientation]
 * (RecyclerView.HORIZONTAL or VERTICAL), none before the first item.
 */
class SpacingDecoration(context: Context, private val orientation: Int, padding: Int? = null) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(padding ?: R.dimen.dimen_8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == RecyclerView.HORIZONTAL) outRect.left = spacing else outRect.top = spacing
    }
}
