/*
 * Binds the invite-guest screen's views to an InviteGuestViewModel through Android data binding.
 * The constructor maps the inflated layout into view fields, creates the switch and click
 * listeners, and schedules a full rebind. LiveData changes arrive through onFieldChange, which
 * sets one dirty bit per observed field, while setViewModel and invalidateAll set bits 12 and 13.
 * executeBindings later takes and clears those bits under the object lock, reads only the
 * view-model values whose bits are set, and updates only the matching views. The listeners send
 * switch toggles and cancel-button clicks back to the view model.
 */
package feature.invite.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitanix.baseapp.ui.view.view.DateTimePicker;
import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.component_invite.domain.entity.CompanySettingsAllAsVips;
import com.mitanix.component_invite.domain.entity.Guest;
import com.mitanix.component_invite.domain.entity.Invitation;
import com.mitanix.component_invite.domain.entity.Reception;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel;

import java.util.List;

public class InviteGuestBinding2 extends InviteGuestScreenBindingBase implements callback.CheckedChangeHandler.CheckedChangeListener, callback.ClickHandler.ClickCallback {
   /**
    * No included layouts, so mapBindings gets null here.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps view ids to slots in the bindings array for views that have no binding expressions but
    * are still exposed as fields.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * Each switch listener carries its own source id (1, 2 or 3), which
    * _internalCallbackOnCheckedChanged uses to choose the view-model setter.
    */
   private final CompoundButton.OnCheckedChangeListener mOnCheckedChange2;
   private final CompoundButton.OnCheckedChangeListener mOnCheckedChange1;
   private final View.OnClickListener mOnClick;
   private final CompoundButton.OnCheckedChangeListener mOnCheckedChange3;
   /**
    * Bits 0 to 11 match LiveData local fields 0 to 11, bit 12 (0x1000) marks a new view model and
    * bit 13 (0x2000) a full invalidation; higher bits are only ever set on the local copy inside
    * executeBindings. Guarded by synchronized(this).
    */
   private long mDirtyFlags;

   static {
      sIncludes
         = null;
      sViewsWithIds
         = new SparseIntArray();
      // Slots 12 to 17 follow slots 0 to 11, which the layout tags fill, so the 18 passed to
      // mapBindings covers indices 0 through 17.
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.divider, 12);
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.labelText, 13);
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.guestListRv, 14);
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.descriptionText, 15);
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.invitationDateTime, 16);
      sViewsWithIds.put(eu.dralania.swp.aota1185.R.id.receptionChipGroup, 17);
   }

   public InviteGuestBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // mapBindings walks the inflated tree once and returns the views indexed by slot; the
      // private constructor casts each slot to its field type.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
   }

   private InviteGuestBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 12 passed as localFieldCount is the number of LiveData slots that onFieldChange and
      // updateLiveDataRegistration use, 0 through 11.
      super(bindingComponent, root, 12, (MaterialButton)bindings[3], (MaterialButton)bindings[11], (ChipGroup)bindings[17], (DateTimePicker)bindings[16], (ImageView)bindings[7], (View)bindings[12], (ConstraintLayout)bindings[2], (LinearLayout)bindings[5], (OfflineScreenView)bindings[0], (NestedScrollView)bindings[1], (RecyclerView)bindings[14], (SwitchMaterial)bindings[8], (SwitchMaterial)bindings[6], (SwitchMaterial)bindings[9], (TextView)bindings[4], (TextView)bindings[13], (TextView)bindings[15], (TextView)bindings[10]);
      // Marks everything dirty while construction runs; invalidateAll at the end replaces this
      // with bit 13 alone.
      this.mDirtyFlags = -1L;
      // Clears the tags the layout used to locate these views, so the views carry no binding
      // marker after mapping.
      this.saveButton.setTag(null);
      this.cancelButton.setTag(null);
      this.backImage.setTag(null);
      this.container.setTag(null);
      this.extraLayout.setTag(null);
      this.offlineView.setTag(null);
      this.scrollView.setTag(null);
      this.firstSwitch.setTag(null);
      this.secondSwitch.setTag(null);
      this.thirdSwitch.setTag(null);
      this.titleText.setTag(null);
      this.subtitleText.setTag(null);
      // Attaches this binding to the root view so the binding can later be found from that view.
      this.setRootTag(root);
      // Listeners are created after the view fields are assigned because the handlers call back
      // into this object.
      this.mOnCheckedChange2 = new callback.CheckedChangeHandler(this, 2);
      this.mOnCheckedChange1 = new callback.CheckedChangeHandler(this, 1);
      this.mOnClick = new callback.ClickHandler(this, 4);
      this.mOnCheckedChange3 = new callback.CheckedChangeHandler(this, 3);
      // Schedules the first executeBindings with bit 13 set, which recomputes every group and
      // attaches the listeners.
      this.invalidateAll();
   }

   /**
    * Each onChange handler sets the dirty bit for its local field only when the notification is
    * for BR._all, which is how LiveData changes are reported, and returns whether it marked
    * anything. This one covers field 7, which executeBindings registers from getLoadingState.
    */
   private boolean onChangeIsLoading(MutableLiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 5, registered from getCompanySettingsLiveData; bit 32 reruns the settings block and
    * every view that depends on settingOn or settingOff.
    */
   private boolean onChangeSelectedGuest(MutableLiveData<CompanySettingsAllAsVips> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeIsSending(MutableLiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 3, registered from getGuestListLiveData; bit 8 recomputes the guest count, the save
    * text and the cancel text.
    */
   private boolean onChangeReceptions(LiveData<List<Guest>> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeIsEditing(MutableLiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 8, registered from getSmsNotificationLiveData; bit 256 only re-applies the first
    * switch's checked state.
    */
   private boolean onChangeHasSelection(LiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeIsChecked(LiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 512L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 2, registered from getSelectedInvitationLiveData; bit 4 re-picks the cancel-button text
    * and the second switch's enabled state.
    */
   private boolean onChangeSelectedReception(MutableLiveData<Invitation> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 1, registered from getEnglishLanguageLiveData; bit 2 only re-applies the third switch's
    * checked state.
    */
   private boolean onChangeIsBusy(LiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Field 0, registered from getReceptionsList; bit 1 recomputes the extraLayout visibility.
    */
   private boolean onChangeReceptionsList(MutableLiveData<List<Reception>> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeIsVisible(LiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeIsEnabled(LiveData<Boolean> data, int fieldId) {
      if(fieldId == com.mitanix.base.BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 2048L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Dispatches a LiveData change by local field id to the handler that sets that field's dirty
    * bit; an unknown id returns false, so no rebind is requested.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeReceptionsList((MutableLiveData)object, fieldId);
      case 1:
         return this.onChangeIsBusy((LiveData)object, fieldId);
      case 2:
         return this.onChangeSelectedReception((MutableLiveData)object, fieldId);
      case 3:
         return this.onChangeReceptions((LiveData)object, fieldId);
      case 4:
         return this.onChangeIsVisible((LiveData)object, fieldId);
      case 5:
         return this.onChangeSelectedGuest((MutableLiveData)object, fieldId);
      case 6:
         return this.onChangeIsEditing((MutableLiveData)object, fieldId);
      case 7:
         return this.onChangeIsLoading((MutableLiveData)object, fieldId);
      case 8:
         return this.onChangeHasSelection((LiveData)object, fieldId);
      case 9:
         return this.onChangeIsChecked((LiveData)object, fieldId);
      case 10:
         return this.onChangeIsSending((MutableLiveData)object, fieldId);
      case 11:
         return this.onChangeIsEnabled((LiveData)object, fieldId);
      default:
         return false;
      }
   }

   /**
    * Only BR.viewModel is accepted; any other variable id returns false and leaves the binding
    * unchanged.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled;
      if(com.mitanix.base.BR.viewModel == variableId) {
         this.setViewModel((InviteGuestViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Sets bit 12, which every group mask in executeBindings includes (0x1000 through 0x3fff), so a
    * new model re-reads all values and re-registers every observer. A null model makes each group
    * fall back to its defaults.
    */
   public void setViewModel(InviteGuestViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         this.mDirtyFlags |= 0x1000L;
      }

      this.notifyPropertyChanged(com.mitanix.base.BR.viewModel);
      super.requestRebind();
   }

   /**
    * Routes a switch toggle by the listener's source id: 1 to the email setter, 2 to the SMS
    * setter, 3 to the English-language setter. Nothing happens when no view model is set or the id
    * is any other value.
    */
   @Override
   public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
      boolean modelPresent = false;
      if(sourceId != 1) {
         if(sourceId != 2) {
            if(sourceId == 3) {
               InviteGuestViewModel model = this.viewModel;
               if(model != null) {
                  modelPresent = true;
               }

               if(modelPresent) {
                  model.setEnglishLanguageEnabled(checked);
               }
            }
         } else {
            InviteGuestViewModel model = this.viewModel;
            boolean hasModel = modelPresent;
            if(model != null) {
               hasModel = true;
            }

            if(hasModel) {
               model.setSmsNotificationEnabled(checked);
            }
         }
      } else {
         InviteGuestViewModel model = this.viewModel;
         boolean hasModel = modelPresent;
         if(model != null) {
            hasModel = true;
         }

         if(hasModel) {
            model.setEmailNotificationEnabled(checked);
         }
      }

   }

   /**
    * Only the cancel button gets this listener, and it calls submitInvitation whatever sourceId is
    * passed; with no view model the click is ignored.
    */
   @Override
   public final void onCallbackClick(int sourceId, View view) {
      InviteGuestViewModel model = this.viewModel;
      boolean hasModel;
      if(model != null) {
         hasModel = true;
      } else {
         hasModel = false;
      }

      if(hasModel) {
         model.submitInvitation();
      }

   }

   /**
    * Copies and clears the dirty bits under the lock, so changes arriving during the rebind set
    * fresh bits for the next pass instead of being lost. Each group reads its values only when its
    * mask matches, and then adds branch bits to the local copy that later groups test. The view
    * setters at the end run under the same masks.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      InviteGuestViewModel model = this.viewModel;
      boolean multipleBuildings = false;
      boolean canInvite;
      boolean severalGuests;
      boolean settingOff;
      boolean loading;
      boolean englishEnabled;
      int vipVisibility;
      int extraLayoutVisibility;
      String saveButtonText;
      boolean showOnlyMode;
      boolean settingOn;
      int scrollViewVisibility;
      int titleVisibility;
      int permissionVisibility;
      int buildingsVisibility;
      int editableVisibility;
      boolean guestsPresent;
      boolean smsEnabled;
      boolean editable;
      // 0x3fff covers all twelve field bits plus bits 12 and 13; when none is set, every value
      // takes a default and no setter below matches.
      if((0x3fffL & dirtyFlags) != 0L) {
         // The receptions group reruns when field 0 changes or the model is replaced or
         // invalidated (0x3000).
         long receptionsFlags = dirtyFlags & 0x3001L;
         if(receptionsFlags != 0L) {
            LiveData receptionsData;
            if(model != null) {
               receptionsData = model.getReceptionsList();
            } else {
               receptionsData = null;
            }

            // Registering before reading means a later change to this LiveData reports field 0; a
            // null argument drops the observer.
            this.updateLiveDataRegistration(0, receptionsData);
            List receptions;
            if(receptionsData != null) {
               receptions = (List)receptionsData.getValue();
            } else {
               receptions = null;
            }

            // A null list counts as 0 items. With 0 or 1 item extraLayout becomes GONE (8); with 2
            // or more it is VISIBLE (0).
            boolean severalReceptions = (receptions != null ? receptions.size() : 0) > 1;
            if(receptionsFlags != 0L) {
               dirtyFlags |= severalReceptions ? 2097152L : 1048576L;
            }

            if(!severalReceptions) {
               extraLayoutVisibility = 8;
            } else {
               extraLayoutVisibility = 0;
            }
         } else {
            extraLayoutVisibility = 0;
         }

         // These values come from plain getters, not LiveData, so they refresh only on
         // setViewModel or invalidateAll.
         long modelFlags = dirtyFlags & 0x3000L;
         if(modelFlags != 0L) {
            Boolean permissionFlag;
            boolean vipSettingsEnabled;
            boolean readOnlyBuilding;
            if(model != null) {
               permissionFlag = model.getPermissionFlag();
               multipleBuildings = model.isMultipleBuildings();
               vipSettingsEnabled = model.isVipSettingsEnabled();
               readOnlyBuilding = model.isReadOnlyBuilding();
               showOnlyMode = model.isShowOnlyMode();
            } else {
               vipSettingsEnabled = false;
               readOnlyBuilding = false;
               permissionFlag = null;
               showOnlyMode = false;
            }

            // safeUnbox turns a null flag into false, so a null permission flag hides backImage
            // and the second switch.
            boolean hasPermission = ViewDataBinding.safeUnbox(permissionFlag);
            editable = !showOnlyMode;
            if(modelFlags != 0L) {
               dirtyFlags |= multipleBuildings ? 131072L : 65536L;
            }

            if((dirtyFlags & 0x3000L) != 0L) {
               dirtyFlags |= vipSettingsEnabled ? 2251799813685248L : 1125899906842624L;
            }

            if((dirtyFlags & 0x3000L) != 0L) {
               dirtyFlags |= readOnlyBuilding ? 32768L : 16384L;
            }

            if((dirtyFlags & 0x3000L) != 0L) {
               if(editable) {
                  dirtyFlags |= 0x200000000000L;
               } else {
                  dirtyFlags |= 0x100000000000L;
               }
            }

            // 0 and 8 are View.VISIBLE and View.GONE. For example multipleBuildings true shows
            // thirdSwitch, and readOnlyBuilding true hides titleText.
            buildingsVisibility = multipleBuildings ? 0 : 8;
            vipVisibility = vipSettingsEnabled ? 0 : 8;
            titleVisibility = readOnlyBuilding ? 8 : 0;
            editableVisibility = editable ? 0 : 8;
            if((dirtyFlags & 0x3000L) != 0L) {
               dirtyFlags |= hasPermission ? 34359738368L : 17179869184L;
            }

            permissionVisibility = hasPermission ? 0 : 8;
         } else {
            // These defaults are not applied, because their setters below also require 0x3000.
            permissionVisibility = 0;
            vipVisibility = 0;
            titleVisibility = 0;
            buildingsVisibility = 0;
            editableVisibility = 0;
            editable = false;
            showOnlyMode = false;
         }

         if((dirtyFlags & 0x3002L) != 0L) {
            LiveData<Boolean> englishData;
            if(model != null) {
               englishData = model.getEnglishLanguageLiveData();
            } else {
               englishData = null;
            }

            this.updateLiveDataRegistration(1, englishData);
            englishEnabled = ViewDataBinding.safeUnbox(englishData != null ? englishData.getValue() : null);
         } else {
            englishEnabled = false;
         }

         // 0x300c includes field 2 as well as field 3, so a change of the selected invitation
         // alone still recomputes the guest count that chooses the cancel-button text.
         long guestFlags = dirtyFlags & 0x300cL;
         if(guestFlags != 0L) {
            LiveData<List<Guest>> guestsData;
            if(model != null) {
               guestsData = model.getGuestListLiveData();
            } else {
               guestsData = null;
            }

            this.updateLiveDataRegistration(3, guestsData);
            List<Guest> guests;
            if(guestsData != null) {
               guests = guestsData.getValue();
            } else {
               guests = null;
            }

            int guestCount;
            if(guests != null) {
               guestCount = guests.size();
            } else {
               guestCount = 0;
            }

            severalGuests = guestCount > 1;
            if(guestFlags != 0L) {
               // The branch bit tells the invitation block below whether to resolve the one-guest
               // or the several-guests text.
               if(severalGuests) {
                  dirtyFlags |= 0x800000000000L;
               } else {
                  dirtyFlags |= 0x400000000000L;
               }
            }

            // The save text depends only on the guest list and the model (0x3008). For example 0
            // guests gives saveWithoutGuests and 3 guests gives saveWithGuests.
            long saveTextFlags = dirtyFlags & 0x3008L;
            if(saveTextFlags != 0L) {
               boolean hasGuests = guestCount > 0;
               if(saveTextFlags != 0L) {
                  dirtyFlags |= hasGuests ? 2147483648L : 1073741824L;
               }

               Resources resources;
               int textId;
               if(hasGuests) {
                  resources = this.saveButton.getResources();
                  textId = eu.dralania.swp.aota1185.R.string.saveWithGuests;
               } else {
                  resources = this.saveButton.getResources();
                  textId = eu.dralania.swp.aota1185.R.string.saveWithoutGuests;
               }

               saveButtonText = resources.getString(textId);
            } else {
               saveButtonText = null;
            }
         } else {
            saveButtonText = null;
            severalGuests = false;
         }

         // 0x3050 reruns this group for field 4, field 6 or a model change, because the
         // cancel-button visibility below uses canInvite.
         long canInviteFlags = dirtyFlags & 0x3050L;
         if(canInviteFlags != 0L) {
            LiveData<Boolean> canInviteData;
            if(model != null) {
               canInviteData = model.getCanInviteLiveData();
            } else {
               canInviteData = null;
            }

            this.updateLiveDataRegistration(4, canInviteData);
            canInvite = ViewDataBinding.safeUnbox(canInviteData != null ? canInviteData.getValue() : null);
            if(canInviteFlags != 0L) {
               // 0x2000000 is what makes the editing value be read further down; when canInvite is
               // false that read is skipped.
               if(canInvite) {
                  dirtyFlags |= 0x2000000L;
               } else {
                  dirtyFlags |= 0x1000000L;
               }
            }

            if((dirtyFlags & 0x3010L) != 0L) {
               dirtyFlags |= canInvite ? 8796093022208L : 4398046511104L;
            }

            // scrollView is hidden only when field 4 or the model is dirty and canInvite is false;
            // a rerun caused only by field 6 leaves 0 here, but the scrollView setter does not run
            // then.
            if((dirtyFlags & 0x3010L) != 0L && !canInvite) {
               scrollViewVisibility = 8;
            } else {
               scrollViewVisibility = 0;
            }
         } else {
            canInvite = false;
            scrollViewVisibility = 0;
         }

         // 0x3624 adds fields 2, 9 and 10, since the cancel-button text, the email switch and the
         // subtitle all consume settingOn or settingOff.
         if((dirtyFlags & 0x3624L) != 0L) {
            LiveData settingData;
            if(model != null) {
               settingData = model.getCompanySettingsLiveData();
            } else {
               settingData = null;
            }

            this.updateLiveDataRegistration(5, settingData);
            CompanySettingsAllAsVips setting;
            if(settingData != null) {
               setting = (CompanySettingsAllAsVips)settingData.getValue();
            } else {
               setting = null;
            }

            // A null settings object or a null value both unbox to false, which treats the setting
            // as off.
            boolean settingValue = ViewDataBinding.safeUnbox(setting != null ? setting.getValue() : null);
            if((dirtyFlags & 0x3620L) != 0L) {
               settingOn = settingValue;
               if((dirtyFlags & 0x3420L) != 0L) {
                  // 0x800000 causes the dialog-seen LiveData (field 10) to be read only when the
                  // setting is on.
                  if(settingOn) {
                     dirtyFlags |= 0x800000L;
                  } else {
                     dirtyFlags |= 0x400000L;
                  }
               }

               if((dirtyFlags & 0x3220L) != 0L) {
                  // When the setting is off, 0x10000000000 causes the email LiveData (field 9) to
                  // be read; when it is on, the second switch is checked regardless.
                  if(settingOn) {
                     dirtyFlags |= 0x20000000000L;
                  } else {
                     dirtyFlags |= 0x10000000000L;
                  }
               }
            } else {
               settingOn = false;
            }

            long settingFlags = dirtyFlags & 0x3024L;
            if(settingFlags != 0L) {
               settingOff = !settingValue;
               if(settingFlags != 0L) {
                  // settingOff sets 0x2000000000000, which makes editable be recomputed below even
                  // if the model-level block did not run.
                  dirtyFlags |= settingOff ? 562949953421312L : 281474976710656L;
               }
            } else {
               settingOff = false;
            }
         } else {
            settingOff = false;
            settingOn = false;
         }

         if((dirtyFlags & 0x3080L) != 0L) {
            LiveData loadingData;
            if(model != null) {
               loadingData = model.getLoadingState();
            } else {
               loadingData = null;
            }

            this.updateLiveDataRegistration(7, loadingData);
            loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean)loadingData.getValue() : null);
         } else {
            loading = false;
         }

         if((dirtyFlags & 0x3100L) != 0L) {
            LiveData<Boolean> smsData;
            if(model != null) {
               smsData = model.getSmsNotificationLiveData();
            } else {
               smsData = null;
            }

            this.updateLiveDataRegistration(8, smsData);
            smsEnabled = ViewDataBinding.safeUnbox(smsData != null ? smsData.getValue() : null);
         } else {
            smsEnabled = false;
         }

         if((dirtyFlags & 0x3800L) != 0L) {
            LiveData<Boolean> guestsPresentData;
            if(model != null) {
               guestsPresentData = model.getGuestsPresentLiveData();
            } else {
               guestsPresentData = null;
            }

            this.updateLiveDataRegistration(11, guestsPresentData);
            guestsPresent = ViewDataBinding.safeUnbox(guestsPresentData != null ? guestsPresentData.getValue() : null);
         } else {
            guestsPresent = false;
         }
      } else {
         // Nothing relevant is dirty, so these values are placeholders; every setter below is
         // guarded by a mask that is also unset.
         guestsPresent = false;
         loading = false;
         saveButtonText = null;
         smsEnabled = false;
         extraLayoutVisibility = 0;
         permissionVisibility = 0;
         vipVisibility = 0;
         titleVisibility = 0;
         editableVisibility = 0;
         scrollViewVisibility = 0;
         buildingsVisibility = 0;
         settingOn = false;
         englishEnabled = false;
         editable = false;
         showOnlyMode = false;
         canInvite = false;
         settingOff = false;
         severalGuests = false;
      }

      Invitation invitation;
      LiveData invitationData;
      String oneGuestText;
      String severalGuestsText;
      // the cancel button text depends on whether an invitation is selected
      if((dirtyFlags & 0xc00000000000L) != 0L) {
         if(model != null) {
            invitationData = model.getSelectedInvitationLiveData();
         } else {
            invitationData = null;
         }

         this.updateLiveDataRegistration(2, invitationData);
         if(invitationData != null) {
            invitation = (Invitation)invitationData.getValue();
         } else {
            invitation = null;
         }

         boolean hasInvitation = invitation != null;
         // Branch bits record whether an invitation exists; bit 0x8000000000 decides whether the
         // no-invitation check near the end runs.
         if((dirtyFlags & 0x400000000000L) != 0L) {
            dirtyFlags |= hasInvitation ? 536870912L : 268435456L;
         }

         if((dirtyFlags & 0x800000000000L) != 0L) {
            dirtyFlags |= hasInvitation ? 137438953472L : 68719476736L;
         }

         if((dirtyFlags & 0x400000000000L) != 0L) {
            Resources resources;
            int textId;
            if(hasInvitation) {
               resources = this.cancelButton.getResources();
               textId = eu.dralania.swp.aota1185.R.string.updateInvitationOneGuest;
            } else {
               resources = this.cancelButton.getResources();
               textId = eu.dralania.swp.aota1185.R.string.createInvitationOneGuest;
            }

            // Example: one guest and a selected invitation give updateInvitationOneGuest; with no
            // invitation, createInvitationOneGuest.
            oneGuestText = resources.getString(textId);
         } else {
            oneGuestText = null;
         }

         if((dirtyFlags & 0x800000000000L) != 0L) {
            if(hasInvitation) {
               severalGuestsText = this.cancelButton.getResources().getString(eu.dralania.swp.aota1185.R.string.updateInvitationSeveralGuests);
            } else {
               severalGuestsText = this.cancelButton.getResources().getString(eu.dralania.swp.aota1185.R.string.createInvitationSeveralGuests);
            }
         } else {
            severalGuestsText = null;
         }
      } else {
         severalGuestsText = null;
         oneGuestText = null;
         invitationData = null;
         invitation = null;
      }

      boolean editing;
      if((dirtyFlags & 0x2000000L) != 0L) {
         LiveData editingData;
         if(model != null) {
            editingData = model.getDescriptionReadLiveData();
         } else {
            editingData = null;
         }

         // Reached only when canInvite is true, so field 6 is observed only while inviting is
         // allowed.
         this.updateLiveDataRegistration(6, editingData);
         editing = ViewDataBinding.safeUnbox(editingData != null ? (Boolean)editingData.getValue() : null);
      } else {
         editing = false;
      }

      boolean emailEnabled;
      if((dirtyFlags & 0x10000000000L) != 0L) {
         LiveData<Boolean> emailData;
         if(model != null) {
            emailData = model.getEmailNotificationLiveData();
         } else {
            emailData = null;
         }

         this.updateLiveDataRegistration(9, emailData);
         emailEnabled = ViewDataBinding.safeUnbox(emailData != null ? emailData.getValue() : null);
      } else {
         emailEnabled = false;
      }

      boolean dialogSeen;
      if((dirtyFlags & 0x800000L) != 0L) {
         LiveData dialogSeenData;
         if(model != null) {
            dialogSeenData = model.getCompanySettingsDialogSeenLiveData();
         } else {
            dialogSeenData = null;
         }

         this.updateLiveDataRegistration(10, dialogSeenData);
         dialogSeen = ViewDataBinding.safeUnbox(dialogSeenData != null ? (Boolean)dialogSeenData.getValue() : null);
      } else {
         dialogSeen = false;
      }

      // editable defaults to false when the model block was skipped; recomputing it here keeps the
      // email-switch rule correct after a settings-only change.
      if((dirtyFlags & 0x2000000000000L) != 0L) {
         if(model != null) {
            showOnlyMode = model.isShowOnlyMode();
         }

         editable = !showOnlyMode;
         if((dirtyFlags & 0x3000L) != 0L) {
            if(editable) {
               dirtyFlags |= 0x200000000000L;
            } else {
               dirtyFlags |= 0x100000000000L;
            }
         }
      }

      long subtitleFlags = dirtyFlags & 0x3420L;
      int subtitleVisibility;
      if(subtitleFlags != 0L) {
         // With the setting off, dialog seen is treated as false, so the subtitle shows only when
         // the setting is on and the dialog-seen value is true.
         if(!settingOn) {
            dialogSeen = false;
         }

         if(subtitleFlags != 0L) {
            dirtyFlags |= dialogSeen ? 134217728L : 67108864L;
         }

         if(!dialogSeen) {
            subtitleVisibility = 8;
         } else {
            subtitleVisibility = 0;
         }
      } else {
         subtitleVisibility = 0;
      }

      long editingFlags = dirtyFlags & 0x3050L;
      if(editingFlags != 0L) {
         // Example: canInvite false forces editing false, so the cancel button is hidden whatever
         // field 6 holds.
         if(!canInvite) {
            editing = false;
         }

         if(editingFlags != 0L) {
            // editing true sets 0x200000000, which recomputes editable below before the
            // cancel-button visibility uses it.
            dirtyFlags |= editing ? 8589934592L : 4294967296L;
         }
      } else {
         editing = false;
      }

      boolean emailChecked;
      if((dirtyFlags & 0x3220L) != 0L) {
         // Example: setting on gives checked true even when the email value is false; setting off
         // passes the email value through.
         emailChecked = settingOn ? true : emailEnabled;
      } else {
         emailChecked = false;
      }

      // When the guest count is not above 1 the one-guest text is used, otherwise the
      // several-guests text; null is never applied, because the setter uses the same mask.
      String cancelButtonText = (dirtyFlags & 0x300cL) != 0L ? !severalGuests ? oneGuestText : severalGuestsText : null;
      long emailSwitchFlags = dirtyFlags & 0x3024L;
      boolean settingOffAndEditable;
      if(emailSwitchFlags != 0L) {
         if(settingOff) {
            settingOffAndEditable = editable;
         } else {
            settingOffAndEditable = false;
         }

         if(emailSwitchFlags != 0L) {
            // Only when the setting is off and the screen is editable does 0x8000000000 trigger
            // the selected-invitation check.
            dirtyFlags |= settingOffAndEditable ? 549755813888L : 274877906944L;
         }
      } else {
         settingOffAndEditable = false;
      }

      boolean noInvitation;
      if((dirtyFlags & 0x8000000000L) != 0L) {
         // Re-registers field 2 so the selected invitation stays observed; with no model it falls
         // back to the value read earlier.
         LiveData currentInvitationData = model != null ? model.getSelectedInvitationLiveData() : invitationData;
         this.updateLiveDataRegistration(2, currentInvitationData);
         if((currentInvitationData != null ? (Invitation)currentInvitationData.getValue() : invitation) == null) {
            noInvitation = true;
         } else {
            noInvitation = false;
         }
      } else {
         noInvitation = false;
      }

      if((dirtyFlags & 0x200000000L) != 0L) {
         editable = !(model != null ? model.isShowOnlyMode() : showOnlyMode);
         if((dirtyFlags & 0x3000L) != 0L) {
            if(editable) {
               dirtyFlags |= 0x200000000000L;
            } else {
               dirtyFlags |= 0x100000000000L;
            }
         }
      }

      long cancelVisibilityFlags = dirtyFlags & 0x3050L;
      int cancelButtonVisibility;
      if(cancelVisibilityFlags != 0L) {
         boolean showCancelButton;
         // The cancel button is VISIBLE only when editing and editable are both true; for example
         // editing true with showOnlyMode true gives GONE.
         if(editing) {
            showCancelButton = editable;
         } else {
            showCancelButton = false;
         }

         if(cancelVisibilityFlags != 0L) {
            dirtyFlags |= showCancelButton ? 524288L : 262144L;
         }

         cancelButtonVisibility = showCancelButton ? 0 : 8;
      } else {
         cancelButtonVisibility = 0;
      }

      long emailEnabledFlags = dirtyFlags & 0x3024L;
      // The second switch is enabled only when its mask is dirty, the setting is off, the screen
      // is editable and no invitation is selected; selecting any invitation disables it.
      boolean emailSwitchEnabled = emailEnabledFlags == 0L || !settingOffAndEditable ? false : noInvitation;
      if((dirtyFlags & 0x3008L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, saveButtonText);
      }

      // Applies all model-derived states together, because they all come from the same getters
      // read under 0x3000.
      if((dirtyFlags & 0x3000L) != 0L) {
         this.saveButton.setVisibility(editableVisibility);
         this.backImage.setVisibility(permissionVisibility);
         this.extraLayout.setEnabled(editable);
         this.firstSwitch.setVisibility(vipVisibility);
         this.secondSwitch.setVisibility(permissionVisibility);
         this.thirdSwitch.setEnabled(editable);
         this.thirdSwitch.setVisibility(buildingsVisibility);
         this.titleText.setVisibility(titleVisibility);
      }

      if((0x3080L & dirtyFlags) != 0L) {
         // The cancel button's enabled state follows the value of getLoadingState directly.
         this.cancelButton.setEnabled(loading);
      }

      // listeners are only attached on the first full rebind
      if((0x2000L & dirtyFlags) != 0L) {
         this.cancelButton.setOnClickListener(this.mOnClick);
         // Source id 2 goes to firstSwitch, 1 to secondSwitch and 3 to thirdSwitch; this wiring
         // decides which view-model setter each toggle reaches.
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstSwitch, this.mOnCheckedChange2, null);
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondSwitch, this.mOnCheckedChange1, null);
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thirdSwitch, this.mOnCheckedChange3, null);
      }

      if((dirtyFlags & 0x300cL) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, cancelButtonText);
      }

      if((dirtyFlags & 0x3050L) != 0L) {
         this.cancelButton.setVisibility(cancelButtonVisibility);
      }

      if((dirtyFlags & 0x3001L) != 0L) {
         this.extraLayout.setVisibility(extraLayoutVisibility);
      }

      if((dirtyFlags & 0x3010L) != 0L) {
         this.scrollView.setVisibility(scrollViewVisibility);
      }

      if((0x3100L & dirtyFlags) != 0L) {
         // firstSwitch shows the SMS value, and its listener (source 2) writes toggles back
         // through setSmsNotificationEnabled.
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstSwitch, smsEnabled);
      }

      if((0x3800L & dirtyFlags) != 0L) {
         // firstSwitch can be used only while the field-11 value is true; a null value unboxes to
         // false and disables it.
         this.firstSwitch.setEnabled(guestsPresent);
      }

      if((dirtyFlags & 0x3220L) != 0L) {
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondSwitch, emailChecked);
      }

      if(emailEnabledFlags != 0L) {
         // Uses the same mask that guarded emailSwitchEnabled, so a placeholder false is never
         // applied.
         this.secondSwitch.setEnabled(emailSwitchEnabled);
      }

      if((0x3002L & dirtyFlags) != 0L) {
         // thirdSwitch reflects the field-1 value, and its listener (source 3) writes back through
         // setEnglishLanguageEnabled.
         androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thirdSwitch, englishEnabled);
      }

      if((dirtyFlags & 0x3420L) != 0L) {
         this.subtitleText.setVisibility(subtitleVisibility);
      }
   }

   /**
    * Any remaining dirty bit, including one set after the last rebind started, means a rebind is
    * still pending.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }

         return false;
      }
   }

   /**
    * Sets only bit 13 (8192), which every group mask includes; it replaces any other pending bits
    * and attaches the listeners on the next pass.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 8192L;
      }

      this.requestRebind();
   }
}
