/*
 * Binds the tutorial layout's twelve views and routes the finish button to the view model. The
 * constructor maps every view out of the inflated tree. It creates one click listener with this
 * binding and source id 1, then runs invalidateAll, which sets bit 2. The first executeBindings
 * pass sees bit 2 and attaches that listener, and a click then reaches onItemClicked, which reads
 * the view model at click time. setViewModel only stores the model and marks bit 1, because the
 * installed listener already uses whatever model is current.
 */
package tutorialbindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel;

import eu.dralania.swp.aota1185.R;
import ui.listener.ItemClickListener;

/**
 * Binding of the server-configured tutorial (layout new_tutorial_fragment): the intro, phone and
 * feature stages' views; the finish button calls the view model's onClickFinishTutorial.
 */
public class NewTutorialFragmentBinding extends ViewDataBinding implements ItemClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indices 2 to 11 are found by view id. Index 0 is the root, and index 1, the finish
        // button, is not listed, so mapBindings reaches it through its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBackgroundBlur, 2);
        sViewsWithIds.put(R.id.imgKey, 3);
        sViewsWithIds.put(R.id.txtIntroTitle, 4);
        sViewsWithIds.put(R.id.imgPhone, 5);
        sViewsWithIds.put(R.id.txtPhoneTitle, 6);
        sViewsWithIds.put(R.id.txtPhoneDescription, 7);
        sViewsWithIds.put(R.id.txtFeaturesTitle, 8);
        sViewsWithIds.put(R.id.txtFeaturesDescription, 9);
        sViewsWithIds.put(R.id.txtFeatureHeader, 10);
        sViewsWithIds.put(R.id.featureLayout, 11);
    }

    public final Button btnFinishTutorial;
    public final ImageView imgBackgroundBlur;
    public final ImageView imgKey;
    public final TextView txtIntroTitle;
    public final ImageView imgPhone;
    public final TextView txtPhoneTitle;
    public final TextView txtPhoneDescription;
    public final TextView txtFeaturesTitle;
    public final TextView txtFeaturesDescription;
    public final TextView txtFeatureHeader;
    public final FrameLayout featureLayout;
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback1;
    protected NewTutorialViewModel viewModel;
    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public NewTutorialFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private NewTutorialFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.btnFinishTutorial = (Button) bindings[1];
        this.imgBackgroundBlur = (ImageView) bindings[2];
        this.imgKey = (ImageView) bindings[3];
        this.txtIntroTitle = (TextView) bindings[4];
        this.imgPhone = (ImageView) bindings[5];
        this.txtPhoneTitle = (TextView) bindings[6];
        this.txtPhoneDescription = (TextView) bindings[7];
        this.txtFeaturesTitle = (TextView) bindings[8];
        this.txtFeaturesDescription = (TextView) bindings[9];
        this.txtFeatureHeader = (TextView) bindings[10];
        this.featureLayout = (FrameLayout) bindings[11];
        // The root and the finish button have their tags cleared after mapping, so the layout's
        // binding tags do not stay on those views.
        this.mboundView0.setTag(null);
        this.btnFinishTutorial.setTag(null);
        setRootTag(root);
        // Created once here; the same instance is attached on every pass that sees bit 2.
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewTutorialViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NewTutorialViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings does not test bit 1. The pass this requests leaves the listener as
            // it is and only clears the bits.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public NewTutorialViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            this.btnFinishTutorial.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onItemClicked(int sourceId, View view) {
        NewTutorialViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onClickFinishTutorial();
        }
    }
}
