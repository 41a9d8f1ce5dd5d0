/*
 * Binds the add-guest screen to an AddGuestViewModel. A text watcher forwards input to the model,
 * the submit button follows the model's submit-enabled LiveData, and the empty text shows only
 * when the guest list is empty and the repository's empty state is true. Three LiveData sources
 * sit in local slots 0 to 2; each change arrives in onFieldChange, sets one dirty bit and requests
 * a rebind. executeBindings snapshots and clears the bits, re-reads only the touched sources and
 * updates only dependent views.
 */
package feature.invite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.component_invite.domain.entity.Guest;
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class InviteGuestBinding extends InviteGuestBindingBase {

   private static final IncludedLayouts includedLayouts;
   // view id -> index in the bindings array
   private static final SparseIntArray viewIds;
   /**
    * Created on first need and rebound to each new model, so one watcher object is reused.
    */
   private InviteGuestBinding.GuestTextListener textListener;
   /**
    * Bit 1: empty-state data (slot 0), 2: guest list (slot 1), 4: submit-enabled (slot 2), 8: view
    * model, 16: full invalidation; 32 to 256 are set only on the local copy inside
    * executeBindings.
    */
   private long dirtyFlags = -1L;

   static {
      viewIds = new SparseIntArray();
      viewIds.put(eu.dralania.swp.aota1185.R.id.inputLayout, 4);
      viewIds.put(eu.dralania.swp.aota1185.R.id.chipGroup, 5);
      viewIds.put(eu.dralania.swp.aota1185.R.id.rvList, 6);
      viewIds.put(eu.dralania.swp.aota1185.R.id.secondGuestList, 7);
      includedLayouts = null;
   }

   public InviteGuestBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
   }

   /**
    * Handles slot 2, which executeBindings registers to the submit-enabled LiveData, so it marks
    * bit 4; any fieldId but BR._all returns false and schedules nothing.
    */
   private boolean onEmptyChanged(MutableLiveData<Boolean> data, int fieldId) {
      if(fieldId != com.mitanix.base.BR._all) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
   }

   private boolean onGuestsChanged(MutableLiveData<List<Guest>> data, int fieldId) {
      if(fieldId != com.mitanix.base.BR._all) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
         }

         return true;
      }
   }

   /**
    * Handles slot 0, which executeBindings registers to the repository's empty state, and marks
    * bit 1.
    */
   private boolean onLoadingChanged(MutableLiveData<Boolean> data, int fieldId) {
      if(fieldId != com.mitanix.base.BR._all) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
         }

         return true;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot passed to updateLiveDataRegistration; the constructor reserves
      // three, 0 to 2.
      switch(localFieldId) {
      case 0:
         return this.onLoadingChanged((MutableLiveData)object, fieldId);
      case 1:
         return this.onGuestsChanged((MutableLiveData)object, fieldId);
      case 2:
         return this.onEmptyChanged((MutableLiveData)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled = false;
      if(com.mitanix.base.BR.viewModel == variableId) {
         this.setViewModel((AddGuestViewModel)variable);
         handled = true;
      }

      return handled;
   }

   public void setViewModel(AddGuestViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         // Bit 8 makes the next pass rebind the listener and re-read the guest list and submit
         // state from the new model.
         this.dirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(com.mitanix.base.BR.viewModel);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      AddGuestViewModel model = this.viewModel;
      // 0 is View.VISIBLE; 8 further down is View.GONE.
      int emptyTextVisibility = 0;
      GuestTextListener textChangedListener;
      boolean guestsEmpty;
      boolean submitEnabled;
      // 31 covers bits 1 to 16; with none set nothing is re-read and every result stays false or
      // null.
      if((31L & flags) != 0L) {
         if((flags & 24L) != 0L && model != null) {
            GuestTextListener listener = this.textListener;
            if(listener == null) {
               listener = new GuestTextListener();
               this.textListener = listener;
            }

            textChangedListener = listener.bind(model);
         } else {
            textChangedListener = null;
         }

         // 27 is bits 1, 2, 8 and 16: the list is re-read on an empty-state change too, because
         // the empty text depends on both.
         long guestsFlags = flags & 27L;
         if(guestsFlags != 0L) {
            LiveData guestsData;
            if(model != null) {
               guestsData = model.getGuestsLiveData();
            } else {
               guestsData = null;
            }

            // Moves the slot 1 observer to the current list LiveData; a null source removes it.
            this.updateLiveDataRegistration(1, guestsData);
            List guests;
            if(guestsData != null) {
               guests = (List)guestsData.getValue();
            } else {
               guests = null;
            }

            if(guests != null) {
               guestsEmpty = guests.isEmpty();
            } else {
               // A null list counts as not empty, so the empty text stays hidden until a list
               // arrives.
               guestsEmpty = false;
            }

            if(guestsFlags != 0L) {
               if(guestsEmpty) {
                  // 256 means the list is empty and the empty state must be read below; 128
                  // records a non-empty list.
                  flags |= 256L;
               } else {
                  flags |= 128L;
               }
            }
         } else {
            guestsEmpty = false;
         }

         if((flags & 28L) != 0L) {
            LiveData canSubmitData;
            if(model != null) {
               canSubmitData = model.getSubmitEnabledLiveData();
            } else {
               canSubmitData = null;
            }

            this.updateLiveDataRegistration(2, canSubmitData);
            // safeUnbox turns null into false, so the button is disabled with no model or no value
            // yet.
            submitEnabled = ViewDataBinding.safeUnbox(canSubmitData != null ? (Boolean)canSubmitData.getValue() : null);
         } else {
            submitEnabled = false;
         }
      } else {
         textChangedListener = null;
         submitEnabled = false;
         guestsEmpty = false;
      }

      // only observed while the guest list is empty
      boolean showEmptyText;
      // Example: an empty list with empty state true sets 256, showEmptyText true and visibility
      // 0; with one guest 256 is never set, showEmptyText stays false and visibility is 8.
      if((flags & 256L) != 0L) {
         LiveData emptyStateData;
         if(model != null) {
            emptyStateData = model.getRepository().getEmptyState();
         } else {
            emptyStateData = null;
         }

         this.updateLiveDataRegistration(0, emptyStateData);
         showEmptyText = ViewDataBinding.safeUnbox(emptyStateData != null ? (Boolean)emptyStateData.getValue() : null);
      } else {
         showEmptyText = false;
      }

      if((27L & flags) != 0L) {
         if(!guestsEmpty) {
            showEmptyText = false;
         }

         if((27L & flags) != 0L) {
            // Bits 64 and 32 record the choice on the local copy only; nothing later in this pass
            // reads them.
            if(showEmptyText) {
               flags |= 64L;
            } else {
               flags |= 32L;
            }
         }

         if(showEmptyText) {
            emptyTextVisibility = 0;
         } else {
            emptyTextVisibility = 8;
         }
      }

      if((flags & 28L) != 0L) {
         this.submitButton.setEnabled(submitEnabled);
      }

      if((flags & 24L) != 0L) {
         // With a null listener, from a null model, no typed text is forwarded to any model.
         TextViewBindingAdapter.setTextWatcher(this.inputText, null, textChangedListener, null, null);
      }

      if((flags & 27L) != 0L) {
         this.emptyText.setVisibility(emptyTextVisibility);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   private InviteGuestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 1 to 3 (input, empty text, submit) are not in viewIds; slot 6 becomes guestList and
      // slot 7 is passed but not kept. The 3 reserves the LiveData slots.
      super(bindingComponent, root, 3, (MaterialButton)bindings[3], (ChipGroup)bindings[5], (TextInputLayout)bindings[4], (TextInputEditText)bindings[1], (CoordinatorLayout)bindings[0], (RecyclerView)bindings[6], (RecyclerView)bindings[7], (TextView)bindings[2]);
      this.submitButton.setTag(null);
      this.inputText.setTag(null);
      this.coordinator.setTag(null);
      this.emptyText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public static class GuestTextListener implements TextViewBindingAdapter.OnTextChanged {

      private AddGuestViewModel viewModel;


      public InviteGuestBinding.GuestTextListener bind(AddGuestViewModel model) {
         this.viewModel = model;
         // Null for a null model, so executeBindings never attaches a watcher without a model to
         // call.
         return model == null?null:this;
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
         this.viewModel.onSearchGuestNameTextChanged(text, start, before, count);
      }
   }
}
