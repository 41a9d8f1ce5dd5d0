/*
 * Builds tutorial pages for a ViewPager from parallel lists of optional background, title and text
 * resources, with page 0 shown as an intro. instantiateItem first hides the logo and animation,
 * then applies the page's background or hides it. It then takes one of three branches. Page 0 gets
 * a static intro with a logo when BuildingConfig.hasAnimatedIntro is false, or an animated GIF
 * intro when it is true. Every later page gets its normal title and text.
 */
package tutorial.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_tutorial.ui.view.TriangleOverlapImageView
import app.ext.android.gone
import app.ext.android.invisible
import app.ext.android.visible
import org.jetbrains.anko.imageResource
import eu.dralania.swp.aota1185.R.drawable as TutorialDrawables
import eu.dralania.swp.aota1185.R.layout as TutorialLayouts
import eu.dralania.swp.aota1185.R.drawable as TutorialPlaceholders
import eu.dralania.swp.aota1185.R.id as ViewIds

class TutorialTextPagerAdapter(
    private val context: Context,
    val backgroundList: List<Int?>,
    val titleList: List<Int?>,
    val textList: List<Int?>) : PagerAdapter() {


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(collection: ViewGroup, i: Int): Any {
        val inflater = LayoutInflater.from(context)

        val layout: View =
            inflater.inflate(TutorialLayouts.textPage, null)
        // Hiding both first gives every page the same starting state, so only the intro branches
        // show them again.
        layout.findViewById<View>(ViewIds.logo)!!.gone()
        layout.findViewById<View>(ViewIds.animation)!!.gone()

        // A null background hides the image view, though for page 0 without animation the next
        // branch shows it again.
        backgroundList[i]?.let {
            layout.findViewById<TriangleOverlapImageView>(ViewIds.background)!!.also { v ->
                v.imageResource = it
                v.visible()
            }
        } ?: layout.findViewById<View>(ViewIds.background)!!.gone()

        // the first page shows the intro instead of title and text
        if (i == 0 && !BuildingConfig.hasAnimatedIntro) {
            // This replaces whatever backgroundList[0] set and switches the overlap effect off.
            layout.findViewById<TriangleOverlapImageView>(ViewIds.background)!!.also {
                it.overlapEnabled = false
                it.imageResource = TutorialDrawables.introBackground
                it.visible()
            }

            layout.findViewById<View>(ViewIds.title)!!.gone()
            layout.findViewById<View>(ViewIds.text)!!.gone()

            layout.findViewById<View>(ViewIds.logo)!!.visible()
            layout.findViewById<ImageView>(ViewIds.logo)!!.imageResource = TutorialDrawables.introLogo
        } else if (i == 0) {
            // Glide.with ties the GIF load to this view, and the cross-fade fades the GIF in as it
            // arrives.
            layout.findViewById<ImageView>(ViewIds.animation)!!.also {
                it.visible()
                Glide.with(it).asGif().load(TutorialPlaceholders.introAnimation)
                    .transition(
                        DrawableTransitionOptions.withCrossFade(
                            DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                        )
                    ).into(it)
            }

            // Invisible rather than gone keeps the space of the title and text in the layout.
            layout.findViewById<View>(ViewIds.title)!!.invisible()
            layout.findViewById<View>(ViewIds.text)!!.invisible()
        } else {
            layout.findViewById<View>(ViewIds.title)!!.visible()
            layout.findViewById<View>(ViewIds.text)!!.visible()

            // A null title or text leaves the layout's own text in the view.
            titleList[i]?.let {
                layout.findViewById<TextView>(ViewIds.title)!!.setText(it)
            }

            textList[i]?.let {
                layout.findViewById<TextView>(ViewIds.text)!!.setText(it)
            }
        }

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, i: Int, view: Any) {
        collection.removeView(view as View?)
    }

    override fun getCount(): Int {
        // The count comes from backgroundList, so titleList and textList need at least as many
        // entries or indexing throws.
        return backgroundList.size
    }
}
