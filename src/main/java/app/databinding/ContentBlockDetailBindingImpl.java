/*
 * Binds a content-block detail screen to a ContentBlockDetailViewModel. Seven LiveData values from
 * the view model drive the loading bar, the body and perex text, the attachment list's visibility,
 * four icon visibilities, and the title and category shown by an included app-bar binding.
 * setViewModel, invalidateAll and the LiveData change callbacks each set bits in the shared
 * mDirtyFlags word under a lock. executeBindings later takes and clears that word and refreshes
 * only the views whose bits are set. The included app-bar binding is invalidated, given the
 * lifecycle owner and executed along with this one.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel;

import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.dashboard.ContentBlock;
import app.dashboard.ContentBlockAttachment;
import com.mitanix.base.BR;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import eu.dralania.swp.aota1185.R;

import java.util.List;

public class ContentBlockDetailBindingImpl extends ContentBlockDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots: indexes 0 to 8 are tagged views, 9 is the included app bar, and 10 to 13
        // are views found by id. The same count is passed to mapBindings, and the constructor's
        // casts rely on these exact positions.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Registers the appbar_collapsing_gallery_detail include as a child of the view at index 0
        // (the coordinator root), with its binding stored at index 9.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_collapsing_gallery_detail"},
            new int[] {9},
            new int[] {R.layout.appbar_collapsing_gallery_detail});
        // Views that have an id but no binding expression; mapBindings puts each one at the given
        // index so the base class can expose it, for example detailCard at 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 10);
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.headerLayout, 12);
        sViewsWithIds.put(R.id.detailCard, 13);
    }
    // views
    @NonNull
    private final AppbarCollapsingGalleryDetailBinding appbarBinding;

    /**
     * Bits 0x1 to 0x40 mark the seven LiveData slots in slot order: loading, body, content block,
     * caption, link, headline and footer. Bit 0x80 marks the view model and 0x100 a full
     * invalidation. The initial -1 sets every bit until the constructor's invalidateAll replaces
     * it with 0x100.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated root once and returns the 14-slot array that the private
     * constructor casts into typed view references.
     */
    public ContentBlockDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ContentBlockDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed here is the number of observable slots and must cover the ids 0 to 6 used
        // by updateLiveDataRegistration and onFieldChange. Each bindings index must line up with
        // sIncludes and sViewsWithIds.
        super(bindingComponent, root, 7
            , (MaterialCardView) bindings[13]
            , (ConstraintLayout) bindings[12]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[10]
            , (CoordinatorLayout) bindings[0]
            , (NestedScrollView) bindings[11]
            , (ProgressBar) bindings[1]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clearing the tags removes the layout markers mapBindings used to locate these views.
        this.imgCall.setTag(null);
        this.imgEmail.setTag(null);
        this.imgFacebook.setTag(null);
        this.imgWeb.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.appbarBinding = (AppbarCollapsingGalleryDetailBinding) bindings[9];
        // Registering the include as contained routes its rebind requests through this binding.
        // The include is still invalidated, checked and executed explicitly in the methods below.
        setContainedBinding(this.appbarBinding);
        this.loadingView.setTag(null);
        this.recyclerViewContentBlockAttachmentList.setTag(null);
        this.bodyView.setTag(null);
        this.perexView.setTag(null);
        // Storing this binding on the root lets later lookups of the root's binding find this
        // instance.
        setRootTag(root);
        // Queues the first executeBindings pass, so every view gets its initial value even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x100 is enough to refresh everything, because every block mask in
                // executeBindings includes that bit. It also re-applies the primary color, which
                // only this bit triggers.
                mDirtyFlags = 0x100L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        appbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has dirty bits or the included app-bar binding reports
        // pending work; the include is checked after the lock is released.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false so generic callers can tell
        // the variable is not declared here, and a value of the wrong type fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((ContentBlockDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ContentBlockDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every block mask, so the next pass reads all seven LiveData values
            // from the new view model and moves each observer registration to them. A null view
            // model leaves every flag false, every text null and the attachment list visible.
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding's own properties that viewModel changed, then
        // schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // LiveData is observed only while a lifecycle owner is set, so the same owner is handed to
        // the included binding.
        appbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches observer callbacks by the slot id given to updateLiveDataRegistration. An
        // unknown slot returns false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeDescription((LiveData<Spanned>) object, fieldId);
            case 2 :
                return onChangeContent((LiveData<ContentBlock>) object, fieldId);
            case 3 :
                return onChangeIsSelected((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeIsError((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeIsEnabled((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeIsEnabledOrSelected((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Each onChange helper marks its slot's bit only for BR._all, the field id a LiveData
        // change arrives with. It returns true so the base class schedules a rebind; any other
        // field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1: a new body value sets 0x2, which is tested only by the body block (mask 0x182).
     */
    private boolean onChangeDescription(LiveData<Spanned> ViewModelBody, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2: a new ContentBlock sets 0x4, which refreshes the title, category, perex and
     * attachment-list visibility together.
     */
    private boolean onChangeContent(LiveData<ContentBlock> ViewModelContentBlock, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 carries the hasCaption LiveData despite this method's name; its bit 0x8 drives
     * imgEmail.
     */
    private boolean onChangeIsSelected(LiveData<Boolean> ViewModelHasCaption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 carries hasLink; its bit 0x10 drives imgWeb.
     */
    private boolean onChangeIsError(LiveData<Boolean> ViewModelHasLink, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 carries hasHeadline; its bit 0x20 drives imgCall.
     */
    private boolean onChangeIsEnabled(LiveData<Boolean> ViewModelHasHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 carries hasFooter; its bit 0x40 drives imgFacebook.
     */
    private boolean onChangeIsEnabledOrSelected(LiveData<Boolean> ViewModelHasFooter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock. A change that arrives while this pass
        // runs therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so every block below works on the same
        // instance.
        ContentBlockDetailViewModel viewModel = mViewModel;
        // These defaults (0 is View.VISIBLE) reach a view only when its block ran, because each
        // setter at the end is guarded by the same mask as its block.
        int viewModelIsLoadingViewVisibleViewGone = 0;
        Spanned ViewModelBodyGetValue = null;
        String ViewModelContentBlockTitle = null;
        String ViewModelContentBlockCategory = null;
        String ViewModelContentBlockPerex = null;
        int contentBlockAttachmentsEmptyViewVisibleViewGone = 0;
        int viewModelHasCaptionViewVisibleViewGone = 0;
        int viewModelHasLinkViewVisibleViewGone = 0;
        int viewModelHasHeadlineViewVisibleViewGone = 0;
        int viewModelHasFooterViewVisibleViewGone = 0;

        // Mask 0x1ff covers all nine flag bits, and each inner block tests its own slot bit plus
        // 0x80 and 0x100. Example: if only the body LiveData changes, dirtyFlags is 0x2, so only
        // the 0x182 block runs and only bodyView is set.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<Boolean> ViewModelIsLoading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    ViewModelIsLoading = viewModel.getLoading();
                }
                // Registering on every pass observes the current LiveData under slot 0 and drops
                // any earlier one; a null argument simply unregisters the slot. safeUnbox then
                // turns a missing LiveData or value into false, which hides the loading bar.
                updateLiveDataRegistration(0, ViewModelIsLoading);

                // read safeUnbox(viewModel.isLoading.getValue())
                boolean viewModelIsLoadingGetValueBoolean = safeUnbox(ViewModelIsLoading != null ? ViewModelIsLoading.getValue() : null);

                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelIsLoadingGetValueBoolean) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read viewModel.isLoading.getValue() ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVisibleViewGone = ((viewModelIsLoadingGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<Spanned> ViewModelBody = null;
                if (viewModel != null) {
                    // read viewModel.body
                    ViewModelBody = viewModel.getBody();
                }
                // Slot 1. The Spanned is passed on as is, so its spans reach bodyView, and a null
                // LiveData or value clears the text.
                updateLiveDataRegistration(1, ViewModelBody);

                if (ViewModelBody != null) {
                    // read viewModel.body.getValue()
                    ViewModelBodyGetValue = ViewModelBody.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<ContentBlock> ViewModelContentBlock = null;
                ContentBlock ViewModelContentBlockGetValue = null;
                List<ContentBlockAttachment> contentBlockAttachments = null;
                if (viewModel != null) {
                    // read viewModel.contentBlock
                    ViewModelContentBlock = viewModel.getContentBlock();
                }
                // Slot 2. When the LiveData or its value is null, the title, category, perex and
                // attachments all stay null. The texts are then cleared and, by the rule below,
                // the attachment list stays visible.
                updateLiveDataRegistration(2, ViewModelContentBlock);

                if (ViewModelContentBlock != null) {
                    // read viewModel.contentBlock.getValue()
                    ViewModelContentBlockGetValue = ViewModelContentBlock.getValue();
                }

                if (ViewModelContentBlockGetValue != null) {
                    // read viewModel.contentBlock.getValue().title
                    ViewModelContentBlockTitle = ViewModelContentBlockGetValue.getTitle();
                    // read viewModel.contentBlock.getValue().category
                    ViewModelContentBlockCategory = ViewModelContentBlockGetValue.getCategory();
                    // read viewModel.contentBlock.getValue().perex
                    ViewModelContentBlockPerex = ViewModelContentBlockGetValue.getPerex();
                    // read viewModel.contentBlock.getValue().attachments
                    contentBlockAttachments = ViewModelContentBlockGetValue.getAttachments();
                }

                // a missing attachment list counts as not empty
                boolean ViewModelContentBlockAttachmentsNotEmpty = contentBlockAttachments != null ? !contentBlockAttachments.isEmpty() : true;

                if((dirtyFlags & 0x184L) != 0) {
                    if(ViewModelContentBlockAttachmentsNotEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read !(viewModel.contentBlock.getValue().attachments.isEmpty()) ? View.VISIBLE : View.GONE
                contentBlockAttachmentsEmptyViewVisibleViewGone = ((ViewModelContentBlockAttachmentsNotEmpty) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<Boolean> ViewModelHasCaption = null;
                if (viewModel != null) {
                    // read viewModel.hasCaption
                    ViewModelHasCaption = viewModel.getHasCaption();
                }
                // Slot 3, handled by onChangeIsSelected; a missing value gives false and hides
                // imgEmail.
                updateLiveDataRegistration(3, ViewModelHasCaption);

                // read safeUnbox(viewModel.hasCaption.getValue())
                boolean viewModelHasCaptionGetValueBoolean = safeUnbox(ViewModelHasCaption != null ? ViewModelHasCaption.getValue() : null);

                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelHasCaptionGetValueBoolean) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read viewModel.hasCaption.getValue() ? View.VISIBLE : View.GONE
                viewModelHasCaptionViewVisibleViewGone = ((viewModelHasCaptionGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Boolean> ViewModelHasLink = null;
                if (viewModel != null) {
                    // read viewModel.hasLink
                    ViewModelHasLink = viewModel.getHasLink();
                }
                // Slot 4, handled by onChangeIsError; a missing value gives false and hides
                // imgWeb.
                updateLiveDataRegistration(4, ViewModelHasLink);

                // read safeUnbox(viewModel.hasLink.getValue())
                boolean viewModelHasLinkGetValueBoolean = safeUnbox(ViewModelHasLink != null ? ViewModelHasLink.getValue() : null);

                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelHasLinkGetValueBoolean) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read viewModel.hasLink.getValue() ? View.VISIBLE : View.GONE
                viewModelHasLinkViewVisibleViewGone = ((viewModelHasLinkGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData<Boolean> ViewModelHasHeadline = null;
                if (viewModel != null) {
                    // read viewModel.hasHeadline
                    ViewModelHasHeadline = viewModel.getHasHeadline();
                }
                // Slot 5, handled by onChangeIsEnabled; a missing value gives false and hides
                // imgCall.
                updateLiveDataRegistration(5, ViewModelHasHeadline);

                // read safeUnbox(viewModel.hasHeadline.getValue())
                boolean viewModelHasHeadlineGetValueBoolean = safeUnbox(ViewModelHasHeadline != null ? ViewModelHasHeadline.getValue() : null);

                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelHasHeadlineGetValueBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.hasHeadline.getValue() ? View.VISIBLE : View.GONE
                viewModelHasHeadlineViewVisibleViewGone = ((viewModelHasHeadlineGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData<Boolean> ViewModelHasFooter = null;
                if (viewModel != null) {
                    // read viewModel.hasFooter
                    ViewModelHasFooter = viewModel.getHasFooter();
                }
                // Slot 6, handled by onChangeIsEnabledOrSelected; a missing value gives false and
                // hides imgFacebook.
                updateLiveDataRegistration(6, ViewModelHasFooter);

                // read safeUnbox(viewModel.hasFooter.getValue())
                boolean viewModelHasFooterGetValueBoolean = safeUnbox(ViewModelHasFooter != null ? ViewModelHasFooter.getValue() : null);

                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelHasFooterGetValueBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read viewModel.hasFooter.getValue() ? View.VISIBLE : View.GONE
                viewModelHasFooterViewVisibleViewGone = ((viewModelHasFooterGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The icons follow flags that do not share their names: imgCall follows hasHeadline,
        // imgEmail hasCaption, imgFacebook hasFooter and imgWeb hasLink.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.imgCall.setVisibility(viewModelHasHeadlineViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.imgEmail.setVisibility(viewModelHasCaptionViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.imgFacebook.setVisibility(viewModelHasFooterViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.imgWeb.setVisibility(viewModelHasLinkViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The color is applied only on a full invalidation (0x100), not when the view model
            // changes. It is resolved from R.color.colorPrimary through the root view's context.
            this.appbarBinding.setColor(ContextCompat.getColor(getRoot().getContext(), R.color.colorPrimary));
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The category goes to the app bar's link and the title to its name. The perex and
            // attachment-list visibility come from the same ContentBlock value.
            this.appbarBinding.setLink(ViewModelContentBlockCategory);
            this.appbarBinding.setName(ViewModelContentBlockTitle);
            this.recyclerViewContentBlockAttachmentList.setVisibility(contentBlockAttachmentsEmptyViewVisibleViewGone);
            TextViewBindingAdapter.setText(this.perexView, ViewModelContentBlockPerex);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.loadingView.setVisibility(viewModelIsLoadingViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.bodyView, ViewModelBodyGetValue);
        }
        // Runs the included binding's pending work after its color, link and name were set above,
        // so they are applied in this same pass.
        executeBindingsOn(appbarBinding);
    }
}
