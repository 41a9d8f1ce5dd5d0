package app.forum.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel;

import photos.StringIds;

public abstract class CreateEditForumItemBinding extends ViewDataBinding {
  public final MaterialButton submitButton;

  public final TextInputEditText titleInput;

  public final TextInputLayout titleLayout;

  public final TextInputLayout descriptionLayout;

  public final TextInputEditText descriptionInput;

  public final StringIds photosLayout;

  public final CoordinatorLayout coordinator;

  public final NestedScrollView scrollView;

  public final SwitchMaterial switchMaterial;

  protected CreateEditForumItemViewModel mViewModel;

  protected CreateEditForumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, TextInputEditText titleInput, TextInputLayout titleLayout,
      TextInputLayout descriptionLayout, TextInputEditText descriptionInput,
      StringIds photosLayout, CoordinatorLayout coordinator, NestedScrollView scrollView,
      SwitchMaterial switchMaterial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.titleInput = titleInput;
    this.titleLayout = titleLayout;
    this.descriptionLayout = descriptionLayout;
    this.descriptionInput = descriptionInput;
    this.photosLayout = photosLayout;
    this.coordinator = coordinator;
    this.scrollView = scrollView;
    this.switchMaterial = switchMaterial;
  }
}
