/*
 * Binds the forum list layout, whose two views are an OfflineScreenView and a LinearLayout
 * container, without any data expressions. A model is accepted under the variable id held in
 * Flags.maxLines, but setModel stores nothing. No LiveData is observed, and executeBindings only
 * clears the dirty bits, so a pass changes no view.
 */
package app.forum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.theme.Flags;

public class ForumListFragmentBinding extends ForumListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map: the views at indices 0 and 1 are the only ones mapBindings has to find.
        sViewsWithIds = null;
    }
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout container;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ForumListFragmentBinding(DataBindingComponent bindings, @NonNull View root) {
        // 2 slots: index 0 is the OfflineScreenView and index 1 is the container.
        this(bindings, root, mapBindings(bindings, root, 2, sIncludes, sViewsWithIds));
    }
    private ForumListFragmentBinding(DataBindingComponent bindings, View root,
                              Object[] bindingComponents) {
        // 0 observed fields, which is why onFieldChange always returns false.
        super(bindings, root, 0
            , (com.mitanix.baseapp.ui.view.view.OfflineScreenView) bindingComponents[0]
            );
        this.offlineScreen.setTag(null);
        this.container = (android.widget.LinearLayout) bindingComponents[1];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding ever sets, and executeBindings just clears it.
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
        boolean variableSet = true;
            // Only this id is accepted; other ids return false, and a value of the wrong type
            // throws ClassCastException.
            if (Flags.maxLines == variableId) {
                setModel((com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    // the layout binds nothing from the model
    public void setModel(@Nullable com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel Model) {
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
