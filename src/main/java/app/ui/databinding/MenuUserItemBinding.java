/*
 * Abstract binding for the user row of the menu. It exposes the avatar and action rows and the
 * name and email text views as final fields, and it keeps the view model that subclasses store.
 * Constructor arguments arrive in a fixed order, which the implementing subclass supplies from its
 * mapped view slots.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

public abstract class MenuUserItemBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LinearLayout avatarRow;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView nameText;

  protected BaseMenuViewModel viewModel;

  protected MenuUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivActionIcon, ImageView ivArrow, LinearLayout avatarRow, LinearLayout actionRow,
      ProgressBar pbLogoutProgress, TextView tvName, TextView emailText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarRow = avatarRow;
    this.actionRow = actionRow;
    this.emailText = emailText;
    this.nameText = nameText;
  }

  public abstract void setViewModel(@Nullable BaseMenuViewModel viewModel);
}
