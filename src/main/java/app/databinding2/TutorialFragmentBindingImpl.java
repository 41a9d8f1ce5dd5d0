/*
 * Tutorial binding that maps the inflated layout into four slots and takes part in the binding
 * cycle without binding any data. It observes no fields and accepts variable id 5 as a
 * TutorialViewModel. Each executeBindings pass only clears the dirty bits, so hasPendingBindings
 * turns false afterwards.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator;
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel;

import eu.dralania.swp.aota1185.R;

public class TutorialFragmentBindingImpl extends TutorialFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the ConstraintLayout root; these ids fill slots 1 to 3, matching the count of
        // 4 passed to mapBindings.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.btnFinishTutorial, 2);
        sViewsWithIds.put(R.id.dotsIndicatorTutorial, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public TutorialFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TutorialFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a slot to report.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (SwpWormDotsIndicator) bindings[3]
            , (ViewPager) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit set; any nonzero value keeps hasPendingBindings true until the
            // next pass.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not a TutorialViewModel throws ClassCastException; any other id returns
        // false.
        if (5 == variableId) {
            setViewModel((TutorialViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(TutorialViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits under the lock is the whole effect of a pass; it ends the pending
            // state that invalidateAll started.
            this.mDirtyFlags = 0;
        }
    }

}
