/*
 * Gives the auth screens' layout resources a fixed set of names. Each constant copies the app's
 * R.layout value under the same name, one per fragment layout, so comparing a layout id against
 * these constants compares it against R itself. Renaming or removing a layout file stops this
 * class from compiling.
 */
package res.ids;

import eu.dralania.swp.aota1185.R;

/**
 * The auth screens' layouts (R.layout of the app), as the auth module's data binder mapper names them.
 */
public final class FeatureAuthBR {
   public static final int account_verified_fragment = R.layout.account_verified_fragment;
   public static final int building_clarification_fragment = R.layout.building_clarification_fragment;
   public static final int code_verification_fragment = R.layout.code_verification_fragment;
   public static final int forbidden_email_fragment = R.layout.forbidden_email_fragment;
   public static final int privacy_policy_fragment = R.layout.privacy_policy_fragment;
   public static final int sign_in_fragment = R.layout.sign_in_fragment;
   public static final int sign_up_fragment = R.layout.sign_up_fragment;
   public static final int sign_up_success_fragment = R.layout.sign_up_success_fragment;
   public static final int terms_and_conditions_fragment = R.layout.terms_and_conditions_fragment;
}
