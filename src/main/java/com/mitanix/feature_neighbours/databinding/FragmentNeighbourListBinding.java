/*
 * Binds the inflated neighbour list layout, exposing only its offline screen view and running no
 * binding expressions. The constructor maps the view tree once; every other override is a no-op or
 * a constant, so no bindings are ever pending and no field is observed.
 */
package com.mitanix.feature_neighbours.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.base.BR;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;

/**
 * Binding of layout neighbour_list_fragment (NeighbourListFragment, one location's companies): the offline screen
 * around the list; it binds no expression.
 */
public class FragmentNeighbourListBinding extends ViewDataBinding {
    public final OfflineScreenView offlineScreen;

    public FragmentNeighbourListBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps a two-slot view array and keeps slot 0, cast to OfflineScreenView.
        offlineScreen = (OfflineScreenView) mapBindings(bindingComponent, root, 2, null, null)[0];
        offlineScreen.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts the viewModel id by returning true but stores nothing; any other id returns
        // false.
        return BR.viewModel == variableId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
