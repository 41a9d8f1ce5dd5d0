/*
 * Binds the public-transport layout with no data. A LinearLayout root is kept privately, and the
 * title, card and list are found by id. setViewModel ignores its argument, and executeBindings
 * only clears the dirty word. Construction sets bit 0x2 and schedules one pass; until it runs,
 * hasPendingBindings returns true.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.component_public_transport.ui.viewmodel.PublicTransportViewModel;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class PublicTransportBindingImpl extends PublicTransportBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.transportTitle, 1);
    sViewsWithIds.put(R.id.cardView, 2);
    sViewsWithIds.put(R.id.transportList, 3);
  }

  // views

  @NonNull
  private final LinearLayout mboundView0;

  public PublicTransportBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PublicTransportBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes the card, list and title in that order, so the indexes used are
    // 2, 3 and 1.
    super(bindingComponent, root, 0
        , (MaterialCardView) bindings[2]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[1]
        );
    // The root LinearLayout is not part of the base class, so it is held here and its layout tag
    // cleared.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    // Accepts BR.viewModel without keeping the value; any other id returns false.
    if (BR.viewModel == variableId) {
      setViewModel((PublicTransportViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable PublicTransportViewModel viewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags is the whole pass; no view changes.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
