/*
 * Registers the app's use case classes with Koin as application-wide singletons, so feature code
 * can get them from the container instead of building them. Every entry calls a no-argument
 * constructor, so Koin injects nothing into these objects here. The definitions work only after
 * domainModule is loaded into a started Koin application.
 */
package com.mitanix.swp.di.domain

import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import com.mitanix.component_parking.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_parking.domain.usecase.DeleteLicensePlateUseCase
import com.mitanix.component_parking.domain.usecase.EditLicensePlateUseCase
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdatePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdateTermsAndConditionsUseCase
import com.mitanix.feature_auth.domain.usecase.ResendVerificationCodeUseCase
import com.mitanix.feature_auth.domain.usecase.SignInUseCase
import com.mitanix.feature_auth.domain.usecase.SignUpUseCase
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdatePushTokenUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdateUserUseCase
import com.mitanix.feature_forum.domain.usecase.CreateForumCommentUseCase
import com.mitanix.feature_forum.domain.usecase.CreateForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.DeleteForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EditForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EndMarketUseCase
import com.mitanix.feature_forum.domain.usecase.ReadCommentUseCase
import com.mitanix.feature_forum.domain.usecase.RedeemSpecialOfferUseCase
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import com.mitanix.feature_profile.domain.EditProfilePhotoUseCase
import com.mitanix.feature_profile.domain.EditProfileUseCase
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import com.mitanix.feature_report.domain.usecase.CreateReportUseCase
import com.mitanix.feature_survey.domain.FillSurveyUseCase
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import org.koin.dsl.module

/**
 * Each single block is a lazy factory. Koin runs it on the first request for that type and returns
 * the same instance to every later caller, so any state a use case holds is shared by all who
 * inject it. Each entry is keyed by its concrete class, so callers must ask for that class.
 */
val domainModule = module {
    single { FinishTutorialUseCase() }
    // SignOutUseCase comes from the shared base app package, not the auth feature, but is
    // registered the same way.
    single { SignInUseCase() }
    single { SignOutUseCase() }
    single { SignUpUseCase() }
    single { ClarifyBuildingUseCase() }
    single { VerifyCodeUseCase() }
    single { ResendVerificationCodeUseCase() }
    single { ContinueAnonymouslyUseCase() }
    single { DecidePrivacyPolicyUseCase() }
    single { DecideUpdatePrivacyPolicyUseCase() }
    single { DecideUpdateTermsAndConditionsUseCase() }
    // As singletons, these forum use cases outlive any single forum screen that injects them.
    single { CreateForumItemUseCase() }
    single { EditForumItemUseCase() }
    single { DeleteForumItemUseCase() }
    single { RedeemSpecialOfferUseCase() }
    single { EndMarketUseCase() }
    single { ReadCommentUseCase() }
    single { CreateForumCommentUseCase() }
    single { CreateReportUseCase() }
    single { EditProfilePhotoUseCase() }
    single { EditProfileUseCase() }
    single { ChangeNotificationStatusUseCase() }
    single { UpdateUserUseCase() }
    single { UpdatePushTokenUseCase() }
    single { SendPollUseCase() }
    single { CreateReservationUseCase() }
    single { EditReservationUseCase() }
    single { DeleteReservationUseCase() }
    single { FillSurveyUseCase() }
    // UploadImageUseCase also comes from the base app package and is created once, so every
    // feature that injects it gets the same instance.
    single { UploadImageUseCase() }
    single { CreateInviteUseCase() }
    single { EditInviteUseCase() }
    single { DeleteInvitationUseCase() }
    single { ResendInvitationUseCase() }
    single { AddLicensePlateUseCase() }
    single { EditLicensePlateUseCase() }
    single { DeleteLicensePlateUseCase() }
    // To add a use case, import it and add another single line inside this block. Koin knows only
    // the types this lambda declares.
    single { CallElevatorUseCase() }
}
