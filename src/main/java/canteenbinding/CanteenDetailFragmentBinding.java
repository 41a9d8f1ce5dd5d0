/*
 * Looks up the canteen detail views by id when constructed. Once a view model is set, LiveData
 * observers keep the views current instead of the data binding rebind cycle. Name and location
 * follow the canteen detail, and the description follows its own LiveData. The call, web and email
 * icons show or hide by their availability flags. Nothing is tracked through dirty flags, so
 * executePendingBindings has no work.
 */
package canteenbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.component_canteen.ui.view.LunchMenuLayout;

import eu.dralania.swp.aota1185.R;

/**
 * Binding of canteen_detail_fragment: the views CanteenDetailFragment reaches through it; the name, location and
 * description come from the view model's canteen.
 */
public class CanteenDetailFragmentBinding extends ViewDataBinding {

  public final LunchMenuLayout lunchMenuView;
  public final TextView txtName;
  public final TextView txtLocationName;
  public final TextView txtDescription;
  public final TextView txtIsOpen;
  public final ImageView imgBusinessHours;
  public final ImageView imgCall;
  public final ImageView imgWeb;
  public final ImageView imgEmail;
  public final LinearLayout businessHoursContainer;
  public final View cardViewBusinessHours;
  public final View mainLayoutBusinessHours;

  private com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel viewModel;

  public CanteenDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    lunchMenuView = root.findViewById(R.id.lunchMenuView);
    // The name view carries the id tv_name, not txtName.
    txtName = root.findViewById(R.id.tv_name);
    txtLocationName = root.findViewById(R.id.txtLocationName);
    txtDescription = root.findViewById(R.id.txtDescription);
    txtIsOpen = root.findViewById(R.id.txtIsOpen);
    imgBusinessHours = root.findViewById(R.id.imgBusinessHours);
    imgCall = root.findViewById(R.id.imgCall);
    imgWeb = root.findViewById(R.id.imgWeb);
    imgEmail = root.findViewById(R.id.imgEmail);
    businessHoursContainer = root.findViewById(R.id.businessHoursContainer);
    cardViewBusinessHours = root.findViewById(R.id.cardViewBusinessHours);
    mainLayoutBusinessHours = root.findViewById(R.id.mainLayoutBusinessHours);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any id other than viewModel is refused with false.
    if (variableId != com.mitanix.base.BR.viewModel) return false;
    viewModel = (com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel) value;
    // Observers attach only if a lifecycle owner is already set, so setLifecycleOwner must come
    // before setVariable; otherwise the model is stored and true is returned, but no view ever
    // updates from it.
    if (viewModel != null && getLifecycleOwner() != null) {
      viewModel.getCanteenDetail().observe(getLifecycleOwner(), canteen -> {
        // A null canteen clears both texts instead of leaving the old ones in place.
        txtName.setText(canteen == null ? null : canteen.getName());
        txtLocationName.setText(canteen == null ? null : canteen.getLocation());
      });
      viewModel.getDescription().observe(getLifecycleOwner(), text -> txtDescription.setText(text));
      // GONE rather than INVISIBLE, so hidden icons give up their space.
      viewModel.getPhoneAvailable().observe(getLifecycleOwner(), on -> imgCall.setVisibility(on ? View.VISIBLE : View.GONE));
      viewModel.getUrlAvailable().observe(getLifecycleOwner(), on -> imgWeb.setVisibility(on ? View.VISIBLE : View.GONE));
      viewModel.getEmailAvailable().observe(getLifecycleOwner(), on -> imgEmail.setVisibility(on ? View.VISIBLE : View.GONE));
    }
    return true;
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
    // Always false, since updates arrive through observers, not through pending bindings.
    return false;
  }
}
