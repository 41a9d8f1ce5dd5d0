/*
 * Binds a poll item layout with no data. The root FrameLayout is held privately and six child
 * views are located by id. setViewModel ignores its argument, and executeBindings only clears the
 * dirty word. The constructor's invalidateAll sets bit 0x2 and schedules one pass, after which
 * hasPendingBindings reports false until the next invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class PollItemBindingImpl extends PollItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.pollContainer, 2);
    sViewsWithIds.put(R.id.pollTitle, 3);
    sViewsWithIds.put(R.id.pollList, 4);
    sViewsWithIds.put(R.id.pollSubtitle, 5);
    sViewsWithIds.put(R.id.pollVoteButton, 6);
  }

  // views

  @NonNull
  private final FrameLayout mboundView0;

  public PollItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PollItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order, not the index order, so the vote button
    // from index 6 comes first.
    super(bindingComponent, root, 0
        , (Button) bindings[6]
        , (MaterialCardView) bindings[1]
        , (LinearLayout) bindings[2]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
    // The root is not among the base class's views, so it is kept here and its layout tag cleared.
    this.mboundView0 = (FrameLayout) bindings[0];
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
    // Returns true for BR.viewModel although the value is dropped; any other id returns false.
    if (BR.viewModel == variableId) {
      setViewModel((PollItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable PollItemViewModel viewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is all this pass does.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
