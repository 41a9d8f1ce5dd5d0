/*
 * Registers, in one Koin module, how each screen's view model is built, so that screens can obtain
 * them through Koin's view model lookup. Some entries build the view model inline from values the
 * caller passes at lookup, either a phone taken by position or a Bundle taken by destructuring.
 * The rest hand the job to a Definition or Factory object from this package. Each entry is keyed
 * by the view model's type, so a lookup must name the type and, where the entry reads parameters,
 * supply them in the order it expects.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_auth.ui.viewmodel.AccountVerifiedViewModel
import com.mitanix.feature_auth.ui.viewmodel.ForgotPasswordViewModel
import com.mitanix.feature_auth.ui.viewmodel.PasswordViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import com.mitanix.feature_survey.ui.viewmodel.SurveyFinishedViewModel
import com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionViewModel
import com.mitanix.feature_survey.ui.viewmodel.SurveyQuestionnaireViewModel
import com.mitanix.feature_survey.ui.viewmodel.SurveyStartViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Only after this module is loaded into Koin at startup can any of these entries be resolved.
 */
val viewModelModule = module {

    // Here the definition is read from the object's instance property, while the next entry passes
    // its factory object itself, so that object must itself be usable as a Koin definition
    // function.
    viewModel(definition = SignInViewModelDefinition.instance)

    viewModel(definition = CodeVerificationViewModelFactory)

    // params.get(0) reads the first value given at lookup by index, so the caller must pass the
    // phone first, and a lookup without parameters cannot build this view model.
    viewModel { params -> ForgotPasswordViewModel(phone = params.get(0)) }

    viewModel { params -> PasswordViewModel(phone = params.get(0)) }

    viewModel(definition = SignUpViewModelDefinition)

    // A block with no parameters ignores anything the caller passes, so view models registered
    // this way receive no screen arguments.
    viewModel { AccountVerifiedViewModel() }

    // The destructuring takes the first lookup parameter and casts it to Bundle, so passing
    // something else first makes the cast, and with it the lookup, fail.
    viewModel { (bundle: Bundle) -> TermsAndConditionsViewModel(arguments = bundle) }

    viewModel { CanteenListViewModel() }

    viewModel { (bundle: Bundle) -> CanteenDetailViewModel(arguments = bundle) }

    viewModel {
        CreateReportViewModel()
    }

    viewModel {
        CreateReportSuccessViewModel()
    }

    viewModel { (bundle: Bundle) -> ProductDetailViewModel(arguments = bundle) }

    viewModel { ProductListViewModel() }

    viewModel { (bundle: Bundle) -> ReservationSuccessViewModel(arguments = bundle) }

    viewModel { (bundle: Bundle) -> EditReservationViewModel(arguments = bundle) }

    viewModel { (bundle: Bundle) -> AdditionalInfoViewModel(arguments = bundle) }

    viewModel { MyProfileViewModel() }

    viewModel { EditMyProfileViewModel() }

    viewModel { MyReservationListViewModel() }

    viewModel { TutorialViewModel() }

    viewModel { NewTutorialViewModel() }

    // Same Bundle pattern as the entries above, but here the Bundle goes in as the first
    // positional constructor argument instead of a named one.
    viewModel { (mBundle: Bundle) -> SurveyStartViewModel(mBundle) }

    viewModel { SurveyFinishedViewModel() }

    viewModel { (mBundle: Bundle) -> SurveyQuestionViewModel(mBundle) }

    viewModel { (mBundle: Bundle) -> SurveyQuestionnaireViewModel(mBundle) }

    // The other view models, each created by its own Definition or Factory in this package.
    viewModel(definition = AboutAppViewModelDefinition.instance)
    // Koin's viewModel entries create a new instance only when the requesting screen's view model
    // store holds none of that type, so a retained view model is reused rather than rebuilt on
    // each lookup.
    viewModel(definition = AboutMainboardViewModelFactory)
    viewModel(definition = AboutViewModelDefinition.instance)
    viewModel(definition = AccessCardViewModelDefinition.instance)
    viewModel(definition = AccessViewModelDefinition.instance)
    viewModel(definition = AddGuestViewModelDefinition.instance)
    viewModel(definition = AgendaViewModelFactory)
    viewModel(definition = AmenitiesFilterViewModelDefinition.instance)
    viewModel(definition = AmenitiesMapViewModelDefinition.instance)
    viewModel(definition = BuildingClarificationViewModelFactory)
    viewModel(definition = BuildingInfoViewModelDefinition.instance)
    viewModel(definition = CanteenItemViewModelFactory)
    viewModel(definition = ContentBlockDetailViewModelDefinition.instance)
    // Entries without .instance, as here, pass the Definition object itself, which therefore has
    // to be a Koin definition function for its view model type.
    viewModel(definition = CreateEditForumItemViewModelDefinition)
    viewModel(definition = DashboardViewModelFactory)
    viewModel(definition = DeveloperModeViewModelDefinition)
    viewModel(definition = ElevatorEditViewModelDefinition.instance)
    viewModel(definition = ElevatorListViewModelDefinition.instance)
    viewModel(definition = EventDetailViewModelFactory)
    viewModel(definition = EventListViewModelFactory)
    viewModel(definition = EventListsViewModelFactory)
    viewModel(definition = ForbiddenEmailViewModelDefinition)
    viewModel(definition = ForumDetailViewModelDefinition)
    viewModel(definition = ForumListViewModelDefinition)
    viewModel(definition = ForumListsViewModelDefinition)
    viewModel(definition = ForumWidgetViewModelDefinition.instance)
    viewModel(definition = GalleryViewModelDefinition)
    viewModel(definition = GuideDetailViewModelDefinition.instance)
    viewModel(definition = GuideListViewModelDefinition.instance)
    viewModel(definition = InviteGuestFinishedViewModelDefinition.instance)
    viewModel(definition = InviteGuestViewModelDefinition.instance)
    viewModel(definition = MainboardViewModelFactory)
    viewModel(definition = MenuViewModelFactory)
    viewModel(definition = MetricsDetailViewModelDefinition.instance)
    viewModel(definition = MyInvitationListViewModelFactory)
    viewModel(definition = NeighbourDetailViewModelFactory)
    viewModel(definition = NeighbourListViewModelFactory)
    viewModel(definition = NeighbourListsViewModelFactory)
    viewModel(definition = NotificationConfigViewModelFactory)
    viewModel(definition = OfflineScreenViewModelDefinition)
    viewModel(definition = ParkingViewModelFactory)
    viewModel(definition = PollItemViewModelFactory)
    viewModel(definition = PrivacyPolicyViewModelDefinition.instance)
    viewModel(definition = ProfileViewModelFactory)
    viewModel(definition = PublicTransportViewModelFactory)
    viewModel(definition = RetailerDetailViewModelDefinition.instance)
    viewModel(definition = RetailerListViewModelDefinition.instance)
    // A view model type registered here resolves only through its own Definition or Factory, so
    // any lookup parameters it needs are whatever that object reads.
    viewModel(definition = SignUpSuccessViewModelDefinition)
}
