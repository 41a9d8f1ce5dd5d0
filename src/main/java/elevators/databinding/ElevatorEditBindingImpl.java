package elevators.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel;

import app.res.constants.ComponentIds;
import app.res.constants.DefaultSizeHolder;

/**
 *  Class holding the data binding implementation for the elevator edit layout.
 */

public class ElevatorEditBindingImpl extends ElevatorEditBindingBase
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array built by mapBindings; slot 0 is the root container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ComponentIds.ID_APP_BAR_LAYOUT, 1);
        sViewsWithIds.put(ComponentIds.ID_TOOLBAR, 2);
        sViewsWithIds.put(ComponentIds.ID_SCROLL_VIEW, 3);
        sViewsWithIds.put(ComponentIds.ID_IMAGE_VIEW, 4);
        sViewsWithIds.put(ComponentIds.ID_SUBTITLE_TEXT, 5);
        sViewsWithIds.put(ComponentIds.ID_TITLE_TEXT, 6);
        sViewsWithIds.put(ComponentIds.ID_OVERLAY_VIEW, 7);
        // The slot numbers here must match the indexes the private constructor casts from.
        sViewsWithIds.put(ComponentIds.ID_EDIT_RECYCLER_VIEW, 8);
    }
    
    // view holding the data binding views
    @androidx.annotation.NonNull
    private final CoordinatorLayout rootContainer;

    // pending binding flags
    private long mDirtyFlags = -1L;

    /**
     *  Constructor.
     *
     *  @param component	the data binding component.
     *  @param view			the root view.
     */
    public ElevatorEditBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view) 
    {
        // Nine slots, 0 for the root plus 1 to 8 from the id map; a larger slot would not fit.
        this(component, view, mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    /**
     *  Data binding variable.
     *
     *  @param variableId	the variable id
     *  @param value		the value
     *  
     *  @return true if the variable was handled
     */
    @Override
    public boolean setVariable(int variableId, @Nullable final Object value) 
    {
        boolean variable = false;
        // Only the variable id matching this constant is accepted; any other id returns false,
        // unhandled.
        if (DefaultSizeHolder.DEFAULT_SIZE == variableId) {
            this.setViewModel((ElevatorEditViewModel) value);
            variable = true;
        }
        return variable;
    }

    /**
     *  Override for ViewDataBinding.
     */
    @Override
    protected void executeBindings() 
    {
        // Nothing is bound to views, so executing only clears the pending flags.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    /**
     *  This data binding implement ViewDataBinding.hasPendingBindings.
     *
     *  @return true for handling data at invalidation
     */
    @Override
    public boolean hasPendingBindings() 
    {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     *  This data binding implement ViewDataBinding.invalidateAll.
     */
    @Override
    public void invalidateAll() 
    {
        synchronized(this) {
            // Any nonzero value marks a pending rebind for hasPendingBindings.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    /**
     *  Sets the view model; nothing in this layout is bound to it.
     */
    public void setViewModel(@Nullable final ElevatorEditViewModel viewModel) 
    {
    }

    private ElevatorEditBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view, final Object[] objects) 
    {
        // Local field count is zero because nothing in this layout observes a field.
        super(component, view, 0, (AppBarLayout) objects[1], (ImageView) objects[4], (NestedScrollView) objects[3], 
			 (RecyclerView) objects[8], (TextView) objects[5], (Toolbar) objects[2], (TextView) objects[6], (View) objects[7]);
        // Slot 0 holds the root, which is mapped without an id entry.
        this.rootContainer = (CoordinatorLayout) objects[0];
        this.rootContainer.setTag(null);
        this.setRootTag(view);
        // Marks the binding dirty so the first rebind is scheduled at construction.
        this.invalidateAll();
    }

    /**
     *  Not implemented at this binding class.
     */
    @Override
    protected boolean onFieldChange(int n, Object o, int n2) 
    {
        // No observed fields exist, so a field change never asks for a rebind.
        return false;
    }
}
