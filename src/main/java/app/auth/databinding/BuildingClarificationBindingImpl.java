/*
 * Connects the BuildingClarification layout to a BuildingClarificationViewModel with two click
 * listeners that share one callback. The constructor maps 11 views, hands them to the base class
 * in a fixed slot order, builds the listeners with ids 1 and 2 and calls invalidateAll. The next
 * executeBindings then attaches id 1 to the save button and id 2 to the hint text. onItemClicked
 * switches on that id and calls the view model read at click time, while mDirtyFlags holds pending
 * work and is changed under synchronized(this).
 */
package app.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel;

import res.ids.ViewIds;
import res.ids.ViewTypes;
import ui.listener.ItemClickListener;

public class BuildingClarificationBindingImpl extends BuildingClarificationBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 10 are found by view id; slots 0 to 2 (root, save button, hint text) come
        // from binding tags, which the constructor clears with setTag(null).
        sViewsWithIds.put(ViewIds.captionText, 3);
        sViewsWithIds.put(ViewIds.headerText, 4);
        sViewsWithIds.put(ViewIds.selectDescriptionText, 5);
        sViewsWithIds.put(ViewIds.secondSpinner, 6);
        sViewsWithIds.put(ViewIds.selectHeaderText, 7);
        sViewsWithIds.put(ViewIds.firstSpinner, 8);
        sViewsWithIds.put(ViewIds.buildingSubtitleText, 9);
        sViewsWithIds.put(ViewIds.thirdSpinner, 10);
    }

    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit 2 requests attaching both listeners and bit 1 marks a new view model; invalidateAll
     * overwrites the -1 start with 2.
     */
    private long mDirtyFlags = -1L;

    public BuildingClarificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private BuildingClarificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order decides the fields: slot 8 becomes spinnerBuilding, 6 spinnerCompany, 10
        // spinnerFloor, 7 txtBuildingTitle, 9 txtFloorTitle and 2 hintText.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[6]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.saveButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // onItemClicked's cases expect these ids: 1 for the save listener and 2 for the not-now
        // listener on hintText.
        mCallback2 = new ItemClickListener(this, 2);
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int lf, Object o, int f) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ViewTypes.TYPE_MAX == variableId) {
            setViewModel((BuildingClarificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BuildingClarificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ViewTypes.TYPE_MAX);
        super.requestRebind();
    }

    @Override
    public final void onItemClicked(int viewIndex, View clickedView) {
        boolean viewModelJavaLangObjectNull = false;
        // Case 1 saves the clarification, case 2 calls onClickNotNow and any other id does
        // nothing; each case re-reads viewModel and skips the call when none is set.
        switch (viewIndex) {
            case 1:
                final BuildingClarificationViewModel viewModel = BuildingClarificationBindingImpl.this.viewModel;
                viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickSaveBuildingClarification();
                }
                break;
            case 2:
                final BuildingClarificationViewModel viewModel1 = BuildingClarificationBindingImpl.this.viewModel;
                viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel1.onClickNotNow();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both listeners are attached together, and only on a full invalidation; setViewModel's
        // bit 1 alone changes no view.
        if ((dirtyFlags & 2) != 0) {
            this.saveButton.setOnClickListener(mCallback1);
            this.hintText.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
