/*
 * Abstract binding base for the tutorial layout, built from the root view, a view pager, a finish
 * button and a dots indicator; it declares no fields or variables of its own.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator;

public abstract class TutorialFragmentBinding extends ViewDataBinding {

    protected TutorialFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnFinishTutorial, SwpWormDotsIndicator dotsIndicatorTutorial,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
