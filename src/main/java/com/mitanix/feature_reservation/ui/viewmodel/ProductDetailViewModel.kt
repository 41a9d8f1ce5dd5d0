/*
 * Runs a reservation product detail screen. It reads the product id, the reservation id and the
 * frames of an existing reservation from the fragment arguments, loads the product and its time
 * frames through injected repositories, and tracks which contiguous frames the user has picked.
 * The frames repository's list is filtered, sorted and used to seed a selection. Each selection
 * change becomes an interval, and an interval on a new day moves the repository's selected date
 * and refetches. The frame list and the selection both feed a mediator that rebuilds the adapter
 * items. Submitting turns the selection's start and end into create or edit input, which goes
 * either to the shared form store or straight to a use case.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.util.ifBothNotNull
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.data.ReservationProductRepository
import app.domain.reservation.ReservationFrame
import app.reservation.mapper.ReservationFrameJsonMapper
import app.reservation.mapper.ReservationFrameMapper
import app.reservation.mapper.ReservationJsonMapper
import eu.dralania.swp.aota1185.R.string as ReservationStrings
import reservation.ui.ReservationFramesAdapter
import sync.SyncCallbacks
import app.BaseApp
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.MutableInterval
import java.util.Comparator

/**
 * Arguments may be null, and every read from them then falls back to 0 or null.
 */
internal class ProductDetailViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    override val screenName: String = "ContentEvents"
    /**
     * Product id passed to both repositories, to the use case inputs and to analytics.
     */
    private var reservationItemId: Long
    /**
     * Lazy because it reads reservationId, which init assigns only after this one.
     */
    private val isEditMode: Lazy<Boolean>
    private val reservationId: Long
    /**
     * Frames of the reservation being edited, decoded from JSON strings; null when the argument is
     * absent.
     */
    private val reservationFrames: List<ReservationFrame>?
    private val selectedFramesLiveData: MutableLiveData<Set<ReservationFrame>?>
    /**
     * Set from the selection, or seeded by prepareProduct and selectDefaultInterval; its start day
     * decides which day's frames are fetched.
     */
    private val selectedIntervalLiveData: MutableLiveData<MutableInterval>
    private val createUseCase: Lazy<CreateReservationUseCase>
    private val editUseCase: Lazy<EditReservationUseCase>
    private val reservationNotifier: Lazy<SyncCallbacks>
    private val productRepository: Lazy<ReservationProductRepository>
    private val framesRepository: Lazy<ReservationFramesRepository>
    /**
     * Shared form store that receives the loaded product and any input that still needs extra
     * fields.
     */
    private val reservationStateStore: Lazy<ReservationFormViewModel>
    /**
     * The same object as the frames repository's fetchingState, reused here as a writable Boolean
     * stream.
     */
    private val editableLiveData: MutableLiveData<Boolean>
    private val isSimpleMode: Boolean
    private val reservationProductLiveData: LiveData<ReservationProduct?>
    private val descriptionLiveData: LiveData<Spanned?>
    private val compliantTextLiveData: LiveData<String?>
    private val hasDescriptionLiveData: LiveData<Boolean>
    private val reservationFrameListLiveData: LiveData<List<ReservationFrame>?>
    /**
     * Adapter rows, rebuilt whenever either the loaded frame list or the selection emits.
     */
    private val adapterFramesLiveData: MediatorLiveData<List<ReservationFramesAdapter.ReservationFrameItem>>
    /**
     * Holds the free frame picked by default, so the user's first tap replaces it instead of
     * extending a range from it.
     */
    private var selectedFrame: ReservationFrame? = null

    init {
        // Bundle.getLong returns 0 for a missing key, and a null bundle also gives 0, so a missing
        // id reads as 0.
        this.reservationItemId = this.arguments?.getLong("productReservationItemId") ?: 0L
        // Evaluated on first use, after reservationId is assigned below; for example, id 42 gives
        // edit mode and 0 gives create mode.
        this.isEditMode = lazy { this.reservationId > 0L }
        this.reservationId = this.arguments?.getLong("reservationId") ?: 0L
        // Each string is parsed to JSON first and then mapped to a frame.
        this.reservationFrames = (this.arguments?.getStringArray("reservationFramesJson"))
            ?.map { ReservationFrameJsonMapper.map(json = it) }
            ?.map { ReservationFrameMapper.map(json = it) }
        this.selectedFramesLiveData = MutableLiveData<Set<ReservationFrame>?>()
        // Observed without a lifecycle owner, so every selection change recomputes the interval
        // whether or not a screen is observing.
        this.selectedFramesLiveData.observeForever { selectedFrames ->
            this.onSelectedFramesChanged(selectedFrames)
        }
        this.selectedIntervalLiveData = MutableLiveData<MutableInterval>()
        this.selectedIntervalLiveData.observeForever { interval -> this.onIntervalChanged(interval) }
        this.createUseCase = inject<CreateReservationUseCase>()
        this.editUseCase = inject<EditReservationUseCase>()
        this.reservationNotifier = inject<SyncCallbacks>()
        // The parameter lambda calls isEditMode(), which forces the lazy flag; reservationId is
        // already set by then.
        this.productRepository = inject<ReservationProductRepository> {
            parametersOf(
                reservationItemId,
                isEditMode()
            )
        }
        this.framesRepository = inject<ReservationFramesRepository> {
            parametersOf(
                reservationItemId
            )
        }
        this.reservationStateStore = inject<ReservationFormViewModel>()
        // Unchecked cast; it only works if the repository really exposes a
        // MutableLiveData<Boolean>.
        this.editableLiveData = @Suppress("UNCHECKED_CAST") (this.framesRepository.value.fetchingState as MutableLiveData<Boolean>)
        this.isSimpleMode = DateTimeUtils.isDeviceTimezone()
        // Transformations.map runs only while this result is observed, so prepareProduct and its
        // side effects run once per product emission while the UI watches.
        this.reservationProductLiveData =
            Transformations.map(this.productRepository.value.itemData) { it?.let { prepareProduct(it) } }
        this.descriptionLiveData =
            Transformations.map(this.productRepository.value.itemData) { toDescriptionSpanned(it) }
        this.compliantTextLiveData =
            Transformations.map(this.productRepository.value.itemData) { buildCompliantText(it) }
        this.hasDescriptionLiveData =
            Transformations.map(this.productRepository.value.itemData) { hasDescriptionText(it) }
        // Each new frame list from the repository is passed through loadFramesForSelection, which
        // also updates the selection as a side effect.
        this.reservationFrameListLiveData =
            Transformations.switchMap(this.framesRepository.value.listData) { loadFramesForSelection(it) }
        this.adapterFramesLiveData =
            MediatorLiveData<List<ReservationFramesAdapter.ReservationFrameItem>>()
        observeAllProgress(
            this.createUseCase.value.loading,
            this.editUseCase.value.loading
        )
        this.adapterFramesLiveData.addSource(this.reservationFrameListLiveData) { frames ->
            this.onFramesLoaded(frames)
        }
        this.adapterFramesLiveData.addSource(this.selectedFramesLiveData) { selectedFrames ->
            this.onSelectionUpdated(selectedFrames)
        }
    }

    /**
     * Renders the product annotation through analyticsTracker.toMarkdown; null when there is no
     * product or no annotation.
     */
    private fun toDescriptionSpanned(it: ReservationProduct?): Spanned? {
        return if (it != null) {
            val description = (it).annotation
            if (description != null) {
                this.analyticsTracker.toMarkdown(description)
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Null when the product has no company name; otherwise the localized compliance string filled
     * with that name.
     */
    private fun buildCompliantText(it: ReservationProduct?): String? {
        return it?.company?.name?.let { companyName ->
            BaseApp.instance.getString(
                ReservationStrings.COMPLIANT_TEXT,
                companyName
            )
        }
    }

    /**
     * Checks the company name, not the annotation; a null product or blank name gives false.
     */
    private fun hasDescriptionText(it: ReservationProduct?): Boolean {
        return !it?.company?.name.isNullOrEmpty()
    }

    /**
     * Keeps only frames that end after now, sorted by start, and picks the starting selection
     * before handing the list on.
     */
    private fun loadFramesForSelection(result: List<ReservationFrame>?): LiveData<List<ReservationFrame>?> {
        val sortedFrames = result
            ?.filter { frame -> frame.to.isAfterNow }
            ?.sortedWith(FrameStartComparator())

        val editFrameFrom = this.reservationFrames?.firstOrNull()?.from
        val firstFrameFrom = sortedFrames?.firstOrNull()?.from

        // ifBothNotNull returns the lambda's result. The same-date branch returns Unit from
        // postValue and the other returns null, so a different day, or a missing edited or loaded
        // frame, falls through to the defaults. For example, an edited frame at 09:00 and a first
        // loaded frame at 08:00 on the same day select the edited frames.
        editFrameFrom.ifBothNotNull(firstFrameFrom) { editFrameDateTime, reservationFrameDateTime ->
            if (DateTimeUtils.isSameDate(
                    editFrameDateTime,
                    reservationFrameDateTime
                )
            ) {
                // A hash set loses the frame order; readers that need it, such as
                // getStartEndFromSelection, sort again.
                this.selectedFramesLiveData.postValue(this.reservationFrames?.toHashSet())
            } else {
                null
            }
        } ?: run {
            //Default values
            if (sortedFrames.isNullOrEmpty()) {
                this.selectedFramesLiveData.postValue(null)
            } else {
                // LinkedHashSet keeps insertion order, which onFrameClicked relies on when it
                // reads first().
                val newValue = LinkedHashSet<ReservationFrame>()
                sortedFrames.firstOrNull { frame -> frame.status == ReservationStatusType.FREE }
                    ?.let { freeFrame ->
                        this.selectedFrame = freeFrame
                        newValue.add(freeFrame)
                    }
                // Posts an empty set rather than null when no loaded frame is FREE.
                this.selectedFramesLiveData.postValue(newValue)
            }
        }

        // postValue is asynchronous, so observers get the sorted list on a later main-thread pass.
        return MutableLiveData<List<ReservationFrame>?>().apply { postValue(sortedFrames) }
    }

    /**
     * Refetches only when the day changes. For example, moving from 10:00–11:00 to 14:00–15:00 on
     * the already selected date does nothing.
     */
    private fun onIntervalChanged(interval: MutableInterval) {
        this.framesRepository.value.let { framesRepo ->
            val selectedDate = framesRepo.selectedDate
            if (selectedDate == null
                || !DateTimeUtils.isSameDate(selectedDate, interval.start)
            ) {
                framesRepo.selectedDate = interval.start
                framesRepo.autoFetch()
            }
        }
    }

    /**
     * Reads the current LiveData value instead of the argument. A null or empty selection leaves
     * the interval unchanged.
     */
    private fun onSelectedFramesChanged(selectedFrames: Set<ReservationFrame>?) {
        this.getStartEndFromSelection()?.let { (from, to) ->
            this.selectedIntervalLiveData.value = MutableInterval(from, to)
        }
    }

    private fun onFramesLoaded(frames: List<ReservationFrame>?) {
        refreshAdapterFrames()
    }

    private fun onSelectionUpdated(selectedFrames: Set<ReservationFrame>?) {
        refreshAdapterFrames()
    }

    /**
     * Only bookable products seed an interval. Create mode uses today's midnight as a zero-length
     * interval, and only if none is set yet. Edit mode uses the start day of the first edited
     * frame. In both modes the product is pushed to the form store and any message there is
     * cleared.
     */
    private fun prepareProduct(product: ReservationProduct): ReservationProduct? {
        if (product.isBookable) {
            if (!this.isEditMode()) {
                if (this.getSelectedIntervalLiveData().value == null) {
                    val selectedDateTime = DateTime().withTimeAtStartOfDay()
                    this.getSelectedIntervalLiveData()
                        .postValue(MutableInterval(selectedDateTime, selectedDateTime))
                }
            } else if (reservationFrames?.isNotEmpty() == true) {
                this.getSelectedIntervalLiveData().postValue(
                    MutableInterval(
                        this.reservationFrames.first()
                            .from.withTimeAtStartOfDay(),
                        this.reservationFrames.first().from.withTimeAtStartOfDay()
                    )
                )
            }
        }
        this.reservationStateStore.value.productDetail.postValue(product)
        this.reservationStateStore.value.message.postValue(null)
        return product
    }

    /**
     * Returns null when no product is loaded or it has no next available frame; otherwise posts
     * that frame's span and returns Unit.
     */
    fun selectDefaultInterval(): Unit? {
        return this.reservationProductLiveData.value?.nextAvailableFrame?.let { firstReservationFrame ->
            selectedIntervalLiveData.postValue(
                MutableInterval(
                    firstReservationFrame.from,
                    firstReservationFrame.to
                )
            )
        }
    }

    fun getAdapterFrames(): MediatorLiveData<List<ReservationFramesAdapter.ReservationFrameItem>> {
        return this.adapterFramesLiveData
    }

    private fun getProductRepository(): ReservationProductRepository {
        return this.productRepository.value
    }

    private fun getReservationNotifier(): SyncCallbacks {
        return this.reservationNotifier.value
    }

    fun getEditableLiveData(): MutableLiveData<Boolean> {
        return this.editableLiveData
    }

    fun getReservationProductLiveData(): LiveData<ReservationProduct?> {
        return this.reservationProductLiveData
    }

    fun getDescriptionLiveData(): LiveData<Spanned?> {
        return this.descriptionLiveData
    }

    fun getCompliantTextLiveData(): LiveData<String?> {
        return this.compliantTextLiveData
    }

    fun getHasDescriptionLiveData(): LiveData<Boolean> {
        return this.hasDescriptionLiveData
    }

    private fun getFramesRepository(): ReservationFramesRepository {
        return this.framesRepository.value
    }

    private fun getReservationStateStore(): ReservationFormViewModel {
        return this.reservationStateStore.value
    }

    private fun getCreateUseCase(): CreateReservationUseCase {
        return this.createUseCase.value
    }

    private fun getEditUseCase(): EditReservationUseCase {
        return this.editUseCase.value
    }

    /**
     * The product is refreshed if stale on every resume, and a detail-view analytics event is sent
     * each time.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        getProductRepository().refreshIfStale()
        sendAnalytics(
            id = reservationItemId.toString(),
            action = "DetailView",
            context = "reservation_item"
        )
    }

    fun getSelectedIntervalLiveData(): MutableLiveData<MutableInterval> {
        return this.selectedIntervalLiveData
    }

    fun getSelectedFramesLiveData(): MutableLiveData<Set<ReservationFrame>?> {
        return this.selectedFramesLiveData
    }

    /**
     * Sorts the selection by start and pairs the first start with the last end. For example,
     * frames 09:00–10:00 and 10:00–11:00 give 09:00–11:00. Gaps between frames are not checked,
     * and a null or empty selection gives null.
     */
    fun getStartEndFromSelection(): Pair<DateTime, DateTime>? {
        return this.selectedFramesLiveData.value
            ?.sortedWith(FrameStartComparator())
            ?.let { frames ->
                ifBothNotNull(frames.firstOrNull(), frames.lastOrNull()) { first, last -> first.from to last.to }
            }
    }

    fun isEditMode(): Boolean {
        return this.isEditMode.value
    }

    fun isSimpleMode(): Boolean {
        return this.isSimpleMode
    }

    fun submitReservation() {
        (this.getStartEndFromSelection()
            ?: return postErrorCode(ReservationStrings.ERROR_GENERIC)).let { (startDate, endDate) ->
            if (this.isEditMode()) {
                // Editing existing reservation
                val input = EditReservationUseCase.Input(
                    dateFrom = DateTimeUtils.toIsoString(startDate),
                    dateTo = DateTimeUtils.toIsoString(endDate),
                    productId = this.reservationItemId,
                    reservationId = this.reservationId,
                )
                // Kotlin's or evaluates both sides. If either extra info is required or the
                // product has fields, the input is parked in the form store and removeItem is
                // called instead of running the use case.
                if ((reservationProductLiveData.value?.isAdditionalInfoRequired == true) or (reservationProductLiveData.value?.fields?.isNotEmpty() == true)) {
                    reservationStateStore.value.editInput.postValue(input)
                    reservationNotifier.value.removeItem(this.reservationItemId)
                } else {
                    editReservation(input)
                }
            } else {
                // Creating a new reservation
                val input = CreateReservationUseCase.Input(
                    dateFrom = DateTimeUtils.toIsoString(startDate),
                    dateTo = DateTimeUtils.toIsoString(endDate),
                    productId = this.reservationItemId,
                )
                // Same split as in edit mode, but the input goes to createInput.
                if ((reservationProductLiveData.value?.isAdditionalInfoRequired == true) or (reservationProductLiveData.value?.fields?.isNotEmpty() == true)) {
                    reservationStateStore.value.createInput.postValue(input)
                    reservationNotifier.value.removeItem(this.reservationItemId)
                } else {
                    createReservation(input)
                }

            }
        }
    }

    /**
     * Success hands the reservation JSON and the current edit flag to setFlag. An Error with a
     * null message posts nothing.
     */
    private fun createReservation(input: CreateReservationUseCase.Input) {
        this.createUseCase.value.launch(input = input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected ->
                    postErrorCode(ReservationStrings.ERROR_GENERIC)

                is CreateReservationUseCase.CreateReservationResult.Success ->
                    reservationNotifier.value.setFlag(
                        ReservationJsonMapper.toJson(result.reservation),
                        isEditMode()
                    )

                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed ->
                    postErrorCode(ReservationStrings.CONNECTION_FAILED)

                is CreateReservationUseCase.CreateReservationResult.Error ->
                    result.exception.message?.let { message -> postMessage(message) }
            }
        }
    }

    /**
     * Maps results the same way as createReservation, using the edit use case's result types.
     */
    private fun editReservation(input: EditReservationUseCase.Input) {
        this.editUseCase.value.launch(input = input) { result ->
            when (result) {
                is EditReservationUseCase.Result.FramesNotSelected ->
                    postErrorCode(ReservationStrings.ERROR_GENERIC)

                is EditReservationUseCase.Result.Success ->
                    reservationNotifier.value.setFlag(
                        ReservationJsonMapper.toJson(result.reservation),
                        isEditMode()
                    )

                is EditReservationUseCase.Result.ConnectionFailed ->
                    postErrorCode(ReservationStrings.CONNECTION_FAILED)

                is EditReservationUseCase.Result.Error ->
                    result.exception.message?.let { message ->
                        postMessage(
                            message
                        )
                    }
            }
        }
    }

    /**
     * Builds one row per loaded frame, in the loaded (start-sorted) order, and posts null when
     * there are no frames.
     */
    private fun refreshAdapterFrames() {
        this.adapterFramesLiveData.postValue(
            if (this.reservationFrameListLiveData.value.isNullOrEmpty()) {
                null
            } else {
                mutableListOf<ReservationFramesAdapter.ReservationFrameItem>().apply {
                    this@ProductDetailViewModel.reservationFrameListLiveData.value?.forEach { frameReservation ->
                        var minutesWithTotal = Duration(
                            frameReservation.from,
                            frameReservation.to
                        ).standardMinutes
                        // Membership uses frame equality against the current selection.
                        val isSelected =
                            this@ProductDetailViewModel.selectedFramesLiveData.value?.find { selectedFrame ->
                                selectedFrame == frameReservation
                            } != null
                        if (isSelected) {
                            // Selected rows carry a running total of minutes. The previous row's
                            // minutes are added only if that row was selected, since unselected
                            // rows hold null. For example, three adjacent selected 30-minute
                            // frames show 30, 60 and 90.
                            minutesWithTotal += this.lastOrNull()?.minutes ?: 0L
                        }
                        add(
                            ReservationFramesAdapter.ReservationFrameItem(
                                frame = frameReservation,
                                minutes = if (isSelected) minutesWithTotal else null
                            )
                        )
                    }
                }.apply {
                    forEachIndexed { index, item ->
                        val previous = getOrNull(index - 1)
                        val next = getOrNull(index + 1)
                        // A row counts as inside a group only when both neighbours are selected.
                        // All other rows, including unselected ones, are marked as first or last.
                        val isPartOfGroup = previous?.minutes != null && next?.minutes != null

                        item.firstOrLastItem = !isPartOfGroup

                        if (((listOf(
                                ReservationStatusType.SYSTEM_BUFFER_BEFORE,
                                ReservationStatusType.SYSTEM_BUFFER_AFTER
                            ).contains(item.frame.status))
                                    && isEditMode())
                        ) {
                            // Changes the status on the shared frame object itself, so the frame
                            // list also sees buffer frames as FREE from then on.
                            item.frame.status = ReservationStatusType.FREE
                        }
                    }
                }.sortedWith(AdapterFrameStartComparator())
            }
        )
    }

    /**
     * Does nothing until a selection set exists.
     */
    fun onFrameClicked(adapterReservationFrame: ReservationFramesAdapter.ReservationFrameItem) {
        val selectedFramesList = this.selectedFramesLiveData.value ?: return

        if (selectedFramesList.any { it == adapterReservationFrame.frame }) {
            // A selected frame is removed only when more than one frame is selected and it sits at
            // an edge of its group, so removal never splits a range or empties it.
            if (selectedFramesList.size <= 1 || adapterReservationFrame.firstOrLastItem != true) {
                return
            }

            selectedFramesList.toMutableSet().apply {
                remove(adapterReservationFrame.frame)
                selectedFramesLiveData.postValue(this)
            }

            return
        }

        // Only free frames or frames of the edited reservation can be selected
        if (adapterReservationFrame.frame.status == ReservationStatusType.FREE
            || reservationFrames?.any {
                it == adapterReservationFrame.frame
            } == true
        ) {
            // If the only selected frame is the auto-picked default, the tap replaces it with the
            // clicked frame.
            if (selectedFramesList.size == 1 && selectedFrame != null && selectedFrame == selectedFramesList.first()) {
                selectedFrame = null
                selectedFramesLiveData.postValue(setOf(adapterReservationFrame.frame))
                return
            }

            val newSelection = selectedFramesList.toMutableSet()
            this.reservationFrameListLiveData.value?.let { reservationFrames ->
                val start = reservationFrames.indexOfFirst { frame -> frame == selectedFramesList.first() }
                val end = reservationFrames.indexOfFirst { frame -> frame == adapterReservationFrame.frame }
                val selection = reservationFrames.subList(
                    start.coerceAtMost(end),
                    end.coerceAtLeast(start) + 1
                )
                val containsInvalidItem = selection.firstOrNull { reservationFrame ->
                    (reservationFrame.status != ReservationStatusType.FREE)
                            && (this@ProductDetailViewModel.reservationFrames?.contains(reservationFrame) != true)
                }

                // Any frame in the range that is neither FREE nor part of the edited reservation
                // resets the selection to just the clicked frame.
                if (containsInvalidItem != null) {
                    newSelection.clear()
                    newSelection.add(adapterReservationFrame.frame)

                } else {
                    newSelection.addAll(selection)
                }
            }
            this.selectedFramesLiveData.postValue(newSelection)
        }
    }

    /**
     * Orders frames by start time only, so frames with equal starts compare as equal.
     */
    private class FrameStartComparator : Comparator<ReservationFrame> {
        override fun compare(a: ReservationFrame, b: ReservationFrame): Int =
            compareValues(a.from, b.from)
    }

    /**
     * Same start-time ordering, applied to adapter rows through their frames.
     */
    private class AdapterFrameStartComparator :
        Comparator<ReservationFramesAdapter.ReservationFrameItem> {
        override fun compare(
            a: ReservationFramesAdapter.ReservationFrameItem,
            b: ReservationFramesAdapter.ReservationFrameItem
        ): Int =
            compareValues(a.frame.from, b.frame.from)
    }
}
