/*
 * Holds the view ids the auth screens' bindings look up, in alphabetical order. Each constant is
 * the app's R.id value under the same name, so it always equals R's own value. A view id that no
 * layout declares any more stops this class from compiling, so layout and constant must change
 * together.
 */
package res.ids;

import eu.dralania.swp.aota1185.R;

/**
 * The view ids the auth screens' bindings look up (R.id of the app under the names the bindings use).
 */
public final class ViewIds {
   public static final int bodyText = R.id.bodyText;
   public static final int buildingSubtitleText = R.id.buildingSubtitleText;
   public static final int captionText = R.id.captionText;
   public static final int codeDescriptionText = R.id.codeDescriptionText;
   public static final int codeHelperText = R.id.codeHelperText;
   public static final int codeInput = R.id.codeInput;
   public static final int codeTitleText = R.id.codeTitleText;
   public static final int confirmPasswordInput = R.id.confirmPasswordInput;
   public static final int confirmPasswordLayout = R.id.confirmPasswordLayout;
   public static final int declineButton = R.id.declineButton;
   public static final int emailLayout = R.id.emailLayout;
   public static final int emailText = R.id.emailText;
   public static final int firstSpinner = R.id.firstSpinner;
   public static final int headerText = R.id.headerText;
   public static final int illustrationImage = R.id.illustrationImage;
   /**
    * image, message and title are generic names. Android gives one value to each id name in the
    * app, so R.id.title here is the same value the survey start binding maps to its title view.
    */
   public static final int image = R.id.image;
   public static final int inputLayout = R.id.inputLayout;
   public static final int message = R.id.message;
   public static final int passwordLayout = R.id.passwordLayout;
   public static final int policyBodyText = R.id.policyBodyText;
   public static final int resendText = R.id.resendText;
   public static final int scrollView = R.id.scrollView;
   public static final int secondSpinner = R.id.secondSpinner;
   public static final int selectDescriptionText = R.id.selectDescriptionText;
   public static final int selectHeaderText = R.id.selectHeaderText;
   public static final int submitButton = R.id.submitButton;
   public static final int thirdSpinner = R.id.thirdSpinner;
   public static final int title = R.id.title;
}
