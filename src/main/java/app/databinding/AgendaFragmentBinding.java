/*
 * Binds the agenda layout, which has no variables. The constructor finds the swipe-refresh layout
 * and the list by id and hands them to AgendaBinding; every binding method does nothing or rejects
 * its input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import databinding.AgendaBinding;
import eu.dralania.swp.aota1185.R;

/**
 * AgendaBinding of agenda_fragment (fragment_agenda): no expressions; the fragment fills the list itself.
 */
public class AgendaFragmentBinding extends AgendaBinding {

  /**
   * Id to slot: the swipe-refresh layout goes in slot 1 and the list in slot 2; slot 0 is the
   * root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  public AgendaFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private AgendaFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // AgendaBinding takes the list first, so slots 2 and 1 are passed in that order; swapping them
    // would fail the casts.
    super(bindingComponent, root, 0, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
    root.setTag(null);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so nothing ever waits to be bound.
    return false;
  }
}
