/*
 * Binds a collapsing app bar: setName, setLink and setColor store a value, mark its dirty bit and
 * request a rebind, and executeBindings later pushes only the marked values into the views. The
 * bits are name 0x1, link 0x2 and colour 0x4. The dirty word is read and cleared under the
 * instance lock, so a setter that runs during a rebind is kept for the next pass.
 */
package appbarbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import eu.dralania.swp.aota1185.R;

/**
 * Binding of the detail screens' collapsing app bar (layout appbar_collapsing_gallery_detail): the
 * including screen sets the name (the title), the link (under it) and the colour of the bar.
 */
public class AppbarCollapsingGalleryDetailBinding extends ViewDataBinding {
  /**
   * Maps the two non-root view ids to their slots in the bindings array; the AppBarLayout root
   * takes slot 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.collapsingToolbar, 1);
    sViewsWithIds.put(R.id.appbarToolbar, 2);
  }

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final Toolbar toolbar;

  private String mName;

  private String mLink;

  private int mColor;

  /**
   * Starts with every bit set, so the first pass binds all three values.
   */
  private long mDirtyFlags = -1L;

  public AppbarCollapsingGalleryDetailBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root plus the two views in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private AppbarCollapsingGalleryDetailBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.appBar = (AppBarLayout) bindings[0];
    this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
    this.toolbar = (Toolbar) bindings[2];
    this.appBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setName(@Nullable String name) {
    this.mName = name;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  public void setLink(@Nullable String link) {
    this.mLink = link;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  public void setColor(int color) {
    this.mColor = color;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x7L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variables are set only through the typed setters; no BR id is accepted here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // A blank title still counts as one, so a missing name leaves the bar empty.
      this.collapsingToolbar.setTitle(mName != null ? mName : " ");
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.toolbar.setSubtitle(mLink);
    }
    // The colour goes to both the content scrim and the bar background, so the bar keeps one
    // colour whether collapsed or expanded. For example, setColor followed by setName before a
    // rebind leaves flags at 0x5: the title and colour update, and the subtitle is untouched.
    if ((dirtyFlags & 0x4L) != 0) {
      this.collapsingToolbar.setContentScrimColor(mColor);
      this.appBar.setBackgroundColor(mColor);
    }
  }
}
