/*
 * Holds the views of the content block detail layout for a subclass binding. The constructor takes
 * thirteen views after the usual binding arguments, passes the component, root and field count to
 * ViewDataBinding, and keeps nine of the views in public final fields. mViewModel is the one
 * mutable member, left to the subclass to set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel;

/**
 * Base for the content block detail layout binding (fragment_content_block_detail); it keeps the
 * views the subclass or the fragment reach by name, the others are accepted but not stored.
 */
public abstract class ContentBlockDetailBinding extends ViewDataBinding {
  /**
   * Not set here; null until a subclass assigns it.
   */
  protected ContentBlockDetailViewModel mViewModel;

  public final ImageView imgCall;

  public final ImageView imgEmail;

  public final ImageView imgFacebook;

  public final ImageView imgWeb;

  public final CoordinatorLayout coordinatorLayout;

  public final ProgressBar loadingView;

  public final RecyclerView recyclerViewContentBlockAttachmentList;

  public final TextView bodyView;

  public final TextView perexView;

  /**
   * The four views that are not kept (detail card, header, content layout and scroll view) are
   * still part of the signature, so a subclass must pass all thirteen views in this order.
   */
  protected ContentBlockDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView detailCard, ConstraintLayout headerLayout,
      ImageView imgCall, ImageView imgEmail, ImageView imgFacebook, ImageView imgWeb,
      ConstraintLayout contentLayout, CoordinatorLayout coordinatorLayout,
      NestedScrollView scrollView, ProgressBar loadingView,
      RecyclerView recyclerViewContentBlockAttachmentList, TextView bodyView, TextView perexView) {
    // _localFieldCount is the number of observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCall = imgCall;
    this.imgEmail = imgEmail;
    this.imgFacebook = imgFacebook;
    this.imgWeb = imgWeb;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingView = loadingView;
    this.recyclerViewContentBlockAttachmentList = recyclerViewContentBlockAttachmentList;
    this.bodyView = bodyView;
    this.perexView = perexView;
  }
}
