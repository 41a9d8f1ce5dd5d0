package elevators.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel;

import app.res.constants.ComponentIds;
import app.res.constants.DefaultSizeHolder;

/**
 *  Class holding the data binding implementation for the elevator list layout.
 */
public class ElevatorListBindingImpl extends ElevatorListBindingBase
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ComponentIds.ID_APP_BAR_LAYOUT, 1);
        sViewsWithIds.put(ComponentIds.ID_TOOLBAR, 2);
        sViewsWithIds.put(ComponentIds.ID_SCROLL_VIEW, 3);
        sViewsWithIds.put(ComponentIds.ID_IMAGE_VIEW, 4);
        sViewsWithIds.put(ComponentIds.ID_SUBTITLE_TEXT, 5);
        sViewsWithIds.put(ComponentIds.ID_TITLE_TEXT, 6);
        sViewsWithIds.put(ComponentIds.ID_OVERLAY_VIEW, 7);
        // Slot numbers must match the casts in the private constructor; slot 0 is the root.
        sViewsWithIds.put(ComponentIds.ID_LIST_RECYCLER_VIEW, 8);
        sViewsWithIds.put(ComponentIds.ID_SEPARATOR_VIEW, 9);
        sViewsWithIds.put(ComponentIds.ID_SECOND_RECYCLER_VIEW, 10);
        sViewsWithIds.put(ComponentIds.ID_CONSTRAINT_ROOT, 11);
        sViewsWithIds.put(ComponentIds.ID_HEADER_TEXT, 12);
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
    public ElevatorListBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view) 
    {
        // Thirteen slots: the root at 0 plus the twelve mapped ids at 1 to 12.
        this(component, view, mapBindings(component, view, 13, sIncludes, sViewsWithIds));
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
        // Only the one matching variable id is handled; all others return false.
        if (DefaultSizeHolder.DEFAULT_SIZE == variableId) {
            this.setViewModel((ElevatorListViewModel) value);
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
        // Nothing is bound to views, so running only clears the pending flags.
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
            // Any nonzero value makes hasPendingBindings report true until the next execution.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    /**
     *  Sets the view model; nothing in this layout is bound to it.
     */
    public void setViewModel(@Nullable final ElevatorListViewModel viewModel) 
    {
    }

    private ElevatorListBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view, final Object[] objects) 
    {
        // Slot 11 is the constraint root and slot 12 becomes the stored title text.
        super(component, view, 0, (AppBarLayout) objects[1], (ImageView) objects[4], (ConstraintLayout) objects[11],
              (NestedScrollView) objects[3], (RecyclerView) objects[8], (RecyclerView) objects[10], (TextView) objects[5], 
              (TextView) objects[12], (Toolbar) objects[2], (TextView) objects[6], (View) objects[7], (View) objects[9]);
        this.rootContainer = (CoordinatorLayout) objects[0];
        this.rootContainer.setTag((Object)null);
        this.setRootTag(view);
        // Schedules the first rebind right after the views are mapped.
        this.invalidateAll();
    }

    /**
     *  Not implemented at this binding class.
     */
    @Override
    protected boolean onFieldChange(int n, Object o, int n2) 
    {
        // With no observed fields, a change never triggers a rebind.
        return false;
    }
}
