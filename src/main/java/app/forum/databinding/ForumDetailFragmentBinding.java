/*
 * Binds a forum detail screen to a ForumDetailViewModel: it locates 37 views, observes fourteen of
 * the view model's LiveData values and pushes their current values into texts, toolbar titles and
 * visibilities. setViewModel or invalidateAll marks the binding dirty and asks for a rebind. After
 * that, a change in any observed LiveData arrives through onFieldChange, which sets one bit per
 * slot in mDirtyFlags. executeBindings takes and clears those bits, recomputes only the values
 * whose mask meets them, re-registers each recomputed LiveData in its slot, and then touches only
 * the views tied to those values. Every method reads or writes mDirtyFlags inside
 * synchronized(this).
 */
package app.forum.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.component_gallery.ui.view.PlaceholderKtKt;
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel;

import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.domain.forum.ForumItem;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class ForumDetailFragmentBinding extends ForumDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create for this layout.
        sIncludes = null;
        // Each entry maps a view id to its slot in the array that mapBindings fills. Views found
        // by id therefore land at indices 19 to 36 and reach the superclass constructor by those
        // indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 19);
        sViewsWithIds.put(R.id.containerHeader, 20);
        sViewsWithIds.put(R.id.progressBarUploadingImage, 21);
        sViewsWithIds.put(R.id.txtCommentsLoadMore, 22);
        sViewsWithIds.put(R.id.containerDetail, 23);
        sViewsWithIds.put(R.id.scrollView, 24);
        sViewsWithIds.put(R.id.contentCommentsLoading, 25);
        sViewsWithIds.put(R.id.txtSubtitle, 26);
        sViewsWithIds.put(R.id.expandedFooter, 27);
        sViewsWithIds.put(R.id.expandedHeader, 28);
        sViewsWithIds.put(R.id.expandedHeaderWrapper, 29);
        sViewsWithIds.put(R.id.txtType, 30);
        sViewsWithIds.put(R.id.progressBarComments, 31);
        sViewsWithIds.put(R.id.groupCommentsLoadMore, 32);
        sViewsWithIds.put(R.id.layoutCreateMessage, 33);
        sViewsWithIds.put(R.id.inputLayoutMessage, 34);
        sViewsWithIds.put(R.id.inputMessage, 35);
        sViewsWithIds.put(R.id.sendButton, 36);
    }

    // dirty flag: one bit per observed LiveData, 0x4000L for the view model, 0x8000L for a full rebind
    private  long mDirtyFlags = -1L;

    public ForumDetailFragmentBinding(DataBindingComponent bindings, @NonNull View root) {
        // 37 is the size of the view array: index 0 is the root coordinator, and 36 is the highest
        // index the id map uses.
        this(bindings, root, mapBindings(bindings, root, 37, sIncludes, sViewsWithIds));
    }
    private ForumDetailFragmentBinding(DataBindingComponent bindings, View root,
                              Object[] bindingComponents) {
        // 14 is the number of LiveData slots. It matches the localFieldId values 0 to 13 that
        // onFieldChange handles and that executeBindings registers.
        super(bindings, root, 14
            , (com.google.android.material.appbar.AppBarLayout) bindingComponents[19]
            , (android.widget.Button) bindingComponents[12]
            , (android.widget.Button) bindingComponents[10]
            , (android.widget.Button) bindingComponents[9]
            , (com.google.android.material.card.MaterialCardView) bindingComponents[14]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindingComponents[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[25]
            , (androidx.constraintlayout.widget.Group) bindingComponents[32]
            , (com.mitanix.component_gallery.ui.view.ImageGalleryView) bindingComponents[2]
            , (android.widget.ImageView) bindingComponents[16]
            , (android.widget.ImageView) bindingComponents[18]
            , (android.widget.ImageView) bindingComponents[17]
            , (android.widget.ImageView) bindingComponents[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindingComponents[36]
            , (android.widget.ImageView) bindingComponents[15]
            , (com.google.android.material.textfield.TextInputLayout) bindingComponents[34]
            , (com.google.android.material.textfield.TextInputEditText) bindingComponents[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindingComponents[23]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindingComponents[0]
            , (androidx.core.widget.NestedScrollView) bindingComponents[24]
            , (android.widget.ProgressBar) bindingComponents[7]
            , (android.widget.ProgressBar) bindingComponents[31]
            , (android.widget.ProgressBar) bindingComponents[21]
            , (androidx.recyclerview.widget.RecyclerView) bindingComponents[13]
            , (androidx.appcompat.widget.Toolbar) bindingComponents[6]
            , (android.widget.TextView) bindingComponents[30]
            , (android.widget.TextView) bindingComponents[8]
            , (android.widget.TextView) bindingComponents[11]
            , (android.widget.TextView) bindingComponents[4]
            , (android.widget.TextView) bindingComponents[26]
            , (android.widget.TextView) bindingComponents[5]
            , (android.widget.TextView) bindingComponents[22]
            , (android.view.View) bindingComponents[28]
            , (android.view.View) bindingComponents[29]
            );
        // Clears the tags that let mapBindings find these views; from here on the views are
        // reached only through the fields.
        this.btnMarketEnded.setTag(null);
        this.btnRedeem.setTag(null);
        this.txtSpecialMessage.setTag(null);
        this.cardView.setTag(null);
        this.collapsingToolbar.setTag(null);
        this.imageGallery.setTag(null);
        this.progressBarUploadingImage.setTag(null);
        this.imgWeb.setTag(null);
        this.imgMessage.setTag(null);
        this.imgPlaceholder.setTag(null);
        this.imgCall.setTag(null);
        this.coordinator.setTag(null);
        this.progressBar.setTag(null);
        this.imgFacebook.setTag(null);
        this.toolbar.setTag(null);
        this.contentView.setTag(null);
        this.dateView.setTag(null);
        this.likesView.setTag(null);
        this.txtTitle.setTag(null);
        // Marks the root as owned by this binding. invalidateAll then queues the first full pass,
        // which applies the gallery placeholder and, while no view model is set, writes the
        // null-model defaults to every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8000 is in every section mask of executeBindings, so
                // this bit alone reruns every section, and it is the only bit that reapplies the
                // gallery placeholder.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 start value before the constructor's
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only the BR.viewModel id is accepted. Any other id returns false, so the caller
            // knows this layout has no such variable.
            if (BR.viewModel == variableId) {
                // A variable of another type throws ClassCastException here; null is passed on to
                // setViewModel unchanged.
                setViewModel((ForumDetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the model, then sets bit 0x4000, which every section mask includes, so the next pass
     * re-reads and re-registers the LiveData of the new model. Passing null makes that pass
     * register null in each slot it recomputes and fall back to false or null. For example,
     * hasMessage becomes false, so cardView turns VISIBLE, and likesView turns GONE.
     */
    public void setViewModel(@Nullable ForumDetailViewModel ForumViewModel) {
        this.mForumViewModel = ForumViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Tells observers of the viewModel property about the change before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // Routes a change in LiveData slot localFieldId to the handler that sets bit 1 <<
        // localFieldId; an id outside 0 to 13 returns false and asks for no rebind. The slot
        // number, not the handler's name, decides which LiveData it is: executeBindings ties slot
        // 0 to getSpecialOfferIsRedeemed, 1 to getRedeemedMessage, 2 to getHasMessage, and so on.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIsRefreshing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeIsError((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeIsSubscribed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeIsFavorite((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeIsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeUser((androidx.lifecycle.MutableLiveData<ForumItem>) object, fieldId);
            case 9 :
                return onChangeHasNext((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeIsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeIsBusy((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeIsLocked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeDescription((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change with fieldId BR._all marks the field dirty. Returning true asks for a
     * rebind, and any other fieldId is ignored.
     */
    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsLoading, int fieldId) {
        // Bit 0x1 is slot 0, getSpecialOfferIsRedeemed, which executeBindings reads only when
        // isMarketEnded is false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is slot 1, getRedeemedMessage; it reruns the section that sets txtSpecialMessage's
     * text and visibility.
     */
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> ForumViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is slot 2, getHasMessage, which drives cardView and imgFacebook.
     */
    private boolean onChangeIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is slot 3, getHasNoImages, which drives imgPlaceholder.
     */
    private boolean onChangeIsRefreshing(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsRefreshing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is slot 4, getCanRedeemOffer, which drives the visibility of btnRedeem and
     * dateView.
     */
    private boolean onChangeIsError(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is slot 5, getCanEndMarket, which drives btnMarketEnded.
     */
    private boolean onChangeIsSubscribed(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsSubscribed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is slot 6, getHasContact, which drives imgCall.
     */
    private boolean onChangeIsFavorite(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsFavorite, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is slot 7, getHasSummary, which drives imgWeb.
     */
    private boolean onChangeIsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is slot 8, getForumItem, which supplies the titles and the date text.
     */
    private boolean onChangeUser(androidx.lifecycle.MutableLiveData<ForumItem> ForumViewModelUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is slot 9, getHasBody, which drives imgMessage.
     */
    private boolean onChangeHasNext(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelHasNext, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is slot 10, isMarketEnded, which drives likesView's text and, together with slot
     * 0, its visibility.
     */
    private boolean onChangeIsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is slot 11, isItemUploading, which drives progressBarUploadingImage.
     */
    private boolean onChangeIsBusy(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsBusy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is slot 12, getHasNoComments, which drives progressBar.
     */
    private boolean onChangeIsLocked(androidx.lifecycle.LiveData<java.lang.Boolean> ForumViewModelIsLocked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 is slot 13, getSpannedDescription, which supplies contentView's text.
     */
    private boolean onChangeDescription(androidx.lifecycle.LiveData<android.text.Spanned> ForumViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits, recomputes each value whose mask meets them, then writes only the
     * views whose mask meets them. Each section mask is 0xc000 plus its slot bit, and 0xc401 adds
     * slot 0 as well. A new model (0x4000) or a full rebind (0x8000) therefore reruns every
     * section, while one LiveData change reruns only its own. Example: slot 3 alone gives 0x8,
     * only 0xc008 matches, and only imgPlaceholder is touched. Bits from 0x10000 upward record
     * which branch a section took and live only in the local copy.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock means a change that arrives during this pass sets fresh bits
            // for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works with a single view model.
        ForumDetailViewModel forumViewModel = mForumViewModel;
        int hasMessageVisibility;
        int noMessageVisibility;
        String specialOfferMessage;
        int canEndMarketVisibility;
        int canRedeemOfferVisibility;
        int specialOfferMessageVisibility;
        String forumItemTitle;
        String redeemText;
        int hasNoImagesVisibility;
        String forumItemDateText;
        int hasTitleVisibility;
        int hasNoCommentsVisibility;
        boolean isRedeemable;
        int hasTermsVisibility;
        Spanned description;
        int isItemUploadingVisibility;
        int hasBodyVisibility;

        // 0xffff covers the fourteen slot bits plus 0x4000 and 0x8000. With none of them set, no
        // section runs and the else branch fills in placeholders.
        if ((dirtyFlags & 0xffffL) != 0) {
            long specialOfferMessageDirty = dirtyFlags & 0xc002L;
            if (specialOfferMessageDirty != 0) {
                LiveData<String> specialOfferMessageData;
                if (forumViewModel != null) {
                    specialOfferMessageData = forumViewModel.getRedeemedMessage();
                } else {
                    specialOfferMessageData = null;
                }
                // Ties slot 1 to this LiveData, replacing any earlier one, so its later changes
                // come back through onFieldChange with id 1. Registering null drops the old
                // observation.
                updateLiveDataRegistration(1, specialOfferMessageData);
                if (specialOfferMessageData != null) {
                    specialOfferMessage = specialOfferMessageData.getValue();
                } else {
                    specialOfferMessage = null;
                }
                // Only null hides the message, so any non-null string makes txtSpecialMessage
                // VISIBLE.
                boolean hasSpecialOfferMessage = specialOfferMessage != null;
                if (specialOfferMessageDirty != 0) {
                    dirtyFlags |= hasSpecialOfferMessage ? 0x200000L : 0x100000L;
                }
                specialOfferMessageVisibility = hasSpecialOfferMessage ? View.VISIBLE : View.GONE;
            } else {
                specialOfferMessage = null;
                specialOfferMessageVisibility = 0;
            }

            long hasMessageDirty = dirtyFlags & 0xc004L;
            if (hasMessageDirty != 0) {
                LiveData<Boolean> hasMessageData;
                if (forumViewModel != null) {
                    hasMessageData = forumViewModel.getHasMessage();
                } else {
                    hasMessageData = null;
                }
                updateLiveDataRegistration(2, hasMessageData);
                // safeUnbox turns a null LiveData or a null value into false.
                boolean hasMessage = ViewDataBinding.safeUnbox(hasMessageData != null ? hasMessageData.getValue() : null);
                if (hasMessageDirty != 0) {
                    if (hasMessage) {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x8000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x4000000L;
                    }
                }
                // The two visibilities are complements: true gives imgFacebook VISIBLE and
                // cardView GONE, false gives the reverse.
                noMessageVisibility = hasMessage ? View.GONE : View.VISIBLE;
                hasMessageVisibility = hasMessage ? View.VISIBLE : View.GONE;
            } else {
                hasMessageVisibility = 0;
                noMessageVisibility = 0;
            }

            long hasNoImagesDirty = dirtyFlags & 0xc008L;
            if (hasNoImagesDirty != 0) {
                LiveData<Boolean> hasNoImagesData;
                if (forumViewModel != null) {
                    hasNoImagesData = forumViewModel.getHasNoImages();
                } else {
                    hasNoImagesData = null;
                }
                updateLiveDataRegistration(3, hasNoImagesData);
                boolean hasNoImages = ViewDataBinding.safeUnbox(hasNoImagesData != null ? hasNoImagesData.getValue() : null);
                if (hasNoImagesDirty != 0) {
                    dirtyFlags |= hasNoImages ? 0x200000000L : 0x100000000L;
                }
                // INVISIBLE rather than GONE, so imgPlaceholder keeps its layout space while
                // images exist.
                hasNoImagesVisibility = hasNoImages ? View.VISIBLE : View.INVISIBLE;
            } else {
                hasNoImagesVisibility = 0;
            }

            long canRedeemOfferDirty = dirtyFlags & 0xc010L;
            if (canRedeemOfferDirty != 0) {
                LiveData<Boolean> canRedeemOfferData;
                if (forumViewModel != null) {
                    canRedeemOfferData = forumViewModel.getCanRedeemOffer();
                } else {
                    canRedeemOfferData = null;
                }
                updateLiveDataRegistration(4, canRedeemOfferData);
                boolean canRedeemOffer = ViewDataBinding.safeUnbox(canRedeemOfferData != null ? canRedeemOfferData.getValue() : null);
                if (canRedeemOfferDirty != 0) {
                    dirtyFlags |= canRedeemOffer ? 0x20000L : 0x10000L;
                }
                canRedeemOfferVisibility = canRedeemOffer ? View.VISIBLE : View.GONE;
            } else {
                canRedeemOfferVisibility = 0;
            }

            long canEndMarketDirty = dirtyFlags & 0xc020L;
            if (canEndMarketDirty != 0) {
                LiveData<Boolean> canEndMarketData;
                if (forumViewModel != null) {
                    canEndMarketData = forumViewModel.getCanEndMarket();
                } else {
                    canEndMarketData = null;
                }
                updateLiveDataRegistration(5, canEndMarketData);
                boolean canEndMarket = ViewDataBinding.safeUnbox(canEndMarketData != null ? canEndMarketData.getValue() : null);
                if (canEndMarketDirty != 0) {
                    dirtyFlags |= canEndMarket ? 0x2000000000L : 0x1000000000L;
                }
                canEndMarketVisibility = canEndMarket ? View.VISIBLE : View.GONE;
            } else {
                canEndMarketVisibility = 0;
            }

            long hasTermsDirty = dirtyFlags & 0xc040L;
            if (hasTermsDirty != 0) {
                LiveData<Boolean> hasTermsData;
                if (forumViewModel != null) {
                    hasTermsData = forumViewModel.getHasContact();
                } else {
                    hasTermsData = null;
                }
                updateLiveDataRegistration(6, hasTermsData);
                boolean hasTerms = ViewDataBinding.safeUnbox(hasTermsData != null ? hasTermsData.getValue() : null);
                if (hasTermsDirty != 0) {
                    dirtyFlags |= hasTerms ? 0x80000000000L : 0x40000000000L;
                }
                hasTermsVisibility = hasTerms ? View.VISIBLE : View.GONE;
            } else {
                hasTermsVisibility = 0;
            }

            long hasTitleDirty = dirtyFlags & 0xc080L;
            if (hasTitleDirty != 0) {
                LiveData<Boolean> hasTitleData;
                if (forumViewModel != null) {
                    hasTitleData = forumViewModel.getHasSummary();
                } else {
                    hasTitleData = null;
                }
                updateLiveDataRegistration(7, hasTitleData);
                boolean hasTitle = ViewDataBinding.safeUnbox(hasTitleData != null ? hasTitleData.getValue() : null);
                if (hasTitleDirty != 0) {
                    dirtyFlags |= hasTitle ? 0x800000000L : 0x400000000L;
                }
                hasTitleVisibility = hasTitle ? View.VISIBLE : View.GONE;
            } else {
                hasTitleVisibility = 0;
            }

            // One title from slot 8 goes to the collapsing toolbar, the toolbar and txtTitle, and
            // the date goes to dateView.
            if ((dirtyFlags & 0xc100L) != 0) {
                LiveData<ForumItem> forumItemData;
                if (forumViewModel != null) {
                    forumItemData = forumViewModel.getForumItem();
                } else {
                    forumItemData = null;
                }
                updateLiveDataRegistration(8, forumItemData);
                ForumItem forumItem;
                if (forumItemData != null) {
                    forumItem = forumItemData.getValue();
                } else {
                    forumItem = null;
                }
                // A null LiveData or a null item passes null title and date to all four views.
                if (forumItem != null) {
                    forumItemTitle = forumItem.getTitle();
                    forumItemDateText = forumItem.getDateText();
                } else {
                    forumItemDateText = null;
                    forumItemTitle = null;
                }
            } else {
                forumItemDateText = null;
                forumItemTitle = null;
            }

            long hasBodyDirty = dirtyFlags & 0xc200L;
            if (hasBodyDirty != 0) {
                LiveData<Boolean> hasBodyData;
                if (forumViewModel != null) {
                    hasBodyData = forumViewModel.getHasBody();
                } else {
                    hasBodyData = null;
                }
                updateLiveDataRegistration(9, hasBodyData);
                boolean hasBody = ViewDataBinding.safeUnbox(hasBodyData != null ? hasBodyData.getValue() : null);
                if (hasBodyDirty != 0) {
                    dirtyFlags |= hasBody ? 0x2000000L : 0x1000000L;
                }
                hasBodyVisibility = hasBody ? View.VISIBLE : View.GONE;
            } else {
                hasBodyVisibility = 0;
            }

            // The mask also holds slot 0's bit, so a change in getSpecialOfferIsRedeemed reruns
            // this section to recompute isRedeemable. The subtitle step below combines
            // isRedeemable with slot 0's value.
            long isRedeemableDirty = dirtyFlags & 0xc401L;
            if (isRedeemableDirty != 0) {
                LiveData<Boolean> isRedeemableData;
                if (forumViewModel != null) {
                    isRedeemableData = forumViewModel.isMarketEnded();
                } else {
                    isRedeemableData = null;
                }
                updateLiveDataRegistration(10, isRedeemableData);
                isRedeemable = ViewDataBinding.safeUnbox(isRedeemableData != null ? isRedeemableData.getValue() : null);
                // Bit 0x10000000L, set on the false branch, is the only branch bit read again: it
                // triggers the slot 0 read below.
                if (isRedeemableDirty != 0) {
                    if (isRedeemable) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        // not redeemable: canDeleteItem decides the subtitle visibility
                        dirtyFlags |= 0x10000000L;
                    }
                }
                // Only slot 10 itself, a new model or a full rebind rebuilds redeemText. A change
                // of slot 0 alone leaves it null, and likesView's text is then not rewritten,
                // because its setter tests the same 0xc400 mask.
                if ((dirtyFlags & 0xc400L) != 0) {
                    dirtyFlags |= isRedeemable ? 0x20000000000L : 0x10000000000L;
                }
                if ((dirtyFlags & 0xc400L) != 0) {
                    // true picks forum_detail_view_tv_non_visit and false picks
                    // forum_detail_view_tv_redeem, both read from likesView's resources.
                    redeemText = this.likesView.getResources().getString(isRedeemable ? R.string.forum_detail_view_tv_non_visit : R.string.forum_detail_view_tv_redeem);
                } else {
                    redeemText = null;
                }
            } else {
                redeemText = null;
                isRedeemable = false;
            }

            long isItemUploadingDirty = dirtyFlags & 0xc800L;
            if (isItemUploadingDirty != 0) {
                LiveData<Boolean> isItemUploadingData;
                if (forumViewModel != null) {
                    isItemUploadingData = forumViewModel.isItemUploading();
                } else {
                    isItemUploadingData = null;
                }
                updateLiveDataRegistration(11, isItemUploadingData);
                boolean isItemUploading = ViewDataBinding.safeUnbox(isItemUploadingData != null ? isItemUploadingData.getValue() : null);
                if (isItemUploadingDirty != 0) {
                    dirtyFlags |= isItemUploading ? 0x80000000L : 0x40000000L;
                }
                isItemUploadingVisibility = isItemUploading ? View.VISIBLE : View.GONE;
            } else {
                isItemUploadingVisibility = 0;
            }

            // 0xd000 is 0xc000 plus slot 12's bit 0x1000.
            long hasNoCommentsDirty = dirtyFlags & 0xd000L;
            if (hasNoCommentsDirty != 0) {
                LiveData<Boolean> hasNoCommentsData;
                if (forumViewModel != null) {
                    hasNoCommentsData = forumViewModel.getHasNoComments();
                } else {
                    hasNoCommentsData = null;
                }
                updateLiveDataRegistration(12, hasNoCommentsData);
                boolean hasNoComments = ViewDataBinding.safeUnbox(hasNoCommentsData != null ? hasNoCommentsData.getValue() : null);
                if (hasNoCommentsDirty != 0) {
                    dirtyFlags |= hasNoComments ? 0x800000L : 0x400000L;
                }
                hasNoCommentsVisibility = hasNoComments ? View.VISIBLE : View.GONE;
            } else {
                hasNoCommentsVisibility = 0;
            }

            // 0xe000 is 0xc000 plus slot 13's bit 0x2000; the Spanned value goes to contentView as
            // read.
            if ((dirtyFlags & 0xe000L) != 0) {
                LiveData<Spanned> descriptionData;
                if (forumViewModel != null) {
                    descriptionData = forumViewModel.getSpannedDescription();
                } else {
                    descriptionData = null;
                }
                updateLiveDataRegistration(13, descriptionData);
                if (descriptionData != null) {
                    description = descriptionData.getValue();
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
        } else {
            // These placeholders are never written to a view. Each setter below tests the same
            // mask as the block that computed its value, and with no bit in 0xffff every one of
            // those tests fails.
            forumItemTitle = null;
            specialOfferMessage = null;
            forumItemDateText = null;
            redeemText = null;
            description = null;
            isRedeemable = false;
            isItemUploadingVisibility = 0;
            canEndMarketVisibility = 0;
            hasTitleVisibility = 0;
            canRedeemOfferVisibility = 0;
            noMessageVisibility = 0;
            specialOfferMessageVisibility = 0;
            hasBodyVisibility = 0;
            hasMessageVisibility = 0;
            hasNoCommentsVisibility = 0;
            hasTermsVisibility = 0;
            hasNoImagesVisibility = 0;
        }

        boolean subtitleVisible;
        // Slot 0 is read only when the isRedeemable block took its false branch and set
        // 0x10000000L; otherwise subtitleVisible starts as false.
        if ((dirtyFlags & 0x10000000L) != 0) {
            LiveData<Boolean> canDeleteItemData;
            if (forumViewModel != null) {
                canDeleteItemData = forumViewModel.getSpecialOfferIsRedeemed();
            } else {
                canDeleteItemData = null;
            }
            updateLiveDataRegistration(0, canDeleteItemData);
            subtitleVisible = ViewDataBinding.safeUnbox(canDeleteItemData != null ? canDeleteItemData.getValue() : null);
        } else {
            subtitleVisible = false;
        }
        long subtitleDirty = dirtyFlags & 0xc401L;
        int subtitleVisibility;
        if (subtitleDirty != 0) {
            // Worked cases: isMarketEnded true forces likesView VISIBLE whatever slot 0 holds.
            // isMarketEnded false with getSpecialOfferIsRedeemed true gives VISIBLE, and false
            // with it false or null gives GONE.
            if (isRedeemable) {
                subtitleVisible = true;
            }
            if (subtitleDirty != 0) {
                dirtyFlags |= subtitleVisible ? 0x8000000000L : 0x4000000000L;
            }
            subtitleVisibility = subtitleVisible ? View.VISIBLE : View.GONE;
        } else {
            subtitleVisibility = 0;
        }

        // Each setter runs only when its mask meets the dirty bits, so views whose data did not
        // change keep their current state.
        if ((dirtyFlags & 0xc020L) != 0) {
                this.btnMarketEnded.setVisibility(canEndMarketVisibility);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
                this.btnRedeem.setVisibility(canRedeemOfferVisibility);
                // dateView takes its visibility from slot 4 here but its text from slot 8 below.
                this.dateView.setVisibility(canRedeemOfferVisibility);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
                TextViewBindingAdapter.setText(this.txtSpecialMessage, specialOfferMessage);
                this.txtSpecialMessage.setVisibility(specialOfferMessageVisibility);
        }
        if ((dirtyFlags & 0xc004L) != 0) {
                this.cardView.setVisibility(noMessageVisibility);
                this.imgFacebook.setVisibility(hasMessageVisibility);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
                this.collapsingToolbar.setTitle(forumItemTitle);
                this.toolbar.setTitle(forumItemTitle);
                TextViewBindingAdapter.setText(this.dateView, forumItemDateText);
                TextViewBindingAdapter.setText(this.txtTitle, forumItemTitle);
        }
        // Only a full rebind (0x8000) applies the gallery placeholder, so setViewModel alone does
        // not reapply it. The drawable comes from the galleryPlaceholder color resource.
        if ((dirtyFlags & 0x8000L) != 0) {
                com.mitanix.component_gallery.ui.view.ImageGalleryView imageGalleryView2 = this.imageGallery;
                PlaceholderKtKt.applyPlaceholderDrawable(imageGalleryView2, ContextCompat.getDrawable(imageGalleryView2.getContext(), R.color.galleryPlaceholder));
        }
        if ((dirtyFlags & 0xc800L) != 0) {
                this.progressBarUploadingImage.setVisibility(isItemUploadingVisibility);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
                this.imgWeb.setVisibility(hasTitleVisibility);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
                this.imgMessage.setVisibility(hasBodyVisibility);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
                this.imgPlaceholder.setVisibility(hasNoImagesVisibility);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
                this.imgCall.setVisibility(hasTermsVisibility);
        }
        if ((dirtyFlags & 0xd000L) != 0) {
                // progressBar is VISIBLE exactly when getHasNoComments is true, and GONE otherwise
                // or when the value is null.
                this.progressBar.setVisibility(hasNoCommentsVisibility);
        }
        if ((dirtyFlags & 0xe000L) != 0) {
                TextViewBindingAdapter.setText(this.contentView, description);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
                TextViewBindingAdapter.setText(this.likesView, redeemText);
        }
        // likesView's visibility also reacts to slot 0, while its text above reacts only to slot
        // 10, a new model or a full rebind.
        if ((dirtyFlags & 0xc401L) != 0) {
                this.likesView.setVisibility(subtitleVisibility);
        }
    }
}
