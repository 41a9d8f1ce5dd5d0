/*
 * Abstract base for the photo list layout's binding. Its constructor takes the binding component,
 * the root, the observed-field count and the layout's views in a fixed order, which
 * PhotoListBindingImpl fills from its mapped slots. It declares no fields or variables of its own.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PhotoListBinding extends ViewDataBinding {

  protected PhotoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView albumActionElipsis, ImageView albumArt, ImageView albumIcon, ImageView artistActionElipsis,
      ImageView artistArt, FrameLayout artistInfoFrame, ImageView contactImage,
      ImageView contactImageFull, FrameLayout headerFrame, ImageView headerImage,
      ConstraintLayout previewLayout, ConstraintLayout previewLayoutFull, TextView tvAlbumSongsCount,
      TextView tvArtistFollowersCount, TextView tvArtistName, TextView tvEmail, TextView tvMasterGenres,
      TextView tvStatus, TextView tvYear) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
