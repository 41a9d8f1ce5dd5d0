/*
 * Declares the view references and the view model slot of the profile screen's binding, and leaves
 * view lookup and binding logic to a subclass such as ProfileBindingImpl. The constructor receives
 * every view already found. It stores all of them except the app bar and the toolbar as public
 * final fields.
 */
package app.profile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import cz.helu.heluparallaxview.HeluParallaxView;

public abstract class ProfileBinding extends ViewDataBinding {
    public final MaterialCardView cardView;
    public final CollapsingToolbarLayout toolbarLayout;
    public final HeluParallaxView parallaxView;
    public final ImageView avatarImage;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * The twelve text views are named by position only, and ProfileBindingImpl.executeBindings
     * decides what each one shows: profileText1 gets the user's email and profileText3 the company
     * name, for example.
     */
    public final TextView profileText1;
    public final TextView profileText2;
    public final TextView profileText3;
    public final TextView profileText4;
    public final TextView profileText5;
    public final TextView profileText6;
    public final TextView profileText7;
    public final TextView profileText8;
    public final TextView profileText9;
    public final TextView profileText10;
    public final TextView profileText11;
    public final TextView profileText12;
    /**
     * Stays null until a subclass's setViewModel stores a model, and ProfileBindingImpl's binding
     * pass and click callback both check for null before using it.
     */
    protected com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel mViewModel;

    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, MaterialCardView cardView, CollapsingToolbarLayout toolbarLayout, HeluParallaxView parallaxView, ImageView avatarImage, CoordinatorLayout coordinatorLayout, Toolbar toolbar, TextView profileText1, TextView profileText2, TextView profileText3, TextView profileText4, TextView profileText5, TextView profileText6, TextView profileText7, TextView profileText8, TextView profileText9, TextView profileText10, TextView profileText11, TextView profileText12) {
        // localFieldCount is the number of observable slots the base class tracks;
        // ProfileBindingImpl passes 2, one for each LiveData it registers.
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.toolbarLayout = toolbarLayout;
        this.parallaxView = parallaxView;
        this.avatarImage = avatarImage;
        this.coordinatorLayout = coordinatorLayout;
        this.profileText1 = profileText1;
        this.profileText2 = profileText2;
        this.profileText3 = profileText3;
        this.profileText4 = profileText4;
        this.profileText5 = profileText5;
        this.profileText6 = profileText6;
        this.profileText7 = profileText7;
        this.profileText8 = profileText8;
        this.profileText9 = profileText9;
        this.profileText10 = profileText10;
        this.profileText11 = profileText11;
        this.profileText12 = profileText12;
    }
}
