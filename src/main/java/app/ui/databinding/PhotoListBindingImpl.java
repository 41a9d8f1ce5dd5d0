/*
 * Binds the photo list layout, which has no variables and no observed fields, so its only runtime
 * state is the dirty flag word. Construction maps the view tree into twenty slots, clears the
 * root's tag, registers the binding on the root and invalidates. executeBindings then just clears
 * the flag, so hasPendingBindings turns false after the first pass.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingIds;

public class PhotoListBindingImpl extends PhotoListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 19 are found by the BindingIds view ids; slot 0 is the root, located by its tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  static {
    sViewsWithIds.put(BindingIds.tv_album_songs_count, 1);
    sViewsWithIds.put(BindingIds.album_action_elipsis, 2);
    sViewsWithIds.put(BindingIds.album_art, 3);
    sViewsWithIds.put(BindingIds.preview_layout, 4);
    sViewsWithIds.put(BindingIds.artist_info_frame, 5);
    sViewsWithIds.put(BindingIds.contact_image, 6);
    sViewsWithIds.put(BindingIds.artist_art, 7);
    sViewsWithIds.put(BindingIds.tv_email, 8);
    sViewsWithIds.put(BindingIds.tv_artist_name, 9);
    sViewsWithIds.put(BindingIds.tv_artist_followers_count, 10);
    sViewsWithIds.put(BindingIds.album_icon, 11);
    sViewsWithIds.put(BindingIds.artist_action_elipsis, 12);
    sViewsWithIds.put(BindingIds.preview_layout_full, 13);
    sViewsWithIds.put(BindingIds.header_frame, 14);
    sViewsWithIds.put(BindingIds.header_image, 15);
    sViewsWithIds.put(BindingIds.contact_image_full, 16);
    sViewsWithIds.put(BindingIds.tv_status, 17);
    sViewsWithIds.put(BindingIds.tv_master_genres, 18);
    sViewsWithIds.put(BindingIds.tv_year, 19);
  }


  public PhotoListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twenty is the highest slot index, 19, plus one; mapBindings fills the array from the view
    // tree.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private PhotoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // There are zero observed fields. The views are passed in the order of the base constructor's
    // parameters, for example slot 3 as album_art and slot 19 as tv_year.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[11]
        , (ImageView) bindings[12]
        , (ImageView) bindings[7]
        , (FrameLayout) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[16]
        , (FrameLayout) bindings[14]
        , (ImageView) bindings[15]
        , (ConstraintLayout) bindings[4]
        , (ConstraintLayout) bindings[13]
        , (TextView) bindings[1]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[18]
        , (TextView) bindings[17]
        , (TextView) bindings[19]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag stores this binding on the root, so it can be looked up from that view later.
    setRootTag(root);
    invalidateAll();
  }


  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so every change is reported as not handled.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flags, because there are no bound expressions to push into the views.
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
}
