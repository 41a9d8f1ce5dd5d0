package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel;

/**
 * Base for the event detail layout binding; it keeps only the views the subclass or callers reach
 * by name, while the other constructor arguments are accepted but not stored.
 */
public abstract class EventDetailBaseBinding extends ViewDataBinding {
  protected EventDetailViewModel mViewModel;

  public final ImageView imageView;

  public final ImageView nextButton;

  public final ImageView previousButton;

  public final ImageView shareButton;

  public final ImageView favoriteButton;

  public final CoordinatorLayout mainContentLayout;

  public final ProgressBar progressBar;

  public final TextView secondTitle;

  public final TextView titleText;

  /**
   * The subclass passes views out of the mapped bindings array, so every argument must match the
   * view type at that slot or the cast in the subclass fails.
   */
  protected EventDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView infoCard, ConstraintLayout contentLayout, ImageView imageView,
      ImageView nextButton, ImageView previousButton, ImageView shareButton, ImageView favoriteButton,
      ConstraintLayout mainLayout, CoordinatorLayout mainContentLayout, NestedScrollView scrollView,
      ProgressBar progressBar, TextView secondTitle, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.shareButton = shareButton;
    this.favoriteButton = favoriteButton;
    this.mainContentLayout = mainContentLayout;
    this.progressBar = progressBar;
    this.secondTitle = secondTitle;
    this.titleText = titleText;
  }
}
