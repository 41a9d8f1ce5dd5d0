/*
 * Completes the profile screen binding with no data-driven view updates. It maps eight views,
 * passes them to the base class and runs binding passes that only clear the flags. setVariable
 * accepts the viewModel id, but setViewModel keeps no reference and requests no rebind. The dirty
 * state therefore changes only through invalidateAll and executeBindings.
 */
package app.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R.id;

public class MyProfileBindingImpl extends MyProfileBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids take slots 1 to 7 and the root takes slot 0, matching the eight slots passed to
        // mapBindings.
        sViewsWithIds.put(id.appBarLayout, 1);
        sViewsWithIds.put(id.collapsingToolbarLayout, 2);
        sViewsWithIds.put(id.headerImage, 3);
        sViewsWithIds.put(id.fab, 4);
        sViewsWithIds.put(id.toolbar, 5);
        sViewsWithIds.put(id.tabLayout, 6);
        sViewsWithIds.put(id.viewPager, 7);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll sets it to 0x2, and the first
     * executeBindings clears it, so hasPendingBindings reports true only until that pass.
     */
    private long dirtyFlags = -1L;

    public MyProfileBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(
                bindingComponent, view,
                ViewDataBinding.mapBindings(
                        bindingComponent, view, 8, includes, sViewsWithIds
                )
        );
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean b = true;
        if (BR.viewModel == variableId) {
            setViewModel((MyProfileViewModel) obj);
        } else {
            b = false;
        }
        return b;
    }

    public void setViewModel(MyProfileViewModel myProfileViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, so the views stay as inflated.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    private MyProfileBindingImpl(DataBindingComponent bindingComponent, View view, Object[] arr) {
        // The argument order must match the base constructor. 0 means no observable slots, which
        // fits onFieldChange returning false.
        super(
                bindingComponent, view, 0,
                (AppBarLayout) arr[1],
                (CollapsingToolbarLayout) arr[2],
                (FloatingActionButton) arr[4],
                (ImageView) arr[3],
                (CoordinatorLayout) arr[0],
                (TabLayout) arr[6],
                (Toolbar) arr[5],
                (ViewPager) arr[7]
        );
        this.coordinatorLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
