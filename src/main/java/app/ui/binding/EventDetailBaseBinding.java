/*
 * Holds typed references to the event detail views, plus the view model slot that the generated
 * subclass binds from. The subclass resolves each view from the inflated layout and passes it to
 * the constructor, which keeps eleven of them as public final fields.
 */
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

public abstract class EventDetailBaseBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel and read once at the start of each binding pass. While
   * it is null, every flag reads as false and every text as null.
   */
  protected EventDetailViewModel mViewModel;

  public final ImageView imageView;

  public final ImageView imgWeb;

  public final ImageView imgMap;

  public final ImageView imgFacebook;

  public final ImageView favoriteButton;

  public final ImageView imgCall;

  public final ImageView imgCalendar;

  public final CoordinatorLayout mainContentLayout;

  public final ProgressBar progressBar;

  public final TextView secondTitle;

  public final TextView titleText;

  /**
   * The local field count sizes the observer slots that ViewDataBinding keeps. EventDetailBinding
   * passes seven, one for each LiveData it watches.
   */
  protected EventDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView infoCard, ConstraintLayout contentLayout, ImageView imageView,
      ImageView imgWeb, ImageView imgMap, ImageView imgFacebook, ImageView favoriteButton,
      ConstraintLayout mainLayout, CoordinatorLayout mainContentLayout, NestedScrollView scrollView,
      ProgressBar progressBar, TextView secondTitle, TextView titleText, ImageView imgCall,
      ImageView imgCalendar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.imgWeb = imgWeb;
    this.imgMap = imgMap;
    this.imgFacebook = imgFacebook;
    this.favoriteButton = favoriteButton;
    this.mainContentLayout = mainContentLayout;
    this.progressBar = progressBar;
    this.secondTitle = secondTitle;
    this.titleText = titleText;
    this.imgCall = imgCall;
    this.imgCalendar = imgCalendar;
  }
}
