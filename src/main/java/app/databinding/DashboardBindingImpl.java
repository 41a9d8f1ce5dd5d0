/*
 * Binds the dashboard layout: it maps the views, attaches two click listeners to the previous and
 * next buttons, and routes those clicks to the current DashboardViewModel. No LiveData is
 * observed, so the only state is mDirtyFlags, where bit 0x1 marks a new view model and 0x2 a full
 * invalidation. Listeners are attached only on a full invalidation. Each click reads mViewModel
 * when it happens, so swapping the view model needs no re-attachment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mitanix.baseapp.ui.view.view.NonSwipeableViewPager;
import com.mitanix.feature_dashboard.ui.view.snowfall.SnowfallView;
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel;

import callback.ClickHandler;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;
import frame.DashboardFrameLayout;
import navigation.NavigationButton;

public class DashboardBindingImpl extends DashboardBinding implements ClickHandler.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.appBarLayout, 3);
    sViewsWithIds.put(R.id.collapsingToolbar, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.dashboardFrame, 6);
    sViewsWithIds.put(R.id.contentCard, 7);
    sViewsWithIds.put(R.id.layoutSnowfall, 8);
    sViewsWithIds.put(R.id.greetingText, 9);
    sViewsWithIds.put(R.id.dateText, 10);
    sViewsWithIds.put(R.id.txtGreetingPlaceholder, 11);
    sViewsWithIds.put(R.id.titleText, 12);
    sViewsWithIds.put(R.id.pager, 13);
  }

  /**
   * Created with source id 1 in the constructor and set on the next button; a click calls
   * refreshIfSignedIn.
   */
  @Nullable
  private final View.OnClickListener mCallback1;

  /**
   * Created with source id 2 and set on the previous button; a click calls reloadIfSignedIn.
   */
  @Nullable
  private final View.OnClickListener mCallback2;

  public DashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private DashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable slots are reserved, since nothing in this layout is registered for change
    // callbacks.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[3]
        , (CollapsingToolbarLayout) bindings[4]
        , (DashboardFrameLayout) bindings[6]
        , (ImageView) bindings[2]
        , (NavigationButton) bindings[1]
        , (MaterialCardView) bindings[7]
        , (SnowfallView) bindings[8]
        , (CoordinatorLayout) bindings[0]
        , (Toolbar) bindings[5]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (View) bindings[11]
        , (TextView) bindings[12]
        , (NonSwipeableViewPager) bindings[13]
        );
    this.previousButton.setTag(null);
    this.nextButton.setTag(null);
    this.root.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    mCallback2 = new ClickHandler(this, 2);
    // Sets 0x2 and schedules the first pass, which is the pass that attaches the click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((DashboardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable DashboardViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x1 is not tested in executeBindings, so a new view model causes a pass that changes
      // no views. Clicks pick up the new view model through mViewModel.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered, so there is no field change to handle.
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // sourceId is the id each ClickHandler was created with, and an unknown id does nothing. When
    // no view model has been set, a click is ignored.
    switch(sourceId) {
      case 1: {
        DashboardViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.refreshIfSignedIn();
        }
        break;
      }
      case 2: {
        DashboardViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.reloadIfSignedIn();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // After construction dirtyFlags is 0x2, so the first pass wires mCallback2 to previousButton
    // and mCallback1 to nextButton. Later view-model changes leave these listeners as they are.
    if ((dirtyFlags & 0x2L) != 0) {
        this.previousButton.setOnClickListener(mCallback2);
        this.nextButton.setOnClickListener(mCallback1);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
