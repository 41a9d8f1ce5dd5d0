/*
 * Re-exports the app's R.layout ids for the three elevator row types and the two elevator screens
 * as int constants.
 */
package app.res.constants;

import eu.dralania.swp.aota1185.R;

/**
 * Layouts of the elevator component's rows (ElevatorAdapter.ElevatorAdapterType) and screens.
 */
public final class ComponentLayouts {

    public static final int ITEM_STANDARD = R.layout.item_elevator_standard;

    public static final int ITEM_STANDARD_BUTTON = R.layout.item_elevator_standard_button;

    public static final int ITEM_FEATURE = R.layout.item_elevator_feature;

    /**
     * These are screen layouts, as opposed to the row layouts above.
     */
    public static final int FRAGMENT_ELEVATOR_LIST = R.layout.fragment_elevator_list;

    public static final int FRAGMENT_ELEVATOR_EDIT = R.layout.fragment_elevator_edit;
}
