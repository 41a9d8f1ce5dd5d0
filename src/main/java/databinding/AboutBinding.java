/*
 * Gives the about screen typed access to its refresh layout and item list and holds its
 * AboutViewModel. The generated subclass supplies the views and implements setViewModel;
 * getViewModel just returns the stored field, which is null until set.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout about_fragment: the about hub, a refreshable list of the building's cards.
 */
public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout layoutSwp;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvItems;

  @Nullable
  protected com.mitanix.feature_about.ui.viewmodel.AboutViewModel mViewModel;

  public abstract void setViewModel(@Nullable com.mitanix.feature_about.ui.viewmodel.AboutViewModel viewModel);

  @Nullable
  public com.mitanix.feature_about.ui.viewmodel.AboutViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Views are stored exactly as the subclass passes them from its mapped binding array.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout layoutSwp,
      androidx.recyclerview.widget.RecyclerView rvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSwp = layoutSwp;
    this.rvItems = rvItems;
  }
}
