/*
 * Binds the photos layout to a ViewModelActions, hiding the recycler view while the image list is
 * empty. Two dirty bits drive rebinding: 0x1 is set when the observed imagesEmpty LiveData
 * changes, and 0x2 when a view model is set. executeBindings takes and clears the bits under the
 * lock, then reads imagesEmpty again and sets the visibility.
 */
package photos;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.base.BR;

import eu.dralania.swp.aota1185.R;
import photopicker.ViewModelActions;

/**
 * Binding of the photos of a form (layout_photos, included by the create/edit screen): the list of
 * picked photos shows only while there are some.
 */
public class LayoutPhotosBinding extends ViewDataBinding {
  public final View recyclerView;

  private ViewModelActions mViewModel;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x3, so the first
   * pass binds everything.
   */
  private long dirtyFlags = -1L;

  public LayoutPhotosBinding(DataBindingComponent bindingComponent, View root) {
    // The 1 reserves one local field slot, the one the imagesEmpty LiveData is observed under as
    // id 0.
    super(bindingComponent, root, 1);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(ViewModelActions viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((ViewModelActions) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    if ((flags & 0x3L) != 0) {
      LiveData<Boolean> imagesEmpty = mViewModel != null ? mViewModel.getImagesEmpty() : null;
      // Registering on each pass moves observation to the current view model's LiveData; with
      // null, the old one is dropped.
      updateLiveDataRegistration(0, imagesEmpty);
      // A null view model or a LiveData without a value unboxes to false, so the list stays
      // visible.
      boolean empty = ViewDataBinding.safeUnbox(imagesEmpty != null ? imagesEmpty.getValue() : null);
      recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x3L;
    }
    requestRebind();
  }
}
