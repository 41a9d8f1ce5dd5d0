/*
 * Abstract binding base for the BuildingClarification layout: it holds the save button, three
 * spinners and three text views as public final fields, plus a protected
 * BuildingClarificationViewModel. BuildingClarificationBindingImpl sets that view model and calls
 * it when the save button or hintText is clicked. The constructor forwards the binding component,
 * root and local field count to ViewDataBinding before storing the views.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel;

public abstract class BuildingClarificationBinding extends ViewDataBinding {
    public final Button saveButton;
    public final AppCompatSpinner spinnerBuilding;
    public final AppCompatSpinner spinnerCompany;
    public final AppCompatSpinner spinnerFloor;
    public final TextView txtBuildingTitle;
    public final TextView txtFloorTitle;
    public final TextView hintText;
    protected BuildingClarificationViewModel viewModel;

    /**
     * Parameter names and field names differ: txtBuildingTitle is selectHeaderText, txtFloorTitle is
     * buildingSubtitleText and hintText is buildingHintText.
     */
    protected BuildingClarificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button saveButton, AppCompatSpinner firstSpinner, AppCompatSpinner secondSpinner, AppCompatSpinner thirdSpinner,
                                           TextView selectHeaderText, TextView selectDescriptionText, TextView buildingTitleTextView,
                                           TextView buildingSubtitleText, TextView buildingHintText, TextView textMessageDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        // The spinners are stored in argument order: the first as spinnerBuilding, the second as
        // spinnerCompany and the third as spinnerFloor.
        this.spinnerBuilding = firstSpinner;
        this.spinnerCompany = secondSpinner;
        this.spinnerFloor = thirdSpinner;
        this.txtBuildingTitle = selectHeaderText;
        this.txtFloorTitle = buildingSubtitleText;
        this.hintText = buildingHintText;
    }
}
