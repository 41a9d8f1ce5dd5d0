/*
 * Binds the create/edit forum item layout to its view model: title and description text flow both
 * ways, and the publish button's enabled state follows a LiveData. Changes set bits in dirtyFlags
 * through onFieldChange, setViewModel and invalidateAll, and requestRebind schedules
 * executeBindings. executeBindings takes and clears the bits under the lock and updates only the
 * views whose bits are set. Text edits reach the view model through two watcher objects that are
 * reused across passes. The included photos binding shares the view model and lifecycle owner and
 * is executed after this one.
 */
package app.forum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mitanix.base.BR;
import photos.LayoutPhotosBinding;

public class CreateEditForumItemBindingImpl extends CreateEditForumItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten binding slots; the photos include sits inside slot 1, the ConstraintLayout, and lands at
    // slot 5 of the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1, new String[] {"layout_photos"}, new int[] {5}, new int[] {eu.dralania.swp.aota1185.R.layout.layout_photos});
    // Views that have an id but no binding expression, mapped to slots 6 to 9 so the base class
    // can hand them to the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.scroll_view, 6);
    sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.description_layout, 7);
    sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.title_layout, 8);
    sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.switch_material, 9);
  }
  // views
  private final ConstraintLayout rootLayout;

  private CreateEditForumItemBindingImpl.DescriptionTextWatcher descriptionWatcher;

  private CreateEditForumItemBindingImpl.TitleTextWatcher titleWatcher;
  // variables
  private long dirtyFlags = -1L;

  public CreateEditForumItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree once and returns the views in slot order, which the
    // private constructor casts by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private CreateEditForumItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the number of observed local fields, matching indices 0 to 3 in onFieldChange.
    super(bindingComponent, root, 4
        , (MaterialButton) bindings[4]
        , (TextInputEditText) bindings[3]
        , (TextInputLayout) bindings[8]
        , (TextInputLayout) bindings[7]
        , (TextInputEditText) bindings[2]
        , (LayoutPhotosBinding) bindings[5]
        , (CoordinatorLayout) bindings[0]
        , (NestedScrollView) bindings[6]
        , (SwitchMaterial) bindings[9]
        );
    this.btnPublish.setTag(null);
    this.titleInput.setTag(null);
    this.descriptionInput.setTag(null);
    // Registers the include as a child binding of this one.
    setContainedBinding(this.photosLayout);
    this.coordinator.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Forces a full first pass, because every mask tested in executeBindings contains bit 0x20.
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int fieldId) {
    switch (index) {
      case 0:
        return onChangeViewModelDescription((MutableLiveData<String>) object, fieldId);
      case 1:
        return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
      case 2:
        return onChangeViewModelEnabled((MutableLiveData<Boolean>) object, fieldId);
      case 3:
        return onChangePhotosLayout((LayoutPhotosBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelDescription(MutableLiveData<String> ViewModelDescription, int fieldId) {
    // Only a whole-value change (BR._all) sets the bit, and any other field id returns false; the
    // title, enabled and photos handlers below follow the same pattern with bits 0x2, 0x4 and 0x8.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(MutableLiveData<String> ViewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEnabled(MutableLiveData<Boolean> ViewModelEnabled, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePhotosLayout(LayoutPhotosBinding PhotosLayout, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.photosLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((CreateEditForumItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(CreateEditForumItemViewModel ViewModel) {
    // The field is written before the flag. Bit 0x10 covers everything that depends on the view
    // model object itself: the watchers, the photos view model and all three LiveData
    // registrations.
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Swapping the flags for zero under the lock means a change that arrives during this pass
      // sets fresh bits and causes another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    CreateEditForumItemViewModel viewModel = mViewModel;
    TitleTextWatcher viewModelTitleWatcher;
    DescriptionTextWatcher viewModelDescriptionWatcher;
    String viewModelDescriptionGetValue;
    String viewModelTitleGetValue;
    boolean viewModelEnabledGetValueBoolean;

    // 0x37 leaves out 0x8, so a change in the photos include alone skips every view-model read
    // here; the include is still executed at the end.
    if ((dirtyFlags & 0x37L) != 0) {
      // Example: setViewModel sets 0x10, and 0x10 & 0x30 is nonzero, so the watchers are
      // reattached; a title change alone sets 0x2, which misses 0x30, so the attached watchers
      // stay as they are.
      if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
        TitleTextWatcher titleListener = this.titleWatcher;
        if (titleListener == null) {
          titleListener = new TitleTextWatcher();
          this.titleWatcher = titleListener;
        }
        viewModelTitleWatcher = titleListener.setViewModel(viewModel);
        DescriptionTextWatcher descriptionListener = this.descriptionWatcher;
        if (descriptionListener == null) {
          descriptionListener = new DescriptionTextWatcher();
          this.descriptionWatcher = descriptionListener;
        }
        viewModelDescriptionWatcher = descriptionListener.setViewModel(viewModel);
      } else {
        // With no view model both watchers are null, and passing null to setTextWatcher below
        // detaches any watcher left from a previous view model.
        viewModelTitleWatcher = null;
        viewModelDescriptionWatcher = null;
      }
      if ((dirtyFlags & 0x31L) != 0) {
        LiveData viewModelDescription;
        if (viewModel != null) {
          viewModelDescription = viewModel.getDescription();
        } else {
          viewModelDescription = null;
        }
        // Re-registering slot 0 moves the observer to the current description LiveData, or drops
        // it when there is none, so a replaced view model stops reporting into this binding.
        updateLiveDataRegistration(0, viewModelDescription);
        if (viewModelDescription != null) {
          viewModelDescriptionGetValue = (String) viewModelDescription.getValue();
        } else {
          viewModelDescriptionGetValue = null;
        }
      } else {
        viewModelDescriptionGetValue = null;
      }
      if ((dirtyFlags & 0x32L) != 0) {
        LiveData viewModelTitle;
        if (viewModel != null) {
          viewModelTitle = viewModel.getTitle();
        } else {
          viewModelTitle = null;
        }
        updateLiveDataRegistration(1, viewModelTitle);
        if (viewModelTitle != null) {
          viewModelTitleGetValue = (String) viewModelTitle.getValue();
        } else {
          viewModelTitleGetValue = null;
        }
      } else {
        viewModelTitleGetValue = null;
      }
      if ((dirtyFlags & 0x34L) != 0) {
        LiveData viewModelEnabled;
        if (viewModel != null) {
          viewModelEnabled = viewModel.getSendEnabled();
        } else {
          viewModelEnabled = null;
        }
        updateLiveDataRegistration(2, viewModelEnabled);
        // safeUnbox turns a missing or null value into false, so the publish button stays disabled
        // until sendEnabled holds true.
        viewModelEnabledGetValueBoolean = ViewDataBinding.safeUnbox(viewModelEnabled != null ? (Boolean) viewModelEnabled.getValue() : null);
      } else {
        viewModelEnabledGetValueBoolean = false;
      }
    } else {
      viewModelTitleWatcher = null;
      viewModelDescriptionWatcher = null;
      viewModelDescriptionGetValue = null;
      viewModelTitleGetValue = null;
      viewModelEnabledGetValueBoolean = false;
    }
    if ((dirtyFlags & 0x34L) != 0) {
      this.btnPublish.setEnabled(viewModelEnabledGetValueBoolean);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      // The adapter's setText skips the update when the text is unchanged, so echoing a typed
      // value back does not reset the cursor.
      TextViewBindingAdapter.setText(this.titleInput, viewModelTitleGetValue);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.titleInput, null, viewModelTitleWatcher, null, null);
      TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, viewModelDescriptionWatcher, null, null);
      this.photosLayout.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindingAdapter.setText(this.descriptionInput, viewModelDescriptionGetValue);
    }
    // Runs the include's pending bindings on every pass, whether or not any bit of this binding
    // was set.
    ViewDataBinding.executeBindingsOn(this.photosLayout);
  }

  // Listener Stub Implementations
  public static class TitleTextWatcher implements TextViewBindingAdapter.OnTextChanged {
    /**
     * Forwards each title edit, with its start, before and count values, to the view model's
     * onTitleChanged; it is attached only while a view model is bound.
     */
    private CreateEditForumItemViewModel viewModel;
    public TitleTextWatcher setViewModel(CreateEditForumItemViewModel viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      viewModel.onTitleChanged( s, start, before, count);
    }
  }
  /**
   * Same forwarding as the title watcher, to onDescriptionChanged for the description field.
   */
  public static class DescriptionTextWatcher implements TextViewBindingAdapter.OnTextChanged {
    private CreateEditForumItemViewModel viewModel;
    public DescriptionTextWatcher setViewModel(CreateEditForumItemViewModel viewModel) {
      this.viewModel = viewModel;
      return viewModel == null ? null : this;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      viewModel.onDescriptionChanged( s, start, before, count);
    }
  }

  /**
   * Reports pending work if any bit is set here or the photos include has pending bindings of its
   * own.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (photosLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Resets to bit 0x20 alone, which every mask in executeBindings contains, and invalidates the
   * include as well before scheduling a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x20L;
    }
    photosLayout.invalidateAll();
    requestRebind();
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): viewModel.description
      flag 1 (0x2L): viewModel.title
      flag 2 (0x4L): viewModel.enabled
      flag 3 (0x8L): photosLayout
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
