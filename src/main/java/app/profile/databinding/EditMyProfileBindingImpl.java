/*
 * Drives the edit-profile form from the view model's LiveData through a bitmask of dirty flags.
 * Each LiveData gets a fixed slot. When one changes, onFieldChange maps the slot to its bit and a
 * rebind is requested. executeBindings then snapshots and clears the mask under the lock, re-reads
 * only the groups whose bits are set, re-registers observers for the LiveData it reads, and writes
 * the results to the views. setViewModel and invalidateAll set bits contained in every group mask,
 * and the switch's checked-change callback sends the new state back to the view model.
 */
package app.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.baseapp.domain.entity.User;
import com.mitanix.component_settings.domain.entity.Settings;
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel;

import java.util.List;

import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R.id;
import callback.CheckedChangeHandler;
import app.profile.model.ListItem;

public class EditMyProfileBindingImpl extends EditMyProfileBinding implements CheckedChangeHandler.CheckedChangeListener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to slots 11 to 19 of the array that mapBindings fills. The root and the tagged
     * views take slots 0 to 10, giving 20 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(id.formLayout, 11);
        sViewsWithIds.put(id.headerText, 12);
        sViewsWithIds.put(id.firstNameLayout, 13);
        sViewsWithIds.put(id.lastNameLayout, 14);
        sViewsWithIds.put(id.emailLayout, 15);
        sViewsWithIds.put(id.hintText, 16);
        sViewsWithIds.put(id.phoneLayout, 17);
        sViewsWithIds.put(id.countrySpinner, 18);
        sViewsWithIds.put(id.languageSpinner, 19);
    }

    /**
     * Bits: 0x1 settings, 0x2 notification list, 0x4 user, 0x8 progress, 0x10 precall flag, 0x20
     * loading state, 0x40 view model, 0x80 full invalidation. It starts with every bit set, but
     * the constructor's invalidateAll replaces that with 0x80.
     */
    private long mDirtyFlags = -1L;
    private final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Created once in the constructor with source id 1. It is attached to the switch only during a
     * pass that carries 0x80.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Maps the inflated view tree into a 20-slot array and hands it to the private constructor.
     */
    public EditMyProfileBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(
                bindingComponent, view,
                ViewDataBinding.mapBindings(
                        bindingComponent, view, 20, includes, sViewsWithIds
                )
        );
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId == 5) {
                                return onLoadingChanged((MutableLiveData<Boolean>) obj, fieldId);
                            }
                            return false;
                        }
                        return onFlaggedChanged((LiveData<Boolean>) obj, fieldId);
                    }
                    return onEnabledChanged((MutableLiveData<Boolean>) obj, fieldId);
                }
                return onUserChanged((LiveData<User>) obj, fieldId);
            }
            return onItemsChanged((MutableLiveData<List<ListItem>>) obj, fieldId);
        }
        return onSettingsChanged((LiveData<Settings>) obj, fieldId);
    }

    private boolean onLoadingChanged(MutableLiveData<Boolean> obj, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit. Notifications for any other property
        // id return false and request no rebind.
        if (fieldId != BR._all) {
            return false;
        }
        // Guards mDirtyFlags against executeBindings, which swaps it to zero under the same
        // monitor.
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onEnabledChanged(MutableLiveData<Boolean> obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onItemsChanged(MutableLiveData<List<ListItem>> obj, int fieldId) {
        // Bit 0x2 lies inside the settings mask 0xC3, so a list change also re-runs the settings
        // group and, through it, the details visibility.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onSettingsChanged(LiveData<Settings> obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onFlaggedChanged(LiveData<Boolean> obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onUserChanged(LiveData<User> obj, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean b = true;
        if (BR.viewModel == variableId) {
            setViewModel((EditMyProfileViewModel) obj);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Bit 0x40 belongs to every group mask, so the next pass re-reads all LiveData from the new
     * view model. With null, every group reads null: texts become null, flags false and the
     * details hidden.
     */
    public void setViewModel(EditMyProfileViewModel editMyProfileViewModel) {
        this.viewModel = editMyProfileViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean flag) {
        boolean b = false;
        EditMyProfileViewModel editMyProfileViewModel = this.viewModel;
        if (editMyProfileViewModel != null) {
            b = true;
        }
        if (b) {
            editMyProfileViewModel.setProgress(flag);
        }
    }

    @Override
    protected void executeBindings() {
        int baseModuleFlag;
        int detailsVisibility;
        boolean showNotificationPermission;
        long mask1;
        String surname;
        String email;
        String name;
        String profession;
        boolean flagged;
        boolean loading;
        boolean allCapsForSlg;
        boolean settingsVisibility;

        // Snapshot and reset under the lock, so a change arriving during this pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized (this) {
            mask1 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        EditMyProfileViewModel editMyProfileViewModel = this.viewModel;
        flagged = false;
        profession = null;
        name = null;
        int builtVisibility = 0;
        email = null;

        // 0xFF covers every bit that onFieldChange, setViewModel and invalidateAll can set.
        if ((0xFFL & mask1) != 0L) {
            // Runs for a settings change (0x1), a list change (0x2), a new view model (0x40) or a
            // full invalidation (0x80).
            if ((mask1 & 0xC3L) != 0L) {
                LiveData<Settings> settings = null;
                if (editMyProfileViewModel != null) {
                    settings = editMyProfileViewModel.getSettings();
                }
                // Registers the settings LiveData in slot 0 so later changes return through
                // onFieldChange. A null LiveData removes the observer from that slot.
                updateLiveDataRegistration(0, settings);
                Settings value = null;
                if (settings != null) {
                    value = settings.getValue();
                }
                if (value != null) {
                    // Becomes 1 only when both the settings value and its modules are non-null.
                    baseModuleFlag = value.getModules() != null ? 1 : 0;
                } else {
                    baseModuleFlag = 0;
                }
                if ((mask1 & 0xC3L) != 0L) {
                    // 0x800 is added here rather than by any observer, so the notification list
                    // below is read and observed only when modules exist.
                    if (baseModuleFlag != 0) {
                        mask1 |= 0x800L;
                    } else {
                        mask1 |= 0x400L;
                    }
                }
            } else {
                baseModuleFlag = 0;
            }
            if ((mask1 & 0xC4L) != 0L) {
                LiveData<User> user = null;
                if (editMyProfileViewModel != null) {
                    user = editMyProfileViewModel.getUser();
                }
                updateLiveDataRegistration(2, user);
                User value = null;
                if (user != null) {
                    value = user.getValue();
                }
                if (value != null) {
                    email = value.getEmail();
                    name = value.getName();
                    // phoneInput later receives this profession value.
                    profession = value.getProfession();
                    surname = value.getSurname();
                } else {
                    surname = null;
                    email = null;
                    name = null;
                    profession = null;
                }
            } else {
                surname = null;
                email = null;
                name = null;
                profession = null;
            }
            if ((mask1 & 0xC8L) != 0L) {
                LiveData<Boolean> progress = null;
                if (editMyProfileViewModel != null) {
                    progress = editMyProfileViewModel.getProgress();
                }
                updateLiveDataRegistration(3, progress);
                Boolean value = null;
                if (progress != null) {
                    value = (Boolean) progress.getValue();
                }
                // safeUnbox turns a null Boolean into false.
                flagged = ViewDataBinding.safeUnbox(value);
            }
            if ((mask1 & 0xC0L) != 0L) {
                boolean slgFamily = false;
                if (editMyProfileViewModel != null) {
                    // The view model only gates the read. The value itself comes from the global
                    // build configuration singleton.
                    slgFamily = com.mitanix.base.domain.BuildingConfig.INSTANCE.isSlgFamily();
                }
                if ((mask1 & 0xC0L) != 0L) {
                    if (slgFamily) {
                        mask1 |= 0x8000L;
                    } else {
                        mask1 |= 0x4000L;
                    }
                }
                // Titles are upper-cased exactly when isSlgFamily is false. With a null view model
                // slgFamily stays false, so they are upper-cased then too.
                allCapsForSlg = !slgFamily;
            } else {
                allCapsForSlg = false;
            }
            if ((mask1 & 0xD0L) != 0L) {
                LiveData<Boolean> precall = null;
                if (editMyProfileViewModel != null) {
                    precall = editMyProfileViewModel.getPrecallEnabledLiveData();
                }
                updateLiveDataRegistration(4, precall);
                Boolean value = null;
                if (precall != null) {
                    value = (Boolean) precall.getValue();
                }
                boolean precallEnabled = ViewDataBinding.safeUnbox(value);
                if ((mask1 & 0xD0L) != 0L) {
                    if (precallEnabled) {
                        mask1 |= 0x200L;
                    } else {
                        mask1 |= 0x100L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so the switch shows only while the
                // precall LiveData holds true.
                if (precallEnabled) {
                    builtVisibility = 0;
                } else {
                    builtVisibility = 8;
                }
            }
            if ((mask1 & 0xE0L) != 0L) {
                LiveData<Boolean> loadingState = null;
                if (editMyProfileViewModel != null) {
                    loadingState = editMyProfileViewModel.getLoadingState();
                }
                updateLiveDataRegistration(5, loadingState);
                Boolean value = null;
                if (loadingState != null) {
                    value = (Boolean) loadingState.getValue();
                }
                loading = ViewDataBinding.safeUnbox(value);
            } else {
                loading = false;
            }
        } else {
            surname = null;
            name = null;
            email = null;
            profession = null;
            baseModuleFlag = 0;
            loading = false;
            builtVisibility = 0;
            allCapsForSlg = false;
        }
        if ((mask1 & 0x800L) != 0L) {
            // Registers the list in slot 1 only on this path, so list changes are observed only
            // while modules exist.
            LiveData<List<ListItem>> notifications = null;
            if (editMyProfileViewModel != null) {
                notifications = editMyProfileViewModel.getNotificationPermissions();
            }
            updateLiveDataRegistration(1, notifications);
            List<ListItem> value = null;
            if (notifications != null) {
                value = (List<ListItem>) notifications.getValue();
            }
            boolean isEmpty = false;
            // A null list leaves isEmpty false and counts as non-empty. With modules present and
            // no list value, the details are shown.
            if (value != null) {
                isEmpty = value.isEmpty();
            }
            showNotificationPermission = !isEmpty;
        } else {
            showNotificationPermission = false;
        }
        // The details are shown only when the settings flag is set and the list is not empty
        if ((mask1 & 0xC3L) != 0L) {
            // Example: modules present and a two-item list give baseModuleFlag 1 and
            // showNotificationPermission true, so detailsVisibility is 0 (VISIBLE). Null modules
            // or an empty list give 8 (GONE).
            if (baseModuleFlag != 0) {
                settingsVisibility = showNotificationPermission;
            } else {
                settingsVisibility = false;
            }
            if ((mask1 & 0xC3L) != 0L) {
                if (settingsVisibility) {
                    mask1 |= 0x2000L;
                } else {
                    mask1 |= 0x1000L;
                }
            }
            if (settingsVisibility) {
                detailsVisibility = 0;
            } else {
                detailsVisibility = 8;
            }
        } else {
            // This default is never written, because the container update below uses the same 0xC3
            // guard.
            detailsVisibility = 0;
        }
        if ((mask1 & 0xE0L) != 0L) {
            // The save button is enabled exactly when the loading value is true.
            this.saveButton.setEnabled(loading);
        }
        if ((mask1 & 0xC4L) != 0L) {
            TextViewBindingAdapter.setText(this.firstNameInput, name);
            TextViewBindingAdapter.setText(this.lastNameInput, surname);
            TextViewBindingAdapter.setText(this.emailInput, email);
            TextViewBindingAdapter.setText(this.phoneInput, profession);
        }
        if ((mask1 & 0xC3L) != 0L) {
            // The container and statusText share one visibility.
            this.detailsContainer.setVisibility(detailsVisibility);
            this.statusText.setVisibility(detailsVisibility);
        }
        if ((mask1 & 0xC8L) != 0L) {
            // Writes the progress value into the switch. A user toggle returns through
            // checkListener to setProgress.
            CompoundButtonBindingAdapter.setChecked(
                    this.notificationSwitch, flagged
            );
        }
        if ((mask1 & 0xD0L) != 0L) {
            this.notificationSwitch.setVisibility(
                    builtVisibility
            );
        }
        // Only invalidateAll sets 0x80, so the listener is attached after construction and on each
        // later full invalidation, not on data changes. The null argument leaves no
        // attribute-change listener.
        if ((mask1 & 0x80L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(
                    this.notificationSwitch, this.checkListener, null
            );
        }
        if ((mask1 & 0xC0L) != 0L) {
            // setAllCaps exists from API level 14, so older builds skip it.
            if (ViewDataBinding.getBuildSdkInt() >= 14) {
                this.titleText.setAllCaps(allCapsForSlg);
                this.subtitleText.setAllCaps(allCapsForSlg);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is waiting for executeBindings.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x80, which every group mask contains. The next pass
            // therefore rewrites every view and reattaches the switch listener.
            mDirtyFlags = (long) 128;
        }
        requestRebind();
    }

    private EditMyProfileBindingImpl(DataBindingComponent bindingComponent, View view, Object[] arr) {
        // Slot 0 is the root scroll view, 1 to 10 the tagged views and 11 to 19 the id-mapped
        // views. The cast order must match the base constructor. 6 is the number of observable
        // slots that onFieldChange handles.
        super(
                bindingComponent, view, 6,
                (Button) arr[10],
                (TextInputEditText) arr[3],
                (TextInputEditText) arr[1],
                (TextInputEditText) arr[2],
                (TextInputLayout) arr[15],
                (TextInputLayout) arr[13],
                (TextInputLayout) arr[14],
                (TextInputLayout) arr[17],
                (TextInputEditText) arr[4],
                (ConstraintLayout) arr[11],
                (LinearLayout) arr[9],
                (AppCompatSpinner) arr[18],
                (AppCompatSpinner) arr[19],
                (SwitchMaterial) arr[7],
                (TextView) arr[5],
                (TextView) arr[16],
                (TextView) arr[12],
                (TextView) arr[6],
                (TextView) arr[8]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.saveButton.setTag(null);
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        this.emailInput.setTag(null);
        this.phoneInput.setTag(null);
        this.detailsContainer.setTag(null);
        androidx.core.widget.NestedScrollView nestedScrollView = (NestedScrollView) arr[0];
        this.scrollView = nestedScrollView;
        nestedScrollView.setTag(null);
        this.notificationSwitch.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        // Links this binding to the root view so it can be found from the view later.
        setRootTag(view);
        // Must exist before the first binding pass, which attaches it to the switch.
        this.checkListener = new CheckedChangeHandler(this, 1);
        // Schedules the first full pass so the views show the view model's initial state.
        invalidateAll();
    }
}
