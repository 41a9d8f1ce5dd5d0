/*
 * Holds typed references to the forum detail screen's views, plus a slot for its
 * ForumDetailViewModel, for a data-binding subclass that supplies the binding logic. The subclass
 * passes in views found in the inflated layout, and the constructor stores each one once. Views
 * are assigned by position, so a field's name follows the screen and not the name of the parameter
 * it comes from.
 */
package app.forum.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.component_gallery.ui.view.ImageGalleryView;
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel;

public abstract class ForumDetailBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  /**
   * Set from the replyButton parameter; the two buttons below come from likeButton and
   * shareButton, in that order.
   */
  public final Button btnMarketEnded;

  public final Button btnRedeem;

  public final Button txtSpecialMessage;

  public final MaterialCardView cardView;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * A ConstraintLayout Group taken from contentGroup, so a visibility set on it applies to every
   * view it references.
   */
  public final Group groupCommentsLoadMore;

  public final ImageGalleryView imageGallery;

  /**
   * imgWeb, imgFacebook, imgMessage and imgPlaceholder come from coverImage, avatarImage,
   * thumbnailImage and badgeImage respectively.
   */
  public final ImageView imgWeb;

  public final ImageView imgFacebook;

  public final ImageView imgMessage;

  public final ImageView imgPlaceholder;

  /**
   * A FloatingActionButton taken from the fab parameter, unlike the plain ImageView fields around
   * it; imgCall below comes from closeImage.
   */
  public final FloatingActionButton imgSendMessage;

  public final ImageView imgCall;

  /**
   * The message input pair comes from titleLayout and titleInput, and layoutCreateMessage comes
   * from rootLayout.
   */
  public final TextInputLayout inputLayoutMessage;

  public final TextInputEditText inputMessage;

  public final ConstraintLayout layoutCreateMessage;

  public final CoordinatorLayout coordinator;

  public final NestedScrollView scrollView;

  /**
   * progressBar comes from progressBar, progressBarComments from loadingBar and
   * progressBarUploadingImage from pagingBar.
   */
  public final ProgressBar progressBar;

  public final ProgressBar progressBarComments;

  public final ProgressBar progressBarUploadingImage;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * txtType, txtTitle and txtSubtitle come from titleView, authorView and countView; dateView,
   * contentView and likesView keep their parameter names.
   */
  public final TextView txtType;

  public final TextView dateView;

  public final TextView txtTitle;

  public final TextView contentView;

  public final TextView txtSubtitle;

  public final TextView likesView;

  /**
   * Filled from the commentsView parameter.
   */
  public final TextView txtCommentsLoadMore;

  /**
   * Named mForumViewModel rather than mViewModel, and null until a subclass binds a view model.
   */
  protected ForumDetailViewModel mForumViewModel;

  /**
   * The parameter order must match the order in which the subclass passes views, because each
   * field is matched to its parameter only by position.
   */
  protected ForumDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button replyButton, Button likeButton, Button shareButton,
      MaterialCardView cardView, CollapsingToolbarLayout collapsingToolbar,
      ConstraintLayout bottomContainer, ConstraintLayout commentsLayout, Group contentGroup,
      ImageGalleryView imageGallery, ImageView coverImage, ImageView avatarImage,
      ImageView thumbnailImage, ImageView badgeImage, FloatingActionButton fab,
      ImageView closeImage, TextInputLayout titleLayout, TextInputEditText titleInput,
      ConstraintLayout nestedScrollView, ConstraintLayout rootLayout, ConstraintLayout dynamicLayout,
      CoordinatorLayout coordinator, NestedScrollView scrollView, ProgressBar progressBar,
      ProgressBar loadingBar, ProgressBar pagingBar, RecyclerView recyclerView, Toolbar toolbar,
      TextView titleView, TextView dateView, TextView authorView, TextView contentView,
      TextView countView, TextView likesView, TextView commentsView, View view1, View view2) {
    // The base class receives the binding component, root and observed field count before any view
    // is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnMarketEnded = replyButton;
    this.btnRedeem = likeButton;
    this.txtSpecialMessage = shareButton;
    this.cardView = cardView;
    this.collapsingToolbar = collapsingToolbar;
    this.groupCommentsLoadMore = contentGroup;
    this.imageGallery = imageGallery;
    this.imgWeb = coverImage;
    this.imgFacebook = avatarImage;
    this.imgMessage = thumbnailImage;
    this.imgPlaceholder = badgeImage;
    this.imgSendMessage = fab;
    this.imgCall = closeImage;
    this.inputLayoutMessage = titleLayout;
    this.inputMessage = titleInput;
    this.layoutCreateMessage = rootLayout;
    this.coordinator = coordinator;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.progressBarComments = loadingBar;
    this.progressBarUploadingImage = pagingBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.txtType = titleView;
    this.dateView = dateView;
    this.txtTitle = authorView;
    this.contentView = contentView;
    this.txtSubtitle = countView;
    this.likesView = likesView;
    this.txtCommentsLoadMore = commentsView;
  }
}
