package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of layout fragment_gallery_dialog: the full screen gallery's toolbar, its pager and the
 * strip of thumbnails under it (absent where the layout leaves it out).
 */
public abstract class FragmentGalleryDialogBinding extends ViewDataBinding {
  @Nullable
  public final RecyclerView smallGallery;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  protected FragmentGalleryDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView smallGallery, Toolbar toolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smallGallery = smallGallery;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
