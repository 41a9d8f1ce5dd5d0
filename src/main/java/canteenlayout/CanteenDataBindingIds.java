package canteenlayout;

import eu.dralania.swp.aota1185.R;

/**
 * The canteen module's binding layouts (R.layout of the app), under the names the fragments pass.
 */
public final class CanteenDataBindingIds {
   public static final int canteenDetailFragment = R.layout.layout_canteen_detail;
   public static final int canteenListFragment = R.layout.viewModel;
}
