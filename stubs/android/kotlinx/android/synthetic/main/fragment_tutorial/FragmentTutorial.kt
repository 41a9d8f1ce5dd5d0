// Stands in for the view accessors that the Kotlin Android Extensions plugin (kotlin-android-extensions,
// retired with Kotlin 1.8, so the Kotlin compiler here has none) generates for layout fragment_tutorial:
// each view id of the layout as a property of the fragment, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_tutorial

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import eu.dralania.swp.aota1185.R

val Fragment.skip_btn: Button
    get() = requireView().findViewById<Button>(R.id.skip_btn)!!

val Fragment.tutorial_pager: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.tutorial_pager)!!

val Fragment.swp_temp_worm_Dots_Indicator: SwpWormDotsIndicator
    get() = requireView().findViewById<SwpWormDotsIndicator>(R.id.swp_temp_worm_Dots_Indicator)!!
