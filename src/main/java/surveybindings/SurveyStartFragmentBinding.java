/*
 * Binds the survey start layout to its view model. The switch and start button call into the
 * model, and the title and annotation texts follow the model's survey LiveData. setViewModel marks
 * bit 0x2, a LiveData change marks 0x1 through onFieldChange, and invalidateAll sets 0x4. Each
 * executeBindings pass takes and clears the bits under the lock and reattaches the two listeners
 * only when 0x2 is set. It then registers the LiveData in slot 0 and copies the current survey's
 * title and annotation. The subtitle view goes to the superclass and is not set here.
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
import databinding.SurveyStartBinding;

public class SurveyStartFragmentBinding extends SurveyStartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtSubtitle, 1);
        sViewsWithIds.put(R.id.txtAnnotation, 2);
        sViewsWithIds.put(R.id.switchRespondAnonymously, 3);
        sViewsWithIds.put(R.id.btnStart, 4);
        // title is the generic R.id.title that the auth ids also list. Here it maps to index 5 and
        // becomes a private field rather than a superclass view.
        sViewsWithIds.put(R.id.title, 5);
    }
    @NonNull
    private final android.widget.TextView title;

    public SurveyStartFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SurveyStartFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local observable slot: the survey LiveData that executeBindings registers
        // at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        this.title = (android.widget.TextView) bindings[5];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model's LiveData registered in executeBindings: a new value binds again.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel viewModel = mViewModel;
        // For example, a LiveData update alone gives bits 0x1, so the listeners stay as they are
        // and only the texts are refreshed. setViewModel gives 0x2, and both listeners are
        // replaced with ones bound to the new model.
        if ((dirtyFlags & 0x2L) != 0) {
            // android:onCheckedChanged="@{(v, checked) -> viewModel.setCompleted(checked)}"
            this.switchRespondAnonymously.setOnCheckedChangeListener(viewModel == null ? null : (v, checked) -> viewModel.setCompleted(checked));
            // android:onClick="@{() -> viewModel.submit()}"
            this.btnStart.setOnClickListener(viewModel == null ? null : v -> viewModel.submit());
        }
        // android:text="@{viewModel.state.title}", android:text="@{viewModel.state.annotation}"
        androidx.lifecycle.LiveData<com.mitanix.component_survey.domain.entity.Survey> state = viewModel == null ? null : viewModel.getState();
        // Registered again on every pass, so a new model's LiveData replaces the old observer. A
        // null model unregisters slot 0.
        updateLiveDataRegistration(0, state);
        com.mitanix.component_survey.domain.entity.Survey survey = state == null ? null : state.getValue();
        // Texts are set on every pass whatever the bits are. With no model, LiveData or value,
        // both are set to null.
        this.title.setText(survey == null ? null : survey.getTitle());
        this.txtAnnotation.setText(survey == null ? null : survey.getAnnotation());
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
