/*
 * Drives the final step of a reservation form, where the user answers add-on fields or a free-text
 * additional-info question and then submits. Form state lives in an injected
 * ReservationFormViewModel: its editInput picks edit or create mode, and its fields, message and
 * productDetail feed both the screen and the request. submit validates the answers, copies them
 * onto the matching use-case input and launches the create or edit use case. Each result becomes
 * either a navigator status call carrying the reservation as JSON or a posted error, while the
 * events stream tells the screen when input is invalid.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import app.domain.reservation.ReservationAddOnField
import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import app.reservation.mapper.ReservationJsonMapper
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import sync.SyncCallbacks

/**
 * View model for the additional info screen
 */
class AdditionalInfoViewModel(arguments: Bundle) : BaseSwpFragmentViewModel() {
    /**
     * Holds the form state this view model reads and writes, including the inputs, the message and
     * the add-on fields.
     */
    private val reservationData: ReservationFormViewModel by inject()
    private val createUseCase: CreateReservationUseCase by inject()
    private val editUseCase: EditReservationUseCase by inject()
    private val navigator: SyncCallbacks by inject()
    override val loadingState = MutableLiveData<Boolean>(true)

    /**
     * Evaluated once, on first access, so a later change to editInput does not switch the mode.
     */
    private val editMode: Boolean by lazy { reservationData.editInput.value != null }

    private val editInput = reservationData.editInput
    private val createInput = reservationData.createInput
    val productDetail = reservationData.productDetail

    val additionalInfo = reservationData.message

    val addOnFields = reservationData.fields
    /**
     * Yields null when there is no product or the product has no additionalInfoQuestion; otherwise
     * the question goes through analyticsTracker.toMarkdown.
     */
    val productMarkdown: LiveData<Spanned> = Transformations.map(productDetail) { product: ReservationProduct? ->
        product?.additionalInfoQuestion?.let { analyticsTracker.toMarkdown(it) }
    }

    /**
     * Receives a non-null Any() when submit finds invalid input, and null after each text change.
     */
    val events = NewValueLiveData<Any>()

    override val screenName = "ContentEvents"

    init {
        // Hands both use cases' loading streams to the base class, so a request from either mode
        // is tracked.
        observeAllProgress(createUseCase.loading, editUseCase.loading)
    }

    /**
     * Flattens one level only: top-level fields first, then each field's direct subfields,
     * whatever the field's value. For example, two top fields where the first has three subfields
     * give five entries, and sub-subfields are left out.
     */
    fun getAllAddOnFields(): List<ReservationAddOnField> {
        return mutableListOf<ReservationAddOnField>().apply {
            addOnFields.value?.let { addAll(it) }
            addOnFields.value?.forEach { field ->
                addAll(field.fields ?: return@forEach)
            }
        }
    }

    /**
     * Only the text is used; it is stored as the message, and a null event follows every change.
     */
    fun onAdditionalInfoChanged(additionalInfo: CharSequence, start: Int, before: Int, count: Int) {
        reservationData.message.postValue(additionalInfo.toString())
        events.postValue(null)
    }

    fun submit() {
        // With add-on fields present, only fields is set on the input; additionalInfoText is not
        // touched in this branch.
        if (addOnFields.value?.isNotEmpty() == true) {
            // The first field that is missing a required value or is invalid stops the submit, and
            // the screen is told to invalidate.
            val invalidField =
                getAllAddOnFields().firstOrNull { it.isMissingRequired() || it.isInvalid() }
            if (invalidField == null) {
                if (editMode) {
                    // Without an edit input, nothing is sent and no event is posted.
                    val editFormInput = editInput.value ?: return
                    // Only the top-level list is passed, because buildAddOnFields recurses into
                    // enabled toggles itself.
                    editFormInput.fields =
                        addOnFields.value?.let { buildAddOnFields(it) }

                    editReservation(editFormInput)
                } else {
                    val createFormInput = createInput.value ?: return
                    createFormInput.fields =
                        addOnFields.value?.let { buildAddOnFields(it) }

                    createReservation(createFormInput)
                }
            } else {
                // Trigger input invalidation
                events.postValue(Any())
            }
        } else {
            // With no add-on fields, required additional info is validated before the request;
            // optional additional info is sent as entered.
            productDetail.value?.run {
                // A null or blank message, such as "  ", posts an invalidation instead of sending.
                if (isAdditionalInfoRequired) {
                    reservationData.message.value?.let {
                        if (it.isNotBlank()) {
                            if (editMode) {
                                editInput.value?.let { editFormInput ->
                                    editFormInput.additionalInfoText = it
                                    editReservation(editFormInput)
                                }
                            } else {
                                createInput.value?.let { createFormInput ->
                                    createFormInput.additionalInfoText = it
                                    createReservation(createFormInput)
                                }
                            }
                        } else {
                            // Trigger input invalidation
                            events.postValue(Any())
                        }
                    } ?: run {
                        // Trigger input invalidation
                        events.postValue(Any())
                    }
                } else {
                    // For optional info, a null message leaves additionalInfoText unchanged, while
                    // an empty string is sent as entered.
                    val message = reservationData.message.value
                    if (editMode) {
                        editInput.value?.let { editFormInput ->
                            message?.let { editFormInput.additionalInfoText = it }
                            editReservation(editFormInput)
                        }
                    } else {
                        createInput.value?.let { createFormInput ->
                            message?.let { createFormInput.additionalInfoText = it }
                            createReservation(createFormInput)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one outcome per result: a string resource for nothing selected or a connection
     * failure, a navigator status for success, or the exception's message. An error whose message
     * is null posts nothing.
     */
    private fun createReservation(input: CreateReservationUseCase.Input) {
        createUseCase.launch(input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected -> {
                    postErrorCode(ReservationStrings.nothingSelectedError)
                }

                is CreateReservationUseCase.CreateReservationResult.Success -> {
                    // Show reservation status screen
                    navigator.setStatus(
                        ReservationJsonMapper.toJson(result.reservation),
                        editMode
                    )
                }

                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed -> {
                    postErrorCode(
                        ReservationStrings.connectionError
                    )
                }

                is CreateReservationUseCase.CreateReservationResult.Error -> {
                    // Show error message
                    result.exception.message?.run { postMessage(this) }
                }
            }
        }
    }

    /**
     * Mirrors createReservation using the edit use case's Result types, and passes editMode to the
     * navigator in the same way.
     */
    private fun editReservation(input: EditReservationUseCase.Input) {
        editUseCase.launch(input) { result ->
            when (result) {
                is EditReservationUseCase.Result.FramesNotSelected -> {
                    postErrorCode(ReservationStrings.nothingSelectedError)
                }

                is EditReservationUseCase.Result.Success -> {
                    // Show reservation status screen
                    navigator.setStatus(
                        ReservationJsonMapper.toJson(result.reservation),
                        editMode
                    )
                }

                is EditReservationUseCase.Result.ConnectionFailed -> {
                    postErrorCode(ReservationStrings.connectionError)
                }

                is EditReservationUseCase.Result.Error -> {
                    // Show error message
                    result.exception.message?.run { postMessage(this) }
                }
            }
        }
    }

    // Map add on fields to json
    private fun buildAddOnFields(addOnFields: List<ReservationAddOnField>): List<CreateEditReservationAddOnFieldJson> {
        // Maps each field to its id, a normalised value and, for an enabled toggle, its mapped
        // subfields. For example, a text field "  ", a toggle true with one subfield, and a toggle
        // false give "", the toggle with one child, and the toggle with fields null.
        return mutableListOf<CreateEditReservationAddOnFieldJson>().apply {
            addOnFields.forEach { field ->
                val addOnValue =
                    if (listOf(ReservationAddOnFieldType.TEXT_FIELD, ReservationAddOnFieldType.TEXT_AREA).contains(
                            field.type
                        )
                    ) {
                        // Make sure value is not null
                        if (field.value != null) {
                            // Blank text becomes "", while non-blank text keeps its original value
                            // untrimmed; a null text value also becomes "".
                            if (field.value?.toString()?.isBlank() == true) "" else field.value
                        } else {
                            ""
                        }
                    } else {
                        // Values of non-text types pass through unchanged, including null.
                        field.value
                    }

                // Parse subfields
                val subFields = if (field.type == ReservationAddOnFieldType.TOGGLE
                    && field.value?.toString()?.toBooleanStrictOrNull() == true
                ) {
                    // Reached only when the value's string form is exactly "true"; "True" or "1"
                    // fail toBooleanStrictOrNull, so no subfields are sent for them.
                    field.fields?.let { buildAddOnFields(it) }
                } else {
                    null
                }

                // Add current field
                add(
                    CreateEditReservationAddOnFieldJson(
                        id = field.id,
                        value = addOnValue,
                        fields = subFields
                    )
                )
            }
        }
    }
}
