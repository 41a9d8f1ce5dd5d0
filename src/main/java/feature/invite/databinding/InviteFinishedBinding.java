/*
 * Binds the finished-invite layout. Two ClickHandler listeners, built with source ids 1 and 2, go
 * on the back and done buttons and call back into onCallbackClick, which forwards to the current
 * view model. setViewModel only stores the model, sets bit 1 and requests a rebind. The listeners
 * read the model at click time, so executeBindings attaches them only when invalidateAll's bit 2
 * is set. A null model makes clicks do nothing.
 */
package feature.invite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel;

import callback.ClickHandler;

public class InviteFinishedBinding extends InviteFinishedBindingBase implements ClickHandler.ClickCallback {

   private static final IncludedLayouts includedLayouts;
   // view id -> index in the bindings array
   private static final SparseIntArray viewIds;
   private final View.OnClickListener onClickListenerA;
   private final View.OnClickListener onClickListenerB;
   /**
    * Bit 1 marks a new view model, bit 2 a full invalidation; the constructor replaces -1 with 2.
    */
   private long dirtyFlags = -1L;

   static {
      viewIds = new SparseIntArray();
      viewIds.put(eu.dralania.swp.aota1185.R.id.scrollView, 3);
      viewIds.put(eu.dralania.swp.aota1185.R.id.finishedSecondText, 4);
      viewIds.put(eu.dralania.swp.aota1185.R.id.finishedImage, 5);
      viewIds.put(eu.dralania.swp.aota1185.R.id.finishedFirstText, 6);
      viewIds.put(eu.dralania.swp.aota1185.R.id.finishedGuestList, 7);
      includedLayouts = null;
   }

   public InviteFinishedBinding(DataBindingComponent bindingComponent, View root) {
      // Eight slots: the coordinator root at 0, the two buttons at 1 and 2, and the five ids above
      // at 3 to 7.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled = false;
      if(com.mitanix.base.BR.viewModel == variableId) {
         this.setViewModel((InviteGuestFinishedViewModel)variable);
         handled = true;
      }

      return handled;
   }

   public void setViewModel(InviteGuestFinishedViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         // Bit 1 is set for completeness, but executeBindings ignores it because nothing bound
         // depends on the model.
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(com.mitanix.base.BR.viewModel);
      super.requestRebind();
   }

   @Override
   public final void onCallbackClick(int sourceId, View view) {
      boolean hasViewModel = false;
      // Source 1 comes from the back button and calls insertCalendarEvent; source 2 comes from the
      // done button and calls finishInvitation; other ids and a null model do nothing.
      switch(sourceId) {
      case 1:
         InviteGuestFinishedViewModel backModel = this.viewModel;
         boolean backModelSet = backModel != null;
         if(backModelSet) {
            backModel.insertCalendarEvent();
         }
         break;
      case 2:
         InviteGuestFinishedViewModel doneModel = this.viewModel;
         hasViewModel = false;
         if(doneModel != null) {
            hasViewModel = true;
         }

         if(hasViewModel) {
            doneModel.finishInvitation();
         }
      }

   }

   @Override
   protected void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Listeners do not depend on the model, so they are set only on a full invalidation,
      // normally once after construction.
      if((flags & 2L) != 0L) {
         this.backButton.setOnClickListener(this.onClickListenerA);
         this.doneButton.setOnClickListener(this.onClickListenerB);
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
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   private InviteFinishedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (MaterialButton)bindings[1], (Button)bindings[2], (ImageView)bindings[5], (CoordinatorLayout)bindings[0], (NestedScrollView)bindings[3], (RecyclerView)bindings[7], (TextView)bindings[6], (TextView)bindings[4]);
      this.backButton.setTag(null);
      this.doneButton.setTag(null);
      this.coordinator.setTag(null);
      this.setRootTag(root);
      // Ids 1 and 2 match the cases in onCallbackClick; both listeners must be assigned before
      // invalidateAll schedules the pass that attaches them.
      this.onClickListenerA = new ClickHandler(this, 1);
      this.onClickListenerB = new ClickHandler(this, 2);
      this.invalidateAll();
   }
}
