/*
 * Binds the menu's user row to three LiveData values from the view model. isSignedIn shows the
 * avatar row, isSignedOut shows the action row, and the user supplies the name and email texts.
 * Each LiveData change or setViewModel call sets a dirty bit under the instance lock and requests
 * a rebind. executeBindings clears the bits, re-reads only the values whose bits are set,
 * re-registers their observers and updates the views. Clicks on the two rows arrive with source
 * ids 1 and 2 and are forwarded to the view model.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.domain.entity.User;
import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.OnClickListener;
import eu.dralania.swp.aota1185.R;
import app.resources.CommonValues;

public class MenuUserItemBindingImpl extends MenuUserItemBinding implements OnClickListener.OnClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 5 to 8 are found by view id. Slots 0 to 4 (root, avatar row, name text, email text,
   * action row) are located by their tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * The dirty bits are: 0x1 the isSignedIn LiveData changed, 0x2 isSignedOut changed, 0x4 the user
   * changed, 0x8 the view model was set, and 0x10 a full invalidation. The starting value of -1
   * keeps hasPendingBindings true until invalidateAll resets it.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootRow;


  private final View.OnClickListener mSecondClickListener;

  private final View.OnClickListener mFirstClickListener;

  static {
    sViewsWithIds.put(R.id.iv_arrow, 5);
    sViewsWithIds.put(R.id.pb_logout_progress, 6);
    sViewsWithIds.put(R.id.iv_action_icon, 7);
    sViewsWithIds.put(R.id.tv_name, 8);
  }

  public MenuUserItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private MenuUserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // There are three observed fields. Local ids 0, 1 and 2 hold the isSignedIn, isSignedOut and
    // getUser LiveData that executeBindings registers.
    super(bindingComponent, root, 3
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[4]
        , (ProgressBar) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    avatarRow.setTag(null);
    actionRow.setTag(null);
    this.rootRow = (LinearLayout) bindings[0];
    this.rootRow.setTag(null);
    emailText.setTag(null);
    nameText.setTag(null);
    setRootTag(root);
    // Source ids 1 and 2 are the values onClick switches on. Both listeners are created once and
    // are attached to the rows whenever bit 0x10 is set.
    mSecondClickListener = new OnClickListener(this, 2);
    mFirstClickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 16L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFirstVisible((LiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeSecondVisible((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeUser((MutableLiveData<User>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFirstVisible(LiveData<Boolean> FirstVisible, int fieldId) {
    // A change reported as CommonValues.NONE sets bit 0x1 and returns true, so a rebind is
    // requested; any other field id is ignored.
    if (fieldId == CommonValues.NONE) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondVisible(LiveData<Boolean> SecondVisible, int fieldId) {
    if (fieldId == CommonValues.NONE) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUser(MutableLiveData<User> User, int fieldId) {
    if (fieldId == CommonValues.NONE) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // An unrecognized id returns false. A recognized id whose value is of another type throws
      // ClassCastException.
      if (CommonValues.DEFAULT_INDEX == variableId) {
        setViewModel((BaseMenuViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(BaseMenuViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    // Notifies property observers and then asks for a deferred rebind. Bit 0x8 makes the next pass
    // re-read all three LiveData values.
    notifyPropertyChanged(CommonValues.DEFAULT_INDEX);
    super.requestRebind();
  }
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        BaseMenuViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click that arrives before a view model is set, or after it has been set to null, does
        // nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


          viewModel.onProfileClick();
        }
        break;
      }
      case 2: {
        BaseMenuViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


          viewModel.onSignInClick();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    LiveData<Boolean> firstVisible = null;
    User userUserDataValue = null;
    int firstVisibleViewVISIBLEViewGONE = 0;
    int secondVisibleViewVISIBLEViewGONE = 0;
    String nameTextValue = null;
    String emailTextValue = null;
    BaseMenuViewModel viewModel = this.viewModel;
    LiveData<Boolean> secondVisible = null;
    LiveData<User> userUserLiveData = null;
    long dirtyFlags1 = dirtyFlags;

    if ((dirtyFlags1 & 0x1fL) != 0) {


        // The mask 0x19 is 0x10 | 0x8 | 0x1. A full invalidation, a new view model, or a change of
        // isSignedIn itself each cause isSignedIn to be re-read.
        if ((dirtyFlags1 & 0x19L) != 0) {

              if (viewModel != null) {
                firstVisible = viewModel.isSignedIn();
              }
              // Moves the observer for slot 0 to the current LiveData. With a null view model the
              // call gets null, which drops the old observation.
              updateLiveDataRegistration(0, firstVisible);


              // safeUnbox turns a null LiveData or a null value into false. For example, a
              // LiveData still holding null sets the avatar row to GONE; only true makes it
              // VISIBLE.
              firstVisibleViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(firstVisible != null ? firstVisible.getValue() : null) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags1 & 0x1aL) != 0) {

              if (viewModel != null) {
                secondVisible = viewModel.isSignedOut();
              }
              updateLiveDataRegistration(1, secondVisible);


              secondVisibleViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(secondVisible != null ? secondVisible.getValue() : null) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags1 & 0x1cL) != 0) {

              if (viewModel != null) {
                userUserLiveData = viewModel.getUser();
              }
              updateLiveDataRegistration(2, userUserLiveData);


              if (userUserLiveData != null) {
                userUserDataValue = userUserLiveData.getValue();
              }

              // With no view model or no user, both strings stay null and the two text views are
              // set to null.
              if (userUserDataValue != null) {
                emailTextValue = userUserDataValue.getEmail();
                nameTextValue = userUserDataValue.getName();
              }
        }
    }

    // the 0x10 bit is only set by invalidateAll, so the listeners are attached once
    if ((dirtyFlags1 & 0x10L) != 0) {
      this.avatarRow.setOnClickListener(mFirstClickListener);
      this.actionRow.setOnClickListener(mSecondClickListener);
    }
    if ((dirtyFlags1 & 0x19L) != 0) {
      this.avatarRow.setVisibility(firstVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags1 & 0x1aL) != 0) {
      this.actionRow.setVisibility(secondVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags1 & 0x1cL) != 0) {
      // The texts only change when 0x1c = 0x10 | 0x8 | 0x4 matches, so a change that affects only
      // visibility leaves them untouched.
      TextViewBindingAdapter.setText(this.emailText, emailTextValue);
      TextViewBindingAdapter.setText(this.nameText, nameTextValue);
    }
  }
}
