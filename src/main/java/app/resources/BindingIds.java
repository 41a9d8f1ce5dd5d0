/*
 * Copies nineteen of the app's R.id values into int constants of identical names, one constant per
 * view id.
 */
package app.resources;

import eu.dralania.swp.aota1185.R;

/**
 * The view ids that the photo grid and photo list bindings map (R.id of the app).
 */
public final class BindingIds {
    /**
     * Each constant reads its R.id field directly, so renaming or removing a resource breaks this
     * class at compile time, while renaming a constant leaves the view it finds unchanged.
     */
    public static final int album_action_elipsis = R.id.album_action_elipsis;
    public static final int album_art = R.id.album_art;
    public static final int album_icon = R.id.album_icon;
    public static final int artist_action_elipsis = R.id.artist_action_elipsis;
    public static final int artist_art = R.id.artist_art;
    public static final int artist_info_frame = R.id.artist_info_frame;
    /**
     * The plain and _full ids are distinct, so a binding that looks up one never finds the view
     * carrying the other.
     */
    public static final int contact_image = R.id.contact_image;
    public static final int contact_image_full = R.id.contact_image_full;
    public static final int header_frame = R.id.header_frame;
    public static final int header_image = R.id.header_image;
    public static final int preview_layout = R.id.preview_layout;
    public static final int preview_layout_full = R.id.preview_layout_full;
    public static final int tv_album_songs_count = R.id.tv_album_songs_count;
    public static final int tv_artist_followers_count = R.id.tv_artist_followers_count;
    public static final int tv_artist_name = R.id.tv_artist_name;
    public static final int tv_email = R.id.tv_email;
    public static final int tv_master_genres = R.id.tv_master_genres;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_year = R.id.tv_year;
}
