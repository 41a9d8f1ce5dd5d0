package resources;

public final class LayoutIds {
  /**
   * Compiled resource id; must match the generated R value.
   */
  public static final int layoutId = 2130969435;
  /**
   * The gallery screen's layout (GalleryFragment), the gallery dialog's.
   */
  public static final int fragmentGallery = eu.dralania.swp.aota1185.R.layout.fragment_gallery_dialog;
}
