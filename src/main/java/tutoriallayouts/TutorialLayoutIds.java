package tutoriallayouts;

import eu.dralania.swp.aota1185.R;

/**
 * The tutorial module's layouts (R.layout of the app), as its data binder mapper names them.
 */
public final class TutorialLayoutIds {
   public static final int NEW_TUTORIAL_FRAGMENT = R.layout.fragmentNewTutorial;
   public static final int THEMED_TUTORIAL_ITEM = R.layout.sl_green_tutorial_item;
   public static final int TUTORIAL_FRAGMENT = R.layout.fragment_tutorial;
}
