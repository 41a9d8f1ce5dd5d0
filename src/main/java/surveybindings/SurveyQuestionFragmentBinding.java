/*
 * Binds a survey question layout to its view model and keeps the question's name and text in step
 * with the model's question LiveData. setViewModel marks bit 0x2, a LiveData change reaches
 * onFieldChange and marks 0x1, and invalidateAll sets 0x4; each path asks for a rebind.
 * executeBindings then takes and clears the bits under the lock, registers the LiveData in
 * observer slot 0 and copies the current question's name and text into the two private text views.
 * The image and answers container go to the superclass and are not set here.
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
import databinding.SurveyQuestionBinding;

public class SurveyQuestionFragmentBinding extends SurveyQuestionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 4 follow the root at index 0, giving the array size 5 used in the
        // constructor.
        sViewsWithIds.put(R.id.imgQuestion, 1);
        sViewsWithIds.put(R.id.answersContainer, 2);
        sViewsWithIds.put(R.id.txtQuestionName, 3);
        sViewsWithIds.put(R.id.txtQuestionText, 4);
    }
    @NonNull
    private final android.widget.TextView txtQuestionName;
    @NonNull
    private final android.widget.TextView txtQuestionText;

    public SurveyQuestionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SurveyQuestionFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable slots. It matches the single slot 0 that
        // executeBindings registers the LiveData in.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.txtQuestionName = (android.widget.TextView) bindings[3];
        this.txtQuestionText = (android.widget.TextView) bindings[4];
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
            setViewModel((com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel viewModel) {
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
        final com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel viewModel = mViewModel;
        // android:text="@{viewModel.questionLiveData.name}", android:text="@{viewModel.questionLiveData.text}"
        androidx.lifecycle.LiveData<com.mitanix.component_survey.domain.entity.SurveyQuestion> question = viewModel == null ? null : viewModel.getQuestionLiveData();
        // Registering on every pass swaps the observer when the model or its LiveData changes. A
        // null LiveData leaves slot 0 observing nothing.
        updateLiveDataRegistration(0, question);
        com.mitanix.component_survey.domain.entity.SurveyQuestion value = question == null ? null : question.getValue();
        // Dirty bits are not tested, so every pass re-reads both texts. A missing model, LiveData
        // or value sets both views to null text.
        this.txtQuestionName.setText(value == null ? null : value.getName());
        this.txtQuestionText.setText(value == null ? null : value.getText());
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
