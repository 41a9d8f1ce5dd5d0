/*
 * Abstract base for the edit-profile binding. It exposes the form views as public final fields and
 * holds the view model that EditMyProfileBindingImpl reads on each binding pass. The constructor
 * receives every mapped view from the subclass in a fixed parameter order. It stores the inputs,
 * spinners, switch, button, details container and three of the five text views. The four input
 * layouts, the constraint layout and the other two text views are accepted but not kept.
 */
package app.profile.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel;

public abstract class EditMyProfileBinding extends ViewDataBinding {
    public final TextView statusText;
    public final TextInputEditText firstNameInput;
    public final LinearLayout detailsContainer;
    public final TextView subtitleText;
    public final AppCompatSpinner countrySpinner;
    public final Button saveButton;
    /**
     * Set through the subclass's setViewModel and null until then. The subclass's binding pass and
     * switch callback treat null as no data.
     */
    protected EditMyProfileViewModel viewModel;
    public final TextInputEditText emailInput;
    public final TextInputEditText lastNameInput;
    public final TextView titleText;
    public final TextInputEditText phoneInput;
    public final AppCompatSpinner languageSpinner;
    public final SwitchMaterial notificationSwitch;

    /**
     * The int is the number of observable slots the subclass registers LiveData into. The
     * parameter order must match the casts in EditMyProfileBindingImpl's private constructor.
     */
    protected EditMyProfileBinding(Object obj, View view, int i, Button button, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextInputLayout textInputLayout4, TextInputEditText textInputEditText4, ConstraintLayout constraintLayout, LinearLayout linearLayout, AppCompatSpinner appCompatSpinner, AppCompatSpinner appCompatSpinner2, SwitchMaterial switchMaterial, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.saveButton = button;
        this.firstNameInput = textInputEditText;
        this.lastNameInput = textInputEditText2;
        this.emailInput = textInputEditText3;
        this.phoneInput = textInputEditText4;
        this.detailsContainer = linearLayout;
        this.countrySpinner = appCompatSpinner;
        this.languageSpinner = appCompatSpinner2;
        this.notificationSwitch = switchMaterial;
        this.titleText = textView;
        this.subtitleText = textView4;
        this.statusText = textView5;
    }
}
