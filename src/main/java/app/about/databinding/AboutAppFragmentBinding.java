/*
 * Connects the about screen's layout to its view model. The constructor finds the ten named views
 * through mapBindings and the id table, then marks everything dirty. setViewModel and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind; executeBindings later takes and
 * clears those bits under the same lock and, when a view model is present, attaches the version
 * tap listener. No observable fields are tracked, so only a new view model or a full invalidation
 * causes a rebind.
 */
package app.about.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel;

import eu.dralania.swp.aota1185.R;

/**
 * Binding of layout about_app_fragment: the app's version, developer, feedback and licences; a tap on the version
 * counts towards developer mode (AboutAppViewModel.onAboutTapped).
 */
public class AboutAppFragmentBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so these
     * ids run from 1 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 1);
        sViewsWithIds.put(R.id.img_dralania_logo, 2);
        sViewsWithIds.put(R.id.txt_version, 3);
        sViewsWithIds.put(R.id.img_developer_logo, 4);
        sViewsWithIds.put(R.id.txt_developer, 5);
        sViewsWithIds.put(R.id.btn_send_feedback, 6);
        sViewsWithIds.put(R.id.txt_url, 7);
        sViewsWithIds.put(R.id.txt_terms_conditions, 8);
        sViewsWithIds.put(R.id.txt_libraries_licences, 9);
        sViewsWithIds.put(R.id.txt_font_licence, 10);
    }

    @NonNull public final android.widget.LinearLayout layoutContent;
    @NonNull public final android.widget.ImageView imgDralaniaLogo;
    @NonNull public final android.widget.TextView txtVersion;
    @NonNull public final android.widget.ImageView imgDeveloperLogo;
    @NonNull public final android.widget.TextView txtDeveloper;
    @NonNull public final android.widget.Button btnSendFeedback;
    @NonNull public final android.widget.TextView txtUrl;
    @NonNull public final android.widget.TextView txtTermsConditions;
    @NonNull public final android.widget.TextView txtLibrariesLicences;
    @NonNull public final android.widget.TextView txtFontLicence;

    @Nullable
    private AboutAppViewModel mViewModel;

    public AboutAppFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the root plus the ten views in sViewsWithIds; the layout has no included
        // layouts, hence the null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private AboutAppFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        layoutContent = (android.widget.LinearLayout) bindings[1];
        imgDralaniaLogo = (android.widget.ImageView) bindings[2];
        txtVersion = (android.widget.TextView) bindings[3];
        imgDeveloperLogo = (android.widget.ImageView) bindings[4];
        txtDeveloper = (android.widget.TextView) bindings[5];
        btnSendFeedback = (android.widget.Button) bindings[6];
        txtUrl = (android.widget.TextView) bindings[7];
        txtTermsConditions = (android.widget.TextView) bindings[8];
        txtLibrariesLicences = (android.widget.TextView) bindings[9];
        txtFontLicence = (android.widget.TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass attaches the listener once a view model
        // is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs: 0x2 lies inside the 0x3 mask executeBindings tests, so a
            // pending view-model change still leads to a rebind.
            mDirtyFlags = 0x2L;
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
        // Only the viewModel variable is known; any other id returns false so the caller can tell
        // it was not taken. A value of another type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((AboutAppViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AboutAppViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model; the field is written before the lock and the flag
            // under it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public AboutAppViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field: the constructor declared zero observed fields, so there
        // is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags in one locked step, so a change that arrives during the pass
        // sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final AboutAppViewModel viewModel = mViewModel;
        // android:onClick="@{() -> viewModel.onAboutTapped()}" on the version
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The listener holds the view model read above, so a new view model takes effect only
            // after another pass. With a null view model no listener is attached.
            txtVersion.setOnClickListener(v -> viewModel.onAboutTapped());
        }
    }

    /**
     * All bits start set; the constructor's invalidateAll then narrows them to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
