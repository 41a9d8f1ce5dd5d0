/*
 * Abstract binding for the menu fragment layout. It exposes the coordinator root and the included
 * user-item binding as final fields, and it holds the menu view model that the implementing
 * subclass stores and forwards to the included binding.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

public abstract class MenuFragmentBinding extends ViewDataBinding {

  @NonNull
  public final MenuUserItemBinding menuUserItem;

  @NonNull
  public final CoordinatorLayout coordinator;

  protected BaseMenuViewModel viewModel;

  protected MenuFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MenuUserItemBinding menuUserItem, CoordinatorLayout coordinator, RecyclerView rvMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuUserItem = menuUserItem;
    this.coordinator = coordinator;
  }
}
