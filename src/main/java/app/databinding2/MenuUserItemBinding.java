/*
 * Abstract binding for the user header item. The constructor receives the item's views and keeps
 * the two state layouts and the name text view as public fields, while a subclass implements
 * setViewModel to store the menu view model and rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

public abstract class MenuUserItemBinding extends ViewDataBinding {
    public final LinearLayout layoutUserLoggedIn;
    public final LinearLayout layoutUserLoggedOut;
    public final TextView txtUserName;

    /**
     * Read by subclasses when binding and handling clicks; this class never assigns it.
     */
    protected BaseMenuViewModel viewModel;

    protected MenuUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imgBuildingIcon, ImageView imgUserPhoto,
        LinearLayout layoutUserLoggedIn, LinearLayout layoutUserLoggedOut,
        ProgressBar progressBarUploading, TextView txtLogin, TextView txtUserSubtitle,
        TextView txtUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutUserLoggedIn = layoutUserLoggedIn;
        this.layoutUserLoggedOut = layoutUserLoggedOut;
        this.txtUserName = txtUserName;
    }

    public abstract void setViewModel(BaseMenuViewModel viewModel);

}
