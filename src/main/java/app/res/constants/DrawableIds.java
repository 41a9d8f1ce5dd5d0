package app.res.constants;

import eu.dralania.swp.aota1185.R;

/**
 * Resource ids for drawables (the elevator floors' featured and not featured stars). The first commit's
 * literal ids are of the type that this build's resource table gives to xml, so they name the drawables.
 */
public final class DrawableIds {

    public static final int ICON_PRIMARY;

    public static final int ICON_SECONDARY;

    static {
        ICON_PRIMARY = R.drawable.ic_elevator_featured;
        ICON_SECONDARY = R.drawable.ic_elevator_not_featured;
    }
}
