/*
 * Re-exports the app's R.id values for the elevator rows and screens as int constants, so other
 * code can refer to these names instead of R directly.
 */
package app.res.constants;

import eu.dralania.swp.aota1185.R;

/**
 * View ids of the elevator component's rows and screens.
 */
public final class ComponentIds {

    /**
     * Floor name text and floor icon of one elevator row.
     */
    public static final int TEXT_VIEW_NAME = R.id.elevatorFloorName;

    public static final int IMAGE_VIEW_ICON = R.id.elevatorFloorIcon;

    // The elevator screens (ElevatorListBindingImpl, ElevatorEditBindingImpl, BaseElevatorFragment, ElevatorListFragment)
    public static final int TOOLBAR = R.id.toolbar;
    public static final int MENU_ITEM_BLE_SERVICE = R.id.elevatorBleService;
    public static final int ID_APP_BAR_LAYOUT = R.id.appBarLayout;
    /**
     * Same R.id.toolbar as TOOLBAR, so either name finds the same view.
     */
    public static final int ID_TOOLBAR = R.id.toolbar;
    public static final int ID_SCROLL_VIEW = R.id.elevatorScrollView;
    public static final int ID_IMAGE_VIEW = R.id.elevatorImage;
    public static final int ID_SUBTITLE_TEXT = R.id.elevatorSubtitle;
    public static final int ID_TITLE_TEXT = R.id.elevatorTitle;
    public static final int ID_OVERLAY_VIEW = R.id.elevatorOverlay;
    public static final int ID_LIST_RECYCLER_VIEW = R.id.elevatorList;
    public static final int ID_SEPARATOR_VIEW = R.id.elevatorSeparator;
    public static final int ID_SECOND_RECYCLER_VIEW = R.id.elevatorSecondList;
    /**
     * Holds the error layout's id, and ID_HEADER_TEXT holds the error text's id; these two names
     * do not follow their resources.
     */
    public static final int ID_CONSTRAINT_ROOT = R.id.elevatorErrorLayout;
    public static final int ID_HEADER_TEXT = R.id.elevatorErrorText;
    public static final int ID_EDIT_RECYCLER_VIEW = R.id.elevatorEditList;
}
