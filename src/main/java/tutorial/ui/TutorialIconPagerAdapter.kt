/*
 * Builds tutorial pages for a ViewPager, each showing a background image, an icon and a text taken
 * from three parallel lists at the page index.
 */
package tutorial.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import org.jetbrains.anko.imageResource
import eu.dralania.swp.aota1185.R.layout as TutorialLayouts
import eu.dralania.swp.aota1185.R.id as ViewIds

class TutorialIconPagerAdapter(
    private val context: Context,
    val backgroundList: List<Int>,
    val iconList: List<Int>,
    val textList: List<Int>
) : PagerAdapter() {

    /**
     * Identity works because instantiateItem returns the inflated page view itself as the key
     * object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(collection: ViewGroup, i: Int): Any {
        val inflater = LayoutInflater.from(context)
        // The page is inflated without a parent so it can be added to the pager container by hand
        // below.
        val layout: View =
            inflater.inflate(TutorialLayouts.iconPage, null)

        layout.findViewById<ImageView>(ViewIds.background)!!.imageResource = backgroundList[i]
        layout.findViewById<ImageView>(ViewIds.icon)!!.imageResource = iconList[i]
        layout.findViewById<TextView>(ViewIds.text)!!.setText(textList[i])

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, i: Int, view: Any) {
        collection.removeView(view as View?)
    }

    override fun getCount(): Int {
        // The page count comes from backgroundList only, so iconList and textList need at least as
        // many entries or instantiateItem throws on indexing.
        return backgroundList.size
    }
}
