/*
 * Abstract binding base for the menu layout. Its constructor receives the inflated views and the
 * included user-item binding, and keeps the toolbar and that binding as public fields. It also
 * holds the menu view model, which a subclass sets and pushes into the user item when it binds.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;
import com.mitanix.swp.ui.viewmodel.MenuViewModel;

public abstract class MenuActivityBinding extends ViewDataBinding {
    public final MenuUserItemBinding menuUserItem;
    public final Toolbar toolbar;

    protected MenuViewModel menuViewModel;

    protected MenuActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
        SwpDiagonalLayout dialogFrameLayout, MenuUserItemBinding menuUserItem,
        RecyclerView recyclerViewMenu, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuUserItem = menuUserItem;
        this.toolbar = toolbar;
    }

}
