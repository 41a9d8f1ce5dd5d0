/*
 * Connects nine fragment layouts to their binding classes, keyed by constants from FeatureAuthBR.
 * getDataBinder looks up a local code in layoutIds, requires the root view's tag to equal that
 * layout's "layout/..._0" string and constructs the binding; getLayoutId reverses this through the
 * TAG_LAYOUT_IDS map. The two static tables and the switch cases must list the same layouts with
 * matching strings. Variable ids are resolved against com.mitanix.base.BR, and four mappers are
 * listed as dependencies.
 */
package com.mitanix.feature_auth;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.auth.databinding.AccountVerifiedBindingImpl;
import app.auth.databinding.BuildingClarificationBindingImpl;
import app.auth.databinding.CodeVerificationBindingImpl;
import app.auth.databinding.ForbiddenEmailBindingImpl;
import app.auth.databinding.PrivacyPolicyBindingImpl;
import app.auth.databinding.SignInBinding2;
import app.auth.databinding.SignUpBinding;
import app.auth.databinding.SignUpSuccessBinding;
import app.auth.databinding.TermsBinding;

import java.util.ArrayList;
import java.util.List;

import res.ids.FeatureAuthBR;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Codes run from 1 to 9, leaving 0 for ids that layoutIds does not contain, since
   * SparseIntArray.get returns 0 on a miss.
   */
  private static final int LAYOUT_ACCOUNTVERIFIEDFRAGMENT = 1;

  private static final int LAYOUT_BUILDINGCLARIFICATIONFRAGMENT = 2;

  private static final int LAYOUT_CODEVERIFICATIONFRAGMENT = 3;

  private static final int LAYOUT_FORBIDDENEMAILFRAGMENT = 4;

  private static final int LAYOUT_PRIVACYPOLICYFRAGMENT = 5;

  private static final int LAYOUT_SIGNINFRAGMENT = 6;

  private static final int LAYOUT_SIGNUPFRAGMENT = 7;

  private static final int LAYOUT_SIGNUPSUCCESSFRAGMENT = 8;

  private static final int LAYOUT_TERMSANDCONDITIONSFRAGMENT = 9;

  /**
   * The nine slots hold the nine puts below; the keys are FeatureAuthBR constants, the same ones
   * TAG_LAYOUT_IDS maps tags to.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    layoutIds.put(FeatureAuthBR.account_verified_fragment, LAYOUT_ACCOUNTVERIFIEDFRAGMENT);
    layoutIds.put(FeatureAuthBR.building_clarification_fragment, LAYOUT_BUILDINGCLARIFICATIONFRAGMENT);
    layoutIds.put(FeatureAuthBR.code_verification_fragment, LAYOUT_CODEVERIFICATIONFRAGMENT);
    layoutIds.put(FeatureAuthBR.forbidden_email_fragment, LAYOUT_FORBIDDENEMAILFRAGMENT);
    layoutIds.put(FeatureAuthBR.privacy_policy_fragment, LAYOUT_PRIVACYPOLICYFRAGMENT);
    layoutIds.put(FeatureAuthBR.sign_in_fragment, LAYOUT_SIGNINFRAGMENT);
    layoutIds.put(FeatureAuthBR.sign_up_fragment, LAYOUT_SIGNUPFRAGMENT);
    layoutIds.put(FeatureAuthBR.sign_up_success_fragment, LAYOUT_SIGNUPSUCCESSFRAGMENT);
    layoutIds.put(FeatureAuthBR.terms_and_conditions_fragment, LAYOUT_TERMSANDCONDITIONSFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four adds, and the component_access mapper is constructed directly,
    // so that class must be compiled into this module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_access.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View view, int mLayoutId) {
    int localizedLayoutId = layoutIds.get(mLayoutId);
    // An unmapped id returns null without reading the view; a mapped id needs a non-null view
    // whose tag is set, or a RuntimeException is thrown.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns or throws, so control reaches the final return only for ids missing from
      // layoutIds.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTVERIFIEDFRAGMENT: {
          if ("layout/account_verified_fragment_0".equals(tag)) {
            return new AccountVerifiedBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for account_verified_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BUILDINGCLARIFICATIONFRAGMENT: {
          if ("layout/building_clarification_fragment_0".equals(tag)) {
            return new BuildingClarificationBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for building_clarification_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CODEVERIFICATIONFRAGMENT: {
          if ("layout/code_verification_fragment_0".equals(tag)) {
            return new CodeVerificationBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for code_verification_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FORBIDDENEMAILFRAGMENT: {
          if ("layout/forbidden_email_fragment_0".equals(tag)) {
            return new ForbiddenEmailBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for forbidden_email_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYPOLICYFRAGMENT: {
          if ("layout/privacy_policy_fragment_0".equals(tag)) {
            return new PrivacyPolicyBindingImpl(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for privacy_policy_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNINFRAGMENT: {
          // Example: a view tagged "layout/sign_in_fragment_0" and passed with
          // FeatureAuthBR.sign_in_fragment reaches code 6 and gets a SignInBinding2; the same view
          // passed with FeatureAuthBR.sign_up_fragment reaches code 7 and throws an
          // IllegalArgumentException quoting the tag.
          if ("layout/sign_in_fragment_0".equals(tag)) {
            return new SignInBinding2(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for sign_in_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNUPFRAGMENT: {
          if ("layout/sign_up_fragment_0".equals(tag)) {
            return new SignUpBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for sign_up_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNUPSUCCESSFRAGMENT: {
          if ("layout/sign_up_success_fragment_0".equals(tag)) {
            return new SignUpSuccessBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for sign_up_success_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSANDCONDITIONSFRAGMENT: {
          if ("layout/terms_and_conditions_fragment_0".equals(tag)) {
            return new TermsBinding(viewIds, view);
          }
          throw new IllegalArgumentException("The tag for terms_and_conditions_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent viewIds, View[] views, int mLayoutId) {
    // Null and empty arrays return before views[0] is read; after that only the first view's tag
    // is checked, and even a mapped id returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(mLayoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout, e.g. "layout/sign_in_fragment_0"; unknown tags give 0.
    Integer layoutId = tag == null ? null : TAG_LAYOUT_IDS.get(tag);
    // The null check guards the unboxing of the Integer; without it, a tag missing from the map
    // would raise a NullPointerException.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * This field is declared after getLayoutId, but static fields and blocks initialise in source
   * order when the class loads, so the map is filled before any method can run.
   */
  private static final java.util.Map<String, Integer> TAG_LAYOUT_IDS = new java.util.HashMap<String, Integer>();

  static {
    // These keys must match the tag strings tested in the getDataBinder switch exactly, or
    // getLayoutId and getDataBinder will disagree about a layout.
    TAG_LAYOUT_IDS.put("layout/account_verified_fragment_0", FeatureAuthBR.account_verified_fragment);
    TAG_LAYOUT_IDS.put("layout/building_clarification_fragment_0", FeatureAuthBR.building_clarification_fragment);
    TAG_LAYOUT_IDS.put("layout/code_verification_fragment_0", FeatureAuthBR.code_verification_fragment);
    TAG_LAYOUT_IDS.put("layout/forbidden_email_fragment_0", FeatureAuthBR.forbidden_email_fragment);
    TAG_LAYOUT_IDS.put("layout/privacy_policy_fragment_0", FeatureAuthBR.privacy_policy_fragment);
    TAG_LAYOUT_IDS.put("layout/sign_in_fragment_0", FeatureAuthBR.sign_in_fragment);
    TAG_LAYOUT_IDS.put("layout/sign_up_fragment_0", FeatureAuthBR.sign_up_fragment);
    TAG_LAYOUT_IDS.put("layout/sign_up_success_fragment_0", FeatureAuthBR.sign_up_success_fragment);
    TAG_LAYOUT_IDS.put("layout/terms_and_conditions_fragment_0", FeatureAuthBR.terms_and_conditions_fragment);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts bind one variable, viewModel; _all stands for every field.
    return localId == com.mitanix.base.BR.viewModel ? "viewModel" : localId == com.mitanix.base.BR._all ? "_all" : null;
  }
}
