/*
 * Binds an invitation screen's views to an InviteGuestViewModel. Each LiveData the model exposes
 * is observed under a local field id. A change to one sets a single bit in mDirtyFlags.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. setViewModel and invalidateAll set the two bits above the field bits, which make every
 * section recompute. During a pass, extra bits in the local copy record which side of each
 * condition was taken, so some LiveData are read and observed only when that side needs them.
 * Click and checked-change callbacks come back through a sourceId and call view-model setters or
 * submitInvitation.
 */
package app.databinding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitanix.baseapp.ui.view.view.DateTimePicker;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.component_invite.domain.entity.CompanySetting;
import com.mitanix.component_invite.domain.entity.Guest;
import com.mitanix.component_invite.domain.entity.Invitation;
import com.mitanix.component_invite.domain.entity.Reception;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel;

import java.util.List;

/**
 * Implements both listener interfaces so that this one instance is the target of all four callback
 * objects; each callback passes back its own integer sourceId, which the two _internalCallback
 * methods switch on.
 */
public class InviteGuestBindingImpl extends InviteGuestBinding implements app.databinding2.callback.ClickListener.Listener, app.databinding2.callback.CheckedChangeHandler.CheckedChangeListener {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expressions to their slot in the bindings array: slots
     * 13 to 19 are filled this way, and slots 0 to 12 are views found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.layoutDescription, 13);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.viewDivider, 14);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.txtGuestTitle, 15);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.recyclerViewGuests, 16);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.txtMeetingDetailsTitle, 17);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.datetimePicker, 18);
        sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.chipGroupWhereTo, 19);
    }
    /**
     * Callbacks are created once in the constructor and attached only on a full rebind; the
     * sourceIds are 4 for the send button, 3 for the SMS switch, 2 for the e-mail switch and 1 for
     * the English-language switch.
     */
    private final View.OnClickListener mCallback2;
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    private final CompoundButton.OnCheckedChangeListener mCallback4;
    private final CompoundButton.OnCheckedChangeListener mCallback3;

    /**
     * mapBindings walks the root view and fills a 20-slot array, placing tagged views by their tag
     * index and the views listed in sViewsWithIds at the slot given there.
     */
    public InviteGuestBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private InviteGuestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the count of local observable field ids, 0 to 11, that onFieldChange handles; each
        // cast must match the view type the layout puts in that slot.
        super(bindingComponent, root, 12
            , (MaterialButton) bindings[4]
            , (MaterialButton) bindings[12]
            , (ChipGroup) bindings[19]
            , (DateTimePicker) bindings[18]
            , (ImageView) bindings[9]
            , (MaterialCardView) bindings[3]
            , (View) bindings[13]
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[7]
            , (OfflineScreenView) bindings[0]
            , (NestedScrollView) bindings[1]
            , (RecyclerView) bindings[16]
            , (SwitchMaterial) bindings[10]
            , (SwitchMaterial) bindings[8]
            , (SwitchMaterial) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[11]
            , (View) bindings[14]
            );
        // mapBindings needed the binding tags only to find slots 0 to 12, so they are cleared
        // here; setRootTag then marks the root view with this binding.
        this.btnAddGuest.setTag(null);
        this.btnSendGuestPass.setTag(null);
        this.imgEmailNotification.setTag(null);
        this.cardGuests.setTag(null);
        this.layoutContent.setTag(null);
        this.layoutReceptions.setTag(null);
        this.offlineScreenView.setTag(null);
        this.scrollView.setTag(null);
        this.switchSmsNotification.setTag(null);
        this.switchEmailNotification.setTag(null);
        this.switchEnglishLanguage.setTag(null);
        this.txtHint.setTag(null);
        this.txtEmailRequiredHint.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new app.databinding2.callback.ClickListener(this, 4);
        mCallback5 = new app.databinding2.callback.CheckedChangeHandler(this, 1);
        mCallback4 = new app.databinding2.callback.CheckedChangeHandler(this, 2);
        mCallback3 = new app.databinding2.callback.CheckedChangeHandler(this, 3);
        // Replaces the all-ones initial value of mDirtyFlags with only the full-rebind bit and
        // schedules the first binding pass.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: pending field bits are dropped because every
            // section mask includes 0x2000, so a full rebind recomputes them anyway.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, even a single LiveData bit, counts as pending until executeBindings clears
        // the field.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted; for any other id nothing changes, and the false result
        // tells the caller the variable was not taken.
        if (5 == variableId) {
            setViewModel((InviteGuestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the view model, even to null or to the same instance, marks 0x1000, which every
     * section mask includes, so all values are re-read and each LiveData registration moves to the
     * new model's objects, or is dropped for null.
     */
    public void setViewModel(@androidx.annotation.Nullable InviteGuestViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Notifies property id 5, the same id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration in executeBindings: 0
        // receptions, 1 English language, 2 invitation, 3 guests, 4 content visibility, 5 company
        // setting, 6 submit availability, 7 submit enabled, 8 SMS enabled, 9 e-mail enabled, 10
        // e-mail required hint, 11 SMS editable; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReceptions((MutableLiveData<List<Reception>>) object, fieldId);
            case 1 :
                return onChangeViewModelInviteEnabled((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedGuest((MutableLiveData<Invitation>) object, fieldId);
            case 3 :
                return onChangeViewModelGuests((LiveData<List<Guest>>) object, fieldId);
            case 4 :
                return onChangeViewModelEditEnabled((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelEditState((MutableLiveData<CompanySetting>) object, fieldId);
            case 6 :
                return onChangeViewModelPassSwitch((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelDetailsVisible((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelTermsAccepted((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelReminderEnabled((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelSendPending((MutableLiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelSaving((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Every handler below follows one pattern: fieldId 0 means the LiveData value itself changed,
     * so the handler sets 1 shifted left by the local field id (here 0x1) and returns true to
     * request a rebind; other fieldIds are ignored.
     */
    private boolean onChangeViewModelReceptions(MutableLiveData<List<Reception>> ViewModelReceptions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds only the English-language switch, through mask 0x3002.
     */
    private boolean onChangeViewModelInviteEnabled(LiveData<Boolean> ViewModelInviteEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is the invitation; it belongs to masks 0x300c and 0x3024, so a new invitation
     * refreshes the send-button text and whether the e-mail switch is enabled.
     */
    private boolean onChangeViewModelSelectedGuest(MutableLiveData<Invitation> ViewModelSelectedGuest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is the guest list; mask 0x3008 covers the add-guest text and the guest card, and
     * mask 0x300c covers the send-button text.
     */
    private boolean onChangeViewModelGuests(LiveData<List<Guest>> ViewModelGuests, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is content visibility, used in masks 0x3010 for the scroll view and 0x3050 for the
     * send button.
     */
    private boolean onChangeViewModelEditEnabled(LiveData<Boolean> ViewModelEditEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is the company setting; it appears in every e-mail mask: 0x3220, 0x3420, 0x3620 and
     * 0x3024.
     */
    private boolean onChangeViewModelEditState(MutableLiveData<CompanySetting> ViewModelEditState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is submit availability; mask 0x3050 re-reads content visibility along with it,
     * because the button shows only when both are true.
     */
    private boolean onChangeViewModelPassSwitch(MutableLiveData<Boolean> ViewModelPassSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 only enables or disables the send button, through mask 0x3080.
     */
    private boolean onChangeViewModelDetailsVisible(MutableLiveData<Boolean> ViewModelDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 only updates the checked state of the SMS switch.
     */
    private boolean onChangeViewModelTermsAccepted(LiveData<Boolean> ViewModelTermsAccepted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is whether e-mail notification is enabled; mask 0x3220 also pulls in the company
     * setting, because a required setting overrides this value.
     */
    private boolean onChangeViewModelReminderEnabled(LiveData<Boolean> ViewModelReminderEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is the e-mail required hint; mask 0x3420 pairs it with the company setting.
     */
    private boolean onChangeViewModelSendPending(MutableLiveData<Boolean> ViewModelSendPending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 only toggles whether the SMS switch can be used.
     */
    private boolean onChangeViewModelSaving(LiveData<Boolean> ViewModelSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot is taken and cleared under the lock, so changes that arrive during the pass
        // set fresh bits and cause another pass instead of being lost; bits above 0x3fff are only
        // ever ORed into the local copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteGuestViewModel viewModel = mViewModel;
        // Only this variable starts as false, because the null-view-model branch below does not
        // assign it.
        boolean languageSwitchShown = false;
        boolean multipleGuests;
        boolean contentShown;
        boolean emailNotRequired;
        boolean submitEnabled;
        boolean emailRequired;
        int addGuestVisibility;
        int guestsVisibility;
        int smsSwitchVisibility;
        int receptionsVisibility;
        String addGuestText;
        int languageSwitchVisibility;
        int hintVisibility;
        int emailVisibility;
        boolean readOnly;
        boolean englishLanguageEnabled;
        boolean smsSwitchEnabled;
        boolean smsNotificationEnabled;
        int contentVisibility;
        boolean editable;

        // 0x3fff covers the twelve field bits, the view-model bit and the full-rebind bit; when
        // none of them is set, every value keeps its default and no view is touched.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Each section's mask is 0x3000 (view model or full rebind) plus the field bits its
            // value depends on.
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<List<Reception>> viewModelReceptions = null;
                if (viewModel != null) {
                    // read viewModel.receptions
                    viewModelReceptions = viewModel.getReceptions();
                }
                // Registers id 0 on the current LiveData, replacing any earlier one, so that later
                // changes reach onFieldChange; passing null drops the registration.
                updateLiveDataRegistration(0, viewModelReceptions);
                List<Reception> receptions = viewModelReceptions != null ? viewModelReceptions.getValue() : null;
                // A null list counts as 0. For example, 2 receptions give true and VISIBLE, while
                // 1 or 0 receptions give GONE.
                boolean multipleReceptions = (receptions != null ? receptions.size() : 0) > 1;
                // Bits above 0x3fff record which side a condition took in this pass; several of
                // them are tested further down so that a LiveData is read only when its side needs
                // it.
                dirtyFlags |= multipleReceptions ? 0x200000L : 0x100000L;
                receptionsVisibility = multipleReceptions ? View.VISIBLE : View.GONE;
            } else {
                receptionsVisibility = 0;
            }

            // These values come from plain getters, not LiveData, so nothing observes them; they
            // are re-read only when the view model is set or all bindings are invalidated.
            if ((dirtyFlags & 0x3000L) != 0) {
                Boolean emailNotificationShown;
                boolean smsSwitchShown;
                boolean hintHidden;
                if (viewModel != null) {
                    emailNotificationShown = viewModel.getEmailNotificationVisible();
                    languageSwitchShown = viewModel.isLanguageSwitchVisible();
                    smsSwitchShown = viewModel.isSmsNotificationVisible();
                    hintHidden = viewModel.isHintHidden();
                    readOnly = viewModel.isReadOnly();
                } else {
                    emailNotificationShown = null;
                    smsSwitchShown = false;
                    hintHidden = false;
                    readOnly = false;
                }
                // safeUnbox turns a null Boolean into false, so a null view model or an unset
                // value hides the e-mail views.
                boolean emailShown = ViewDataBinding.safeUnbox(emailNotificationShown);
                editable = !readOnly;
                dirtyFlags |= languageSwitchShown ? 0x20000L : 0x10000L;
                dirtyFlags |= smsSwitchShown ? 0x20000000000000L : 0x10000000000000L;
                dirtyFlags |= hintHidden ? 0x8000L : 0x4000L;
                dirtyFlags |= editable ? 0x800000000000L : 0x400000000000L;
                languageSwitchVisibility = languageSwitchShown ? View.VISIBLE : View.GONE;
                smsSwitchVisibility = smsSwitchShown ? View.VISIBLE : View.GONE;
                // This one is inverted: hintHidden true gives GONE.
                hintVisibility = hintHidden ? View.GONE : View.VISIBLE;
                addGuestVisibility = editable ? View.VISIBLE : View.GONE;
                dirtyFlags |= emailShown ? 0x2000000000L : 0x1000000000L;
                emailVisibility = emailShown ? View.VISIBLE : View.GONE;
            } else {
                // Zero equals View.VISIBLE, but these defaults are not applied to views, because
                // the updates that use them run only under the same 0x3000 condition.
                emailVisibility = 0;
                smsSwitchVisibility = 0;
                hintVisibility = 0;
                languageSwitchVisibility = 0;
                addGuestVisibility = 0;
                editable = false;
                readOnly = false;
            }

            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData<Boolean> viewModelEnglishLanguageEnabled = null;
                if (viewModel != null) {
                    viewModelEnglishLanguageEnabled = viewModel.getEnglishLanguageEnabled();
                }
                updateLiveDataRegistration(1, viewModelEnglishLanguageEnabled);
                englishLanguageEnabled = ViewDataBinding.safeUnbox(viewModelEnglishLanguageEnabled != null ? viewModelEnglishLanguageEnabled.getValue() : null);
            } else {
                englishLanguageEnabled = false;
            }

            // Also runs for bit 0x4 so that multipleGuests is available for the send-button text,
            // which depends on both the guest count and the invitation.
            if ((dirtyFlags & 0x300cL) != 0) {
                LiveData<List<Guest>> viewModelGuests = null;
                if (viewModel != null) {
                    // read viewModel.guests
                    viewModelGuests = viewModel.getGuests();
                }
                updateLiveDataRegistration(3, viewModelGuests);
                List<Guest> guests = viewModelGuests != null ? viewModelGuests.getValue() : null;
                int guestCount = guests != null ? guests.size() : 0;
                // For example, 1 guest gives hasGuests true and multipleGuests false, which
                // selects the singular send text; 3 guests select the plural text; 0 guests hide
                // the guest card.
                multipleGuests = guestCount > 1;
                dirtyFlags |= multipleGuests ? 0x2000000000000L : 0x1000000000000L;
                // Card visibility and the add-guest text depend only on the guests, so a change to
                // the invitation alone (bit 0x4) skips them.
                if ((dirtyFlags & 0x3008L) != 0) {
                    boolean hasGuests = guestCount > 0;
                    if (hasGuests) {
                        dirtyFlags |= 0x8000000L | 0x200000000L;
                    } else {
                        dirtyFlags |= 0x4000000L | 0x100000000L;
                    }
                    guestsVisibility = hasGuests ? View.VISIBLE : View.GONE;
                    // The label comes from the button's own resources; when guests are present it
                    // offers adding another guest.
                    Resources resources = btnAddGuest.getResources();
                    addGuestText = resources.getString(hasGuests
                            ? eu.dralania.swp.aota1185.R.string.invitations_action_addAnotherGuest
                            : eu.dralania.swp.aota1185.R.string.invitations_label_addGuest);
                } else {
                    addGuestText = null;
                    guestsVisibility = 0;
                }
            } else {
                addGuestText = null;
                multipleGuests = false;
                guestsVisibility = 0;
            }

            // 0x3050 includes bit 0x40, so a change in submit availability also re-reads content
            // visibility, which gates the send button.
            if ((dirtyFlags & 0x3050L) != 0) {
                LiveData<Boolean> viewModelContentVisible = null;
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.getContentVisible();
                }
                updateLiveDataRegistration(4, viewModelContentVisible);
                contentShown = ViewDataBinding.safeUnbox(viewModelContentVisible != null ? viewModelContentVisible.getValue() : null);
                // The true-side bit 0x2000000 lets the submit-availability LiveData below be read
                // and observed only while content is shown.
                dirtyFlags |= contentShown ? 0x2000000L : 0x1000000L;
                if ((dirtyFlags & 0x3010L) != 0) {
                    dirtyFlags |= contentShown ? 0x200000000000L : 0x100000000000L;
                }
                // Only hidden content sets GONE; when content is shown, contentVisibility stays 0,
                // which is View.VISIBLE.
                if ((dirtyFlags & 0x3010L) != 0 && !contentShown) {
                    contentVisibility = View.GONE;
                } else {
                    contentVisibility = 0;
                }
            } else {
                contentShown = false;
                contentVisibility = 0;
            }

            // 0x3624 is the union of the e-mail masks; required is computed once and then split
            // into emailRequired and emailNotRequired under the narrower masks that need each one.
            if ((dirtyFlags & 0x3624L) != 0) {
                LiveData<CompanySetting> viewModelCompanySetting = null;
                if (viewModel != null) {
                    viewModelCompanySetting = viewModel.getCompanySetting();
                }
                updateLiveDataRegistration(5, viewModelCompanySetting);
                CompanySetting companySetting = viewModelCompanySetting != null ? viewModelCompanySetting.getValue() : null;
                // A null setting or a null flag counts as not required.
                boolean required = ViewDataBinding.safeUnbox(companySetting != null ? companySetting.getEmailNotificationRequired() : null);
                if ((dirtyFlags & 0x3620L) != 0) {
                    emailRequired = required;
                    if ((dirtyFlags & 0x3420L) != 0) {
                        // The true-side bit 0x800000 later allows the required-hint LiveData to be
                        // read.
                        dirtyFlags |= emailRequired ? 0x800000L : 0x400000L;
                    }
                    if ((dirtyFlags & 0x3220L) != 0) {
                        // The false-side bit 0x40000000000 later allows the e-mail-enabled
                        // LiveData to be read, which matters only when e-mail is not forced on.
                        dirtyFlags |= emailRequired ? 0x80000000000L : 0x40000000000L;
                    }
                } else {
                    emailRequired = false;
                }
                if ((dirtyFlags & 0x3024L) != 0) {
                    emailNotRequired = !required;
                    // The true-side bit 0x8000000000000 triggers a re-read of isReadOnly below,
                    // since the e-mail switch can be unlocked only when e-mail is not required and
                    // the screen is editable.
                    dirtyFlags |= emailNotRequired ? 0x8000000000000L : 0x4000000000000L;
                } else {
                    emailNotRequired = false;
                }
            } else {
                emailNotRequired = false;
                emailRequired = false;
            }

            if ((dirtyFlags & 0x3080L) != 0) {
                LiveData<Boolean> viewModelSubmitEnabled = null;
                if (viewModel != null) {
                    viewModelSubmitEnabled = viewModel.getSubmitEnabled();
                }
                updateLiveDataRegistration(7, viewModelSubmitEnabled);
                submitEnabled = ViewDataBinding.safeUnbox(viewModelSubmitEnabled != null ? viewModelSubmitEnabled.getValue() : null);
            } else {
                submitEnabled = false;
            }

            if ((dirtyFlags & 0x3100L) != 0) {
                LiveData<Boolean> viewModelSmsNotificationEnabled = null;
                if (viewModel != null) {
                    viewModelSmsNotificationEnabled = viewModel.getSmsNotificationEnabled();
                }
                updateLiveDataRegistration(8, viewModelSmsNotificationEnabled);
                smsNotificationEnabled = ViewDataBinding.safeUnbox(viewModelSmsNotificationEnabled != null ? viewModelSmsNotificationEnabled.getValue() : null);
            } else {
                smsNotificationEnabled = false;
            }

            if ((dirtyFlags & 0x3800L) != 0) {
                LiveData<Boolean> viewModelSmsSwitchEnabled = null;
                if (viewModel != null) {
                    viewModelSmsSwitchEnabled = viewModel.getSmsNotificationEditable();
                }
                // Local id 11, bit 0x800, keeps the SMS switch's enabled state current.
                updateLiveDataRegistration(11, viewModelSmsSwitchEnabled);
                smsSwitchEnabled = ViewDataBinding.safeUnbox(viewModelSmsSwitchEnabled != null ? viewModelSmsSwitchEnabled.getValue() : null);
            } else {
                smsSwitchEnabled = false;
            }
        } else {
            smsSwitchEnabled = false;
            submitEnabled = false;
            addGuestText = null;
            contentVisibility = 0;
            smsNotificationEnabled = false;
            receptionsVisibility = 0;
            emailVisibility = 0;
            smsSwitchVisibility = 0;
            hintVisibility = 0;
            addGuestVisibility = 0;
            guestsVisibility = 0;
            languageSwitchVisibility = 0;
            emailRequired = false;
            englishLanguageEnabled = false;
            editable = false;
            multipleGuests = false;
            contentShown = false;
            emailNotRequired = false;
            readOnly = false;
        }

        Invitation invitation;
        LiveData<Invitation> viewModelInvitation;
        String sendGuestPassText;
        String sendGuestPassesText;
        // Tests both multipleGuests bits, so the invitation is read exactly when the guest section
        // ran; each inner branch builds only the text its guest count needs.
        if ((dirtyFlags & 0x3000000000000L) != 0) {
            if (viewModel != null) {
                viewModelInvitation = viewModel.getInvitation();
            } else {
                viewModelInvitation = null;
            }
            // Registered under id 2, whose changes set bit 0x4.
            updateLiveDataRegistration(2, viewModelInvitation);
            invitation = viewModelInvitation != null ? viewModelInvitation.getValue() : null;
            boolean hasInvitation = invitation != null;
            if ((dirtyFlags & 0x1000000000000L) != 0) {
                dirtyFlags |= hasInvitation ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0x2000000000000L) != 0) {
                dirtyFlags |= hasInvitation ? 0x8000000000L : 0x4000000000L;
            }
            if ((dirtyFlags & 0x1000000000000L) != 0) {
                Resources resources = btnSendGuestPass.getResources();
                // For example, a single guest with an existing invitation gets the edit-pass
                // label, and otherwise the send-pass label.
                sendGuestPassText = resources.getString(hasInvitation
                        ? eu.dralania.swp.aota1185.R.string.invitations_guests_action_editGuestPass
                        : eu.dralania.swp.aota1185.R.string.invitations_guests_action_sendGuestPass);
            } else {
                sendGuestPassText = null;
            }
            if ((dirtyFlags & 0x2000000000000L) != 0) {
                // The plural counterpart: with two or more guests the label switches between
                // editing and sending passes, depending on whether an invitation exists.
                if (hasInvitation) {
                    sendGuestPassesText = btnSendGuestPass.getResources()
                            .getString(eu.dralania.swp.aota1185.R.string.invitations_guests_action_editGuestPasses);
                } else {
                    sendGuestPassesText = btnSendGuestPass.getResources()
                            .getString(eu.dralania.swp.aota1185.R.string.invitations_guests_action_sendGuestPasses);
                }
            } else {
                sendGuestPassesText = null;
            }
        } else {
            sendGuestPassesText = null;
            sendGuestPassText = null;
            viewModelInvitation = null;
            invitation = null;
        }

        boolean submitShown;
        if ((dirtyFlags & 0x2000000L) != 0) {
            LiveData<Boolean> viewModelSubmitAvailable = null;
            if (viewModel != null) {
                viewModelSubmitAvailable = viewModel.getSubmitAvailable();
            }
            updateLiveDataRegistration(6, viewModelSubmitAvailable);
            submitShown = ViewDataBinding.safeUnbox(viewModelSubmitAvailable != null ? viewModelSubmitAvailable.getValue() : null);
        } else {
            submitShown = false;
        }

        boolean emailNotificationEnabled;
        // Reached only when e-mail is not required; when it is required, the checked state is
        // forced to true without reading this value.
        if ((dirtyFlags & 0x40000000000L) != 0) {
            LiveData<Boolean> viewModelEmailNotificationEnabled = null;
            if (viewModel != null) {
                viewModelEmailNotificationEnabled = viewModel.getEmailNotificationEnabled();
            }
            updateLiveDataRegistration(9, viewModelEmailNotificationEnabled);
            emailNotificationEnabled = ViewDataBinding.safeUnbox(viewModelEmailNotificationEnabled != null ? viewModelEmailNotificationEnabled.getValue() : null);
        } else {
            emailNotificationEnabled = false;
        }

        boolean requiredHintShown;
        // Reached only when e-mail is required; otherwise the hint stays hidden.
        if ((dirtyFlags & 0x800000L) != 0) {
            LiveData<Boolean> viewModelRequiredHintVisible = null;
            if (viewModel != null) {
                viewModelRequiredHintVisible = viewModel.getEmailRequiredHintVisible();
            }
            updateLiveDataRegistration(10, viewModelRequiredHintVisible);
            requiredHintShown = ViewDataBinding.safeUnbox(viewModelRequiredHintVisible != null ? viewModelRequiredHintVisible.getValue() : null);
        } else {
            requiredHintShown = false;
        }

        // The 0x3000 section may not have run in this pass (for example, when only the company
        // setting changed), so editable is recomputed here whenever the e-mail switch might be
        // unlocked; with a null view model the earlier readOnly value is kept.
        if ((dirtyFlags & 0x8000000000000L) != 0) {
            if (viewModel != null) {
                readOnly = viewModel.isReadOnly();
            }
            editable = !readOnly;
            if ((dirtyFlags & 0x3000L) != 0) {
                dirtyFlags |= editable ? 0x800000000000L : 0x400000000000L;
            }
        }

        int requiredHintVisibility;
        if ((dirtyFlags & 0x3420L) != 0) {
            // For example, the hint LiveData is true but e-mail is not required, which gives GONE;
            // when both are true, the hint is VISIBLE.
            if (!emailRequired) {
                requiredHintShown = false;
            }
            dirtyFlags |= requiredHintShown ? 0x20000000L : 0x10000000L;
            requiredHintVisibility = requiredHintShown ? View.VISIBLE : View.GONE;
        } else {
            requiredHintVisibility = 0;
        }

        if ((dirtyFlags & 0x3050L) != 0) {
            // Hidden content forces the button hidden, whatever the availability value.
            if (!contentShown) {
                submitShown = false;
            }
            // The true-side bit 0x800000000 triggers the editable re-read below.
            dirtyFlags |= submitShown ? 0x800000000L : 0x400000000L;
        } else {
            submitShown = false;
        }

        boolean emailChecked;
        if ((dirtyFlags & 0x3220L) != 0) {
            // a required e-mail notification is always shown as checked
            emailChecked = emailRequired ? true : emailNotificationEnabled;
        } else {
            emailChecked = false;
        }

        String submitText;
        if ((dirtyFlags & 0x300cL) != 0) {
            // Zero or one guest selects the singular text built above; two or more select the
            // plural text.
            submitText = !multipleGuests ? sendGuestPassText : sendGuestPassesText;
        } else {
            submitText = null;
        }

        boolean emailSwitchUnlocked;
        if ((dirtyFlags & 0x3024L) != 0) {
            // Unlocked only when e-mail is not required and the screen is editable.
            emailSwitchUnlocked = emailNotRequired ? editable : false;
            dirtyFlags |= emailSwitchUnlocked ? 0x20000000000L : 0x10000000000L;
        } else {
            emailSwitchUnlocked = false;
        }

        boolean noInvitation;
        // Re-reads and re-registers the invitation, because the guest-section branch that read it
        // may not have run in this pass; the switch stays usable only while there is no
        // invitation.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            LiveData<Invitation> currentInvitation = viewModel != null ? viewModel.getInvitation() : viewModelInvitation;
            updateLiveDataRegistration(2, currentInvitation);
            noInvitation = (currentInvitation != null ? currentInvitation.getValue() : invitation) == null;
        } else {
            noInvitation = false;
        }

        if ((dirtyFlags & 0x800000000L) != 0) {
            editable = !(viewModel != null ? viewModel.isReadOnly() : readOnly);
            if ((dirtyFlags & 0x3000L) != 0) {
                dirtyFlags |= editable ? 0x800000000000L : 0x400000000000L;
            }
        }

        int submitVisibility;
        if ((dirtyFlags & 0x3050L) != 0) {
            // For example, content shown, submit available and not read-only give VISIBLE; if any
            // one of these is false, the button is GONE.
            boolean submitVisible = submitShown ? editable : false;
            dirtyFlags |= submitVisible ? 0x80000L : 0x40000L;
            submitVisibility = submitVisible ? View.VISIBLE : View.GONE;
        } else {
            submitVisibility = 0;
        }

        long emailEnabledDirty = dirtyFlags & 0x3024L;
        // For example, when the company setting changes, e-mail is not required, the screen is
        // editable and there is no invitation, the switch is enabled; an existing invitation or
        // required e-mail disables it.
        boolean emailSwitchEnabled = emailEnabledDirty == 0 || !emailSwitchUnlocked ? false : noInvitation;

        // From here on, each view update runs only when its inputs' mask is dirty, so views whose
        // inputs did not change are left untouched.
        if ((dirtyFlags & 0x3008L) != 0) {
            r1.c_2.b(this.btnAddGuest, addGuestText);
            this.cardGuests.setVisibility(guestsVisibility);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            this.btnAddGuest.setVisibility(addGuestVisibility);
            this.imgEmailNotification.setVisibility(emailVisibility);
            // The reception layout's enabled state follows editability.
            this.layoutReceptions.setEnabled(editable);
            this.switchSmsNotification.setVisibility(smsSwitchVisibility);
            this.switchEmailNotification.setVisibility(emailVisibility);
            this.switchEnglishLanguage.setVisibility(languageSwitchVisibility);
            this.txtHint.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.btnSendGuestPass.setEnabled(submitEnabled);
        }
        // Only a full rebind attaches the listeners, so a new view model keeps the same callback
        // objects, which read mViewModel when they fire.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.btnSendGuestPass.setOnClickListener(mCallback2);
            r1.a_2.b(this.switchSmsNotification, mCallback3, null);
            r1.a_2.b(this.switchEmailNotification, mCallback4, null);
            r1.a_2.b(this.switchEnglishLanguage, mCallback5, null);
        }
        if ((dirtyFlags & 0x300cL) != 0) {
            r1.c_2.b(this.btnSendGuestPass, submitText);
        }
        if ((dirtyFlags & 0x3050L) != 0) {
            this.btnSendGuestPass.setVisibility(submitVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            this.layoutReceptions.setVisibility(receptionsVisibility);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            this.scrollView.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            r1.a_2.a(this.switchSmsNotification, smsNotificationEnabled);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            this.switchSmsNotification.setEnabled(smsSwitchEnabled);
        }
        if ((dirtyFlags & 0x3220L) != 0) {
            r1.a_2.a(this.switchEmailNotification, emailChecked);
        }
        if (emailEnabledDirty != 0) {
            this.switchEmailNotification.setEnabled(emailSwitchEnabled);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            r1.a_2.a(this.switchEnglishLanguage, englishLanguageEnabled);
        }
        if ((dirtyFlags & 0x3420L) != 0) {
            this.txtEmailRequiredHint.setVisibility(requiredHintVisibility);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        InviteGuestViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local; with no view model the click does nothing.
        // sourceId is not checked because this class creates only one click callback, id 4.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.submitInvitation();
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        InviteGuestViewModel viewModel = mViewModel;



        // sourceId is the id given to each CheckedChangeHandler: 3 is SMS, 2 is e-mail and 1 is
        // English language. The new checked state goes straight to the matching setter, and a null
        // view model ignores the change.
        switch(sourceId) {
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setSmsNotificationEnabled(callbackArg_1);
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setEmailNotificationEnabled(callbackArg_1);
                }
                break;
            }
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setEnglishLanguageEnabled(callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag: bits 0-11 follow the observed LiveData fields, 0x1000 the view model, 0x2000 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
