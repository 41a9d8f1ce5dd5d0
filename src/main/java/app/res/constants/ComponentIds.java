package app.res.constants;

import eu.dralania.swp.aota1185.R;

/**
 * View ids of the elevator component's rows.
 */
public final class ComponentIds {

    public static final int TEXT_VIEW_NAME = R.id.elevatorFloorName;

    public static final int IMAGE_VIEW_ICON = R.id.elevatorFloorIcon;
}
