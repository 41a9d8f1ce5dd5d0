/*
 * Holds the questionnaire layout's views for its fragment. The constructor pulls the view pager,
 * progress bar and next-question button out of the inflated tree and hands them to the superclass.
 * setViewModel stores the model, marks bit 0x2 and asks for a rebind, and invalidateAll sets bit
 * 0x4. executeBindings only takes and clears the bits under the lock, so after a pass
 * hasPendingBindings reports false. It sets no view from the model.
 */
package surveybindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;

import eu.dralania.swp.aota1185.R;
import databinding.SurveyQuestionnaireBinding;

public class SurveyQuestionnaireFragmentBinding extends SurveyQuestionnaireBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        // The root at index 0 plus these three gives the array size 4 used below.
        sViewsWithIds.put(R.id.btnNextQuestion, 3);
    }

    public SurveyQuestionnaireFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SurveyQuestionnaireFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, so nothing is registered and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first pass, because the constructor's
            // invalidateAll leaves 0x4 set.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // Any other variable id returns false, which tells the caller this binding has no such
            // variable.
            setViewModel((com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel viewModel = mViewModel;
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
