/*
 * Binds the event detail layout to its view model. Seven LiveData values drive the visibility of
 * four icons and the progress bar, the secondary title text, and the name and link pushed into an
 * included app bar binding. The per-field callbacks, setViewModel and invalidateAll record changes
 * as bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits
 * under the lock and reads only the LiveData whose bit, the new-model bit or the full-invalidation
 * bit is set. It re-registers observers on those LiveData and writes only the matching views, then
 * runs the included binding.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.component_event.domain.entity.Event;
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel;

import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;

import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class EventDetailBinding extends EventDetailBaseBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Binding for the included app bar layout. It receives its color, name and link from this
   * binding and follows this binding's invalidation and lifecycle owner.
   */
  private final AppbarCollapsingGalleryDetailBinding mboundView0;

  /**
   * Pending-work bits: 0x1 to 0x40 mark the seven LiveData fields in onFieldChange order, 0x80
   * marks a new view model, and 0x100 marks a full invalidation.
   */
  private long mDirtyFlags;

  static {
    // 16 is the size of the bindings array. Slots 0 to 6 are tagged views, slot 7 is the included
    // app bar binding, and slots 8 to 15 are the views found by id below.
    sIncludes = new IncludedLayouts(16);
    sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"},
        new int[]{7}, new int[]{R.layout.appbar_collapsing_gallery_detail});
    // Maps each view id to its slot in the bindings array, which the private constructor reads by
    // index. Changing an index here requires the same change there.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mainLayout, 8);
    sViewsWithIds.put(R.id.scrollView, 9);
    sViewsWithIds.put(R.id.contentLayout, 10);
    sViewsWithIds.put(R.id.titleText, 11);
    sViewsWithIds.put(R.id.infoCard, 12);
    sViewsWithIds.put(R.id.imageView, 13);
    sViewsWithIds.put(R.id.imgCall, 14);
    sViewsWithIds.put(R.id.imgCalendar, 15);
  }

  public EventDetailBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree once and returns the 16-slot array that the private
    // constructor casts from.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private EventDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 7 as the local field count, which matches the seven cases of onFieldChange. Each cast
    // relies on the slot layout set up in the static block, and a slot holding another type fails
    // here with ClassCastException.
    super(bindingComponent, root, 7
        , (MaterialCardView) bindings[12]
        , (ConstraintLayout) bindings[10]
        , (ImageView) bindings[13]
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[8]
        , (CoordinatorLayout) bindings[0]
        , (NestedScrollView) bindings[9]
        , (ProgressBar) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[11]
        , (ImageView) bindings[14]
        , (ImageView) bindings[15]
        );
    // invalidateAll below overwrites this and leaves only 0x100 set. That bit alone satisfies
    // every mask in executeBindings, so the first pass writes every bound view.
    this.mDirtyFlags = -1L;
    // Clears the tags that mapBindings matched on these slots.
    this.imgWeb.setTag(null);
    this.imgMap.setTag(null);
    this.imgFacebook.setTag(null);
    this.favoriteButton.setTag(null);
    this.mainContentLayout.setTag(null);
    this.mboundView0 = (AppbarCollapsingGalleryDetailBinding) bindings[7];
    // Registers the included binding as contained, so its rebind requests go through this binding
    // instead of being scheduled on their own.
    this.setContainedBinding(this.mboundView0);
    this.progressBar.setTag(null);
    this.secondTitle.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    this.setRootTag(root);
    // Force the dirty flag
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Replaces the flags rather than ORing them in, because 0x100 already selects every branch and
    // any other pending bit would add nothing.
    synchronized (this) {
      this.mDirtyFlags = 256L;
    }
    // The included binding keeps its own flags, so it must be invalidated separately for its views
    // to be rewritten.
    this.mboundView0.invalidateAll();
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work if either this binding or the included app bar binding still has
    // changes to apply.
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    if (this.mboundView0.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Forwarding the owner makes the included binding's LiveData observers follow the same
    // lifecycle as this binding's observers.
    super.setLifecycleOwner(lifecycleOwner);
    this.mboundView0.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so each
    // case must match that call's number and LiveData type. Unknown ids return false and trigger
    // no rebind.
    switch (localFieldId) {
      case 0:
      return onChangeShowShare((LiveData<Boolean>) object, fieldId);
      case 1:
      return onChangeIsFavorite((LiveData<Boolean>) object, fieldId);
      case 2:
      return onChangeDescription((LiveData<Spanned>) object, fieldId);
      case 3:
      return onChangeEventEntity((MutableLiveData<Event>) object, fieldId);
      case 4:
      return onChangeHasNext((LiveData<Boolean>) object, fieldId);
      case 5:
      return onChangeIsLoading((LiveData<Boolean>) object, fieldId);
      case 6:
      return onChangeHasPrevious((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  /**
   * Sets bit 0x1 for the LiveData from getFacebookWithText. LiveData notifications arrive with
   * BR._all, and returning true asks for a rebind. The six handlers below follow the same pattern
   * with bits 0x2 to 0x40.
   */
  private boolean onChangeShowShare(LiveData<Boolean> ViewModelShowShare, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIsFavorite(LiveData<Boolean> ViewModelIsFavorite, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeDescription(LiveData<Spanned> ViewModelDescription, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEventEntity(MutableLiveData<Event> ViewModelEventEntity, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHasNext(LiveData<Boolean> ViewModelHasNext, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHasPrevious(LiveData<Boolean> ViewModelHasPrevious, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false to signal that the variable does
    // not belong to this layout.
    if (BR.viewModel == variableId) {
      setViewModel((EventDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(EventDetailViewModel ViewModel) {
    // The model is stored before the bit is set so that the next pass reads it. Bit 0x80 re-runs
    // every LiveData branch, because all seven LiveData are fetched from the model.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    this.notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags in one locked step. A change that arrives while views are being
    // written sets fresh bits and causes another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local, so the whole pass uses one model even if setViewModel runs in the
    // meantime.
    EventDetailViewModel viewModel = mViewModel;
    int shareButtonVisibility;
    int favoriteButtonVisibility;
    String viewModelEventEntityName;
    int progressBarVisibility;
    String viewModelEventEntityLink;
    int previousButtonVisibility;
    Spanned viewModelDescriptionValue;
    int nextButtonVisibility;

    // 0x1ff covers all nine bits, and each sub-block's mask is its own field bit plus 0x80 and
    // 0x100. For example, if only getHasContent changed, the flags are 0x20 and only the 0x1a0
    // block fetches data. The other values keep their 0 or null defaults, which are never applied
    // because the view writes further down use the same masks.
    if ((dirtyFlags & 0x1ffL) != 0) {
        if ((dirtyFlags & 0x181L) != 0) {
            LiveData<Boolean> viewModelShowShare = null;
            if (viewModel != null) {
                viewModelShowShare = viewModel.getFacebookWithText();
            }
            // Re-registering on each pass points slot 0's observer at whatever LiveData the
            // current model returns and drops the old one when the model has changed. A null model
            // passes null and leaves the slot unobserved.
            updateLiveDataRegistration(0, viewModelShowShare);
            // safeUnbox turns a null model, a null LiveData or an unset value into false, so the
            // icon stays GONE until the value becomes true.
            boolean showShare = ViewDataBinding.safeUnbox(viewModelShowShare != null ? viewModelShowShare.getValue() : null);
            if ((dirtyFlags & 0x181L) != 0) {
                dirtyFlags |= showShare ? 0x1000L : 0x800L;
            }
            shareButtonVisibility = showShare ? View.VISIBLE : View.GONE;
        } else {
            shareButtonVisibility = 0;
        }
        // favoriteButton visibility comes from getDescriptionNotBlank, under the same rule that
        // null means GONE.
        if ((dirtyFlags & 0x182L) != 0) {
            LiveData<Boolean> viewModelIsFavorite = null;
            if (viewModel != null) {
                viewModelIsFavorite = viewModel.getDescriptionNotBlank();
            }
            updateLiveDataRegistration(1, viewModelIsFavorite);
            boolean isFavorite = ViewDataBinding.safeUnbox(viewModelIsFavorite != null ? viewModelIsFavorite.getValue() : null);
            if ((dirtyFlags & 0x182L) != 0) {
                dirtyFlags |= isFavorite ? 0x40000L : 0x20000L;
            }
            favoriteButtonVisibility = isFavorite ? View.VISIBLE : View.GONE;
        } else {
            favoriteButtonVisibility = 0;
        }
        // The description Spanned is passed through unchanged; with no model or no value, the
        // subtitle text is set to null.
        if ((dirtyFlags & 0x184L) != 0) {
            LiveData<Spanned> viewModelDescription = null;
            if (viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            updateLiveDataRegistration(2, viewModelDescription);
            if (viewModelDescription != null) {
                viewModelDescriptionValue = viewModelDescription.getValue();
            } else {
                viewModelDescriptionValue = null;
            }
        } else {
            viewModelDescriptionValue = null;
        }
        // The raw LiveData value is cast to Event. When no event is present, both the name and the
        // link are null and are still pushed to the app bar.
        if ((dirtyFlags & 0x188L) != 0) {
            LiveData viewModelEventEntity = null;
            if (viewModel != null) {
                viewModelEventEntity = viewModel.getEvent();
            }
            updateLiveDataRegistration(3, viewModelEventEntity);
            Event viewModelEventEntityValue = null;
            if (viewModelEventEntity != null) {
                viewModelEventEntityValue = (Event) viewModelEventEntity.getValue();
            }
            if (viewModelEventEntityValue != null) {
                viewModelEventEntityName = viewModelEventEntityValue.getName();
                viewModelEventEntityLink = viewModelEventEntityValue.getUrl();
            } else {
                viewModelEventEntityLink = null;
                viewModelEventEntityName = null;
            }
        } else {
            viewModelEventEntityLink = null;
            viewModelEventEntityName = null;
        }
        // imgWeb visibility follows getNotFacebookWithText, which is observed through slot 4.
        if ((dirtyFlags & 0x190L) != 0) {
            LiveData<Boolean> viewModelHasNext = null;
            if (viewModel != null) {
                viewModelHasNext = viewModel.getNotFacebookWithText();
            }
            updateLiveDataRegistration(4, viewModelHasNext);
            boolean hasNext = ViewDataBinding.safeUnbox(viewModelHasNext != null ? viewModelHasNext.getValue() : null);
            if ((dirtyFlags & 0x190L) != 0) {
                dirtyFlags |= hasNext ? 0x400L : 0x200L;
            }
            nextButtonVisibility = hasNext ? View.VISIBLE : View.GONE;
        } else {
            nextButtonVisibility = 0;
        }
        // progressBar visibility follows getHasContent: VISIBLE when true, GONE when false or
        // absent.
        if ((dirtyFlags & 0x1a0L) != 0) {
            LiveData<Boolean> viewModelIsLoading = null;
            if (viewModel != null) {
                viewModelIsLoading = viewModel.getHasContent();
            }
            updateLiveDataRegistration(5, viewModelIsLoading);
            boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
            if ((dirtyFlags & 0x1a0L) != 0) {
                dirtyFlags |= isLoading ? 0x10000L : 0x8000L;
            }
            progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
        } else {
            progressBarVisibility = 0;
        }
        // imgMap visibility follows getHasGps, which is observed through slot 6.
        if ((dirtyFlags & 0x1c0L) != 0) {
            LiveData<Boolean> viewModelHasPrevious = null;
            if (viewModel != null) {
                viewModelHasPrevious = viewModel.getHasGps();
            }
            updateLiveDataRegistration(6, viewModelHasPrevious);
            boolean hasPrevious = ViewDataBinding.safeUnbox(viewModelHasPrevious != null ? viewModelHasPrevious.getValue() : null);
            if ((dirtyFlags & 0x1c0L) != 0) {
                dirtyFlags |= hasPrevious ? 0x4000L : 0x2000L;
            }
            previousButtonVisibility = hasPrevious ? View.VISIBLE : View.GONE;
        } else {
            previousButtonVisibility = 0;
        }
    } else {
        // No bit in 0x1ff is set, so none of the writes below run. These defaults only satisfy
        // Java's definite-assignment rule.
        previousButtonVisibility = 0;
        shareButtonVisibility = 0;
        favoriteButtonVisibility = 0;
        nextButtonVisibility = 0;
        viewModelEventEntityLink = null;
        viewModelDescriptionValue = null;
        progressBarVisibility = 0;
        viewModelEventEntityName = null;
    }
        if ((dirtyFlags & 0x190L) != 0) {
            this.imgWeb.setVisibility(nextButtonVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.imgMap.setVisibility(previousButtonVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.imgFacebook.setVisibility(shareButtonVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.favoriteButton.setVisibility(favoriteButtonVisibility);
        }
        // 0x100 is only set by invalidateAll()
        if ((dirtyFlags & 0x100L) != 0) {
            // The color is resolved from the root view's context. It is written only on a full
            // invalidation, because no LiveData feeds it.
            this.mboundView0.setColor(ContextCompat.getColor(getRoot().getContext(), R.color.appbarBackground));
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // Pushed only when the event or the model has changed, or on a full invalidation.
            // executeBindingsOn below then runs the included binding in the same pass.
            this.mboundView0.setLink(viewModelEventEntityLink);
            this.mboundView0.setName(viewModelEventEntityName);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.secondTitle, viewModelDescriptionValue);
        }
        // Runs the included binding's pending bindings after its inputs were set above, so the app
        // bar updates in the same pass as this layout.
        executeBindingsOn(mboundView0);
    }
}
