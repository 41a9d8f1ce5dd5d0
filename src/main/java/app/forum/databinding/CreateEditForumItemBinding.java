/*
 * Declares the typed view fields and view-model slot for the create/edit forum item screen,
 * leaving the binding logic to a subclass. The subclass hands in views already found in the
 * inflated layout. The constructor passes the binding component, root and observed field count up
 * to ViewDataBinding, then stores each view once in a public final field, so callers use the
 * fields instead of looking views up.
 */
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

import photos.LayoutPhotosBinding;

public abstract class CreateEditForumItemBinding extends ViewDataBinding {
  public final MaterialButton btnPublish;

  public final TextInputEditText titleInput;

  public final TextInputLayout titleLayout;

  public final TextInputLayout descriptionLayout;

  public final TextInputEditText descriptionInput;

  /**
   * The included photos layout is exposed as its own binding, not as a plain view.
   */
  public final LayoutPhotosBinding photosLayout;

  public final CoordinatorLayout coordinator;

  public final NestedScrollView scrollViewContent;

  public final SwitchMaterial switchMarketType;

  /**
   * Written by the subclass's setter and null until a view model is bound.
   */
  protected CreateEditForumItemViewModel mViewModel;

  protected CreateEditForumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnPublish, TextInputEditText titleInput, TextInputLayout titleLayout,
      TextInputLayout descriptionLayout, TextInputEditText descriptionInput,
      LayoutPhotosBinding photosLayout, CoordinatorLayout coordinator, NestedScrollView scrollViewContent,
      SwitchMaterial switchMarketType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.titleInput = titleInput;
    this.titleLayout = titleLayout;
    this.descriptionLayout = descriptionLayout;
    this.descriptionInput = descriptionInput;
    this.photosLayout = photosLayout;
    this.coordinator = coordinator;
    this.scrollViewContent = scrollViewContent;
    this.switchMarketType = switchMarketType;
  }
}
