/*
 * Abstract base for the profile screen binding. The constructor receives the app bar, collapsing
 * toolbar, floating action button, image, coordinator, tab layout, toolbar and view pager. It
 * keeps five of them as public fields for callers to set up. The app bar, both toolbars and the
 * view model are not held here.
 */
package app.profile.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class MyProfileBinding extends ViewDataBinding {
    public final FloatingActionButton imgTakePicture;
    public final ImageView imgUser;
    public final CoordinatorLayout coordinatorLayout;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    protected MyProfileBinding(Object obj, View view, int i, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout, FloatingActionButton floatingActionButton, ImageView imageView, CoordinatorLayout coordinatorLayout, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager2) {
        super(obj, view, i);
        this.imgTakePicture = floatingActionButton;
        this.imgUser = imageView;
        this.coordinatorLayout = coordinatorLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
    }
}
