package app.res.constants;

import eu.dralania.swp.aota1185.R;

/**
 * Layouts of the elevator component's rows (ElevatorAdapter.ElevatorAdapterType).
 */
public final class ComponentLayouts {

    public static final int ITEM_STANDARD = R.layout.item_elevator_standard;

    public static final int ITEM_STANDARD_BUTTON = R.layout.item_elevator_standard_button;

    public static final int ITEM_FEATURE = R.layout.item_elevator_feature;
}
