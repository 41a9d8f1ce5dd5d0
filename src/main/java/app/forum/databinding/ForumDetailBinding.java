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

  public final Button replyButton;

  public final Button likeButton;

  public final Button shareButton;

  public final MaterialCardView cardView;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final Group contentGroup;

  public final ImageGalleryView imageGallery;

  public final ImageView coverImage;

  public final ImageView avatarImage;

  public final ImageView thumbnailImage;

  public final ImageView badgeImage;

  public final FloatingActionButton fab;

  public final ImageView closeImage;

  public final TextInputLayout titleLayout;

  public final TextInputEditText titleInput;

  public final ConstraintLayout rootLayout;

  public final CoordinatorLayout coordinator;

  public final NestedScrollView scrollView;

  public final ProgressBar progressBar;

  public final ProgressBar loadingBar;

  public final ProgressBar pagingBar;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public final TextView titleView;

  public final TextView dateView;

  public final TextView authorView;

  public final TextView contentView;

  public final TextView countView;

  public final TextView likesView;

  public final TextView commentsView;

  protected ForumDetailViewModel forumViewModel;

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
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.replyButton = replyButton;
    this.likeButton = likeButton;
    this.shareButton = shareButton;
    this.cardView = cardView;
    this.collapsingToolbar = collapsingToolbar;
    this.contentGroup = contentGroup;
    this.imageGallery = imageGallery;
    this.coverImage = coverImage;
    this.avatarImage = avatarImage;
    this.thumbnailImage = thumbnailImage;
    this.badgeImage = badgeImage;
    this.fab = fab;
    this.closeImage = closeImage;
    this.titleLayout = titleLayout;
    this.titleInput = titleInput;
    this.rootLayout = rootLayout;
    this.coordinator = coordinator;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.loadingBar = loadingBar;
    this.pagingBar = pagingBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.dateView = dateView;
    this.authorView = authorView;
    this.contentView = contentView;
    this.countView = countView;
    this.likesView = likesView;
    this.commentsView = commentsView;
  }
}
