/*
 * A compound view that shows and edits a start–end interval of date and time held in a
 * MutableLiveData<MutableInterval> supplied through bindDataSource. Taps on the date texts, day
 * arrows and time areas open a date dialog or a quarter-hour time dialog, or step the date by a
 * day. Each path ends in updateStartDate, updateEndDate, setSelectedTimeFrom or setSelectedTimeTo,
 * which change the shared interval in place and post it back. The observer built in bindDataSource
 * then redraws the labels, arrow visibility and clock-hand rotations from the posted value.
 * bindDataSource must run before any time tap, and the observer is removed on detach and added
 * again on attach.
 */
package com.mitanix.baseapp.ui.view.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mitanix.baseapp.domain.utils.toMediumDate
import com.mitanix.baseapp.domain.utils.isSameDate
import com.mitanix.baseapp.domain.utils.isToday
import com.mitanix.baseapp.domain.utils.isTomorrow
import com.mitanix.baseapp.domain.utils.roundMinuteToQuarter
import com.mitanix.baseapp.domain.utils.toShortLocalTime
import com.mitanix.baseapp.ui.view.view.materialdialog.MaterialDialog
import androidx.core.view.isVisible
import org.jetbrains.anko.backgroundColorResource
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import eu.dralania.swp.aota1185.R
import app.util.ifBothNotNull

/**
 * The suppression covers the texts built by string concatenation in the observer.
 */
@SuppressLint("SetTextI18n")
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The interval that every edit reads and rewrites; edits change this same MutableInterval
     * object and then post it again.
     */
    private var selectedDateLiveData: MutableLiveData<MutableInterval>? = null
    /**
     * Kept so the same instance can be removed from the old source on rebinding and on detach, and
     * added again on attach.
     */
    private var dateObserver: Observer<MutableInterval>? = null
    /**
     * Each view resolves on first use, which must come after the inflate in init; the !! throws if
     * the chosen layout lacks that id.
     */
    private val layoutTimeFrom: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.layoutTimeFrom)!! }
    private val layoutTimeTo: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.layoutTimeTo)!! }
    private val txtSelectedDateFrom: TextView by lazy { findViewById<TextView>(R.id.txtSelectedDateFrom)!! }
    private val txtSelectedDateTo: TextView by lazy { findViewById<TextView>(R.id.txtSelectedDateTo)!! }
    private val imgDateFromLeftArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgDateFromLeftArrow)!! }
    private val imgDateFromRightArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgDateFromRightArrow)!! }
    private val imgDateToLeftArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgDateToLeftArrow)!! }
    private val imgDateToRightArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgDateToRightArrow)!! }
    private val imgTimeStartIcon: FrameLayout by lazy { findViewById<FrameLayout>(R.id.imgTimeStartIcon)!! }
    private val imgTimeToIcon: FrameLayout by lazy { findViewById<FrameLayout>(R.id.imgTimeToIcon)!! }
    private val txtSelectedTimeFrom: TextView by lazy { findViewById<TextView>(R.id.txtSelectedTimeFrom)!! }
    private val txtSelectedTimeTo: TextView by lazy { findViewById<TextView>(R.id.txtSelectedTimeTo)!! }
    private val imgTimeStartHourArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgTimeStartHourArrow)!! }
    private val imgTimeStartMinuteArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgTimeStartMinuteArrow)!! }
    private val imgTimeToHourArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgTimeToHourArrow)!! }
    private val imgTimeToMinuteArrow: ImageView by lazy { findViewById<ImageView>(R.id.imgTimeToMinuteArrow)!! }
    /**
     * Gate for the date taps and arrows: they act only when this is null or holds false, so a
     * bound source whose value is true or unset blocks them.
     */
    private var enabledLiveData: MutableLiveData<Boolean>? = null
    /**
     * Whether the end-date text and its arrows may be shown; set by bindDataSource and read again
     * by setWarning and the observer.
     */
    private var endDateEnabled = false
    /**
     * When false, the date arrows stay hidden and the date texts are not clickable.
     */
    private var dateClickable: Boolean = true
    private val txtWarningLabel:TextView by lazy { findViewById<TextView>(R.id.txtWarningLabel)!! }

    init {
        // Reads one boolean from the styleable to pick between two layouts; it defaults to true,
        // so the compact layout is used when the attribute is absent.
        val typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.chipIconAttrs, defStyle, R.style.Theme_Swp)
        val compactLayout = typedAttributes.getBoolean(R.styleable.chipIconAttrs_chipIconVisible, true)
        typedAttributes.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot, so the children become this FrameLayout's own, which is what
        // lets the lazy findViewById fields find them.
        inflater.inflate(
            if (compactLayout) R.layout.view_date_time_picker_compact else R.layout.view_date_time_picker_full,
            this,
            true
        )

        // Listeners are set only after inflation, because reaching a lazy view earlier would fail.
        txtSelectedDateFrom.setOnClickListener(this::onDateFromClicked)
        txtSelectedDateTo.setOnClickListener(this::onDateToClicked)

        imgDateFromLeftArrow.setOnClickListener(this::onStartDateBackClicked)
        imgDateFromRightArrow.setOnClickListener(this::onStartDateForwardClicked)
        imgDateToLeftArrow.setOnClickListener(this::onEndDateBackClicked)
        imgDateToRightArrow.setOnClickListener(this::onEndDateForwardClicked)

        // Time taps are not gated by enabledLiveData, only by the clickable flag set in
        // bindDataSource.
        layoutTimeFrom.setOnClickListener(this::onTimeFromClicked)
        layoutTimeTo.setOnClickListener(this::onTimeToClicked)
    }

    private fun onDateFromClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            showDatePickerDialog(isStartDate = true)
        }
    }

    private fun onDateToClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            showDatePickerDialog(isStartDate = false)
        }
    }

    private fun onTimeFromClicked(view: View) {
        // The !! requires a bound source with a value, or the tap throws; the picked time keeps
        // the start's date.
        showTimePickerDialog(selectedDateLiveData?.value?.start!!) { setSelectedTimeFrom(it) }
    }

    private fun onTimeToClicked(view: View) {
        // Same as the start tap, but seeded from the end, so the picked time keeps the end's date.
        showTimePickerDialog(selectedDateLiveData?.value?.end!!) { setSelectedTimeTo(it) }
    }

    /**
     * Moves the whole interval one day earlier, because updateStartDate also shifts the end to the
     * new date.
     */
    private fun onStartDateBackClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            selectedDateLiveData?.value?.start
                ?.minusDays(1)
                ?.let { updateStartDate(year = it.year, month = it.monthOfYear, day = it.dayOfMonth) }
        }
    }

    private fun onStartDateForwardClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            selectedDateLiveData?.value?.start
                ?.plusDays(1)
                ?.let { updateStartDate(year = it.year, month = it.monthOfYear, day = it.dayOfMonth) }
        }
    }

    private fun onEndDateBackClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            // A midnight end steps back two days here because updateEndDate adds one back.
            // Example: an end at 00:00 on day 10 becomes day 8 here, then 00:00 on day 9.
            selectedDateLiveData?.value?.end
                ?.let { it.minusDays(if (it.hourOfDay == 0) 2 else 1) }
                ?.let { updateEndDate(year = it.year, month = it.monthOfYear, day = it.dayOfMonth) }
        }
    }

    private fun onEndDateForwardClicked(view: View) {
        if ((enabledLiveData == null) || (enabledLiveData!!.value == false)) {
            // Mirror of the back step: a midnight end adds no day here because updateEndDate adds
            // it. Example: 00:00 on day 10 stays day 10 here, then becomes 00:00 on day 11.
            selectedDateLiveData?.value?.end
                ?.let { it.plusDays(if (it.hourOfDay == 0) 0 else 1) }
                ?.let { updateEndDate(year = it.year, month = it.monthOfYear, day = it.dayOfMonth) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun snapToMinuteStep(timePicker: TimePicker, hour: Int, minute: Int) {
        val allowedMinuteValues = listOf(0, 15, 30, 45)
        if (minute !in allowedMinuteValues) {
            timePicker.currentMinute = roundMinuteToQuarter(minute)
        }
    }

    /**
     * Moves the start to the given calendar day and the end to the same day, keeping both times of
     * day; an end at midnight lands one day later.
     */
    private fun updateStartDate(year: Int, month: Int, day: Int) {
        selectedDateLiveData?.let { liveData ->

            val mutableInterval = liveData.value
            // Year, then month, then day are set in that order, so a day clamped by an earlier
            // step is overwritten. Example: a start on 31 January set to 15 February passes 28 or
            // 29 February and lands on 15 February.
            mutableInterval?.let { interval ->
                val start = interval.start?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                // An end at midnight belongs to the following day
                if (start != null && start.isAfter(interval.end)) {
                    // MutableInterval rejects an end before its start, so when the new start lies
                    // after the old end the end moves first; otherwise the start moves first.
                    interval.setEnd(
                        interval.end?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                            ?.plusDays(if (interval.end.hourOfDay == 0) 1 else 0)
                    )
                    interval.setStart(start)
                } else {
                    interval.setStart(start)
                    interval.setEnd(
                        interval.end?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                            ?.plusDays(if (interval.end.hourOfDay == 0) 1 else 0)
                    )
                }
            }
            // postValue hands the same changed object to observers later on the main thread; the
            // interval itself has already changed by then.
            liveData.postValue(mutableInterval)
        }
    }

    /**
     * Same as updateStartDate with the roles swapped: the end takes the given day, plus one when
     * it sits at midnight, and the start follows to that day.
     */
    private fun updateEndDate(year: Int, month: Int, day: Int) {
        selectedDateLiveData?.let { liveData ->

            val mutableInterval = liveData.value
            mutableInterval?.let { interval ->
                val end = interval.end?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                    ?.plusDays(if (interval.end.hourOfDay == 0) 1 else 0)
                // If the old start lies after the new end, the start moves first so the interval
                // stays valid at every step; otherwise the end goes first.
                if (interval.start.isAfter(end)) {
                    interval.setStart(
                        interval.start?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                    )
                    interval.setEnd(end)
                } else {
                    interval.setEnd(end)
                    interval.setStart(
                        interval.start?.withYear(year)?.withMonthOfYear(month)?.withDayOfMonth(day)
                    )
                }
            }
            liveData.postValue(mutableInterval)
        }
    }

    /**
     * Applies a new start time; when it reaches or passes the end, the end is pushed later within
     * the same day.
     */
    private fun setSelectedTimeFrom(time: DateTime) {
        selectedDateLiveData?.let { liveData ->

            val mutableInterval = liveData.value
            mutableInterval?.let { interval ->
                val safeTimeFrom = time

                // Example: a start of 22:30 against an end of 22:00 gives an end of 23:30. A start
                // of 23:15 would give 00:15 on the next date, so the end becomes 23:45 instead,
                // and a start of 23:45 leaves both at 23:45.
                if (safeTimeFrom.isAfter(interval.end) || safeTimeFrom.isEqual(interval.end)) {
                    val tomorrowMidnight = safeTimeFrom.plusHours(1)
                    if (tomorrowMidnight.isSameDate(safeTimeFrom)) {
                        interval.setEnd(safeTimeFrom.plusHours(1))
                    } else {
                        interval.setEnd(safeTimeFrom.withHourOfDay(23).withMinuteOfHour(45))
                    }
                }

                // The end is set before the start, so the interval never briefly has its end
                // before its start.
                interval.setStart(safeTimeFrom)
            }
            liveData.postValue(mutableInterval)
        }
    }

    /**
     * Applies a new end time; when the start is at or after it, the start is pulled earlier within
     * the same day.
     */
    private fun setSelectedTimeTo(time: DateTime) {
        selectedDateLiveData?.let { liveData ->

            val mutableInterval = liveData.value
            mutableInterval?.let { interval ->
                val safeTimeTo = time
                // Example: an end of 10:00 against a start of 10:00 gives a start of 09:00. An end
                // of 00:30 would give 23:30 on the previous date, so the start becomes 00:00 of
                // the end's day.
                if (interval.start.isAfter(safeTimeTo) or interval.start.isEqual(safeTimeTo)) {
                    val tomorrowMidnight = safeTimeTo.minusHours(1)
                    if (tomorrowMidnight.isSameDate(safeTimeTo)) {
                        interval.setStart(safeTimeTo.minusHours(1))
                    } else {
                        interval.setStart(safeTimeTo.withHourOfDay(0).withMinuteOfHour(0))
                    }
                }

                // The start changes first here for the same reason the end changes first in
                // setSelectedTimeFrom.
                interval.setEnd(safeTimeTo)
            }
            liveData.postValue(mutableInterval)
        }
    }

    /**
     * The start or end date seeds the dialog, and isStartDate also picks which update method
     * receives the choice.
     */
    private fun showDatePickerDialog(isStartDate: Boolean) {
        context.ifBothNotNull(
            if (isStartDate) {
                selectedDateLiveData?.value?.start
            } else {
                selectedDateLiveData?.value?.end
            }
        ) { safeContext, safeSelectedDate ->
            DatePickerDialog(
                safeContext,
                { _, year, month, day ->
                    if (isStartDate) {
                        // The dialog's months run 0 to 11 while Joda's run 1 to 12, hence +1 here
                        // and -1 when seeding.
                        updateStartDate(year, month + 1, day)
                    } else {
                        updateEndDate(year, month + 1, day)
                    }
                },
                safeSelectedDate.year,
                safeSelectedDate.monthOfYear - 1,
                safeSelectedDate.dayOfMonth
            ).apply {
                // Days before today cannot be picked.
                datePicker.minDate = DateTime.now().withTimeAtStartOfDay().millis
            }.show()
        }
    }

    /**
     * Shows a dialog holding a TimePicker seeded from the given DateTime. On OK, the picked hour
     * and minute are applied to that DateTime's date and passed to the callback.
     */
    private fun showTimePickerDialog(selectedTimeLiveData: DateTime, onTimeSetCallback: (DateTime) -> Unit) {
        context.createContextDialog(
            context.getString(R.string.pickTime),
            null,
            true,
            first = Triple(
                context.getString(R.string.global_action_ok),
                R.drawable.dialog_button_positive
            ) { dialogInterface: MaterialDialog? ->
                val timePicker: TimePicker? = (dialogInterface?.customView?.findViewById<View>(R.id.timePicker) as? TimePicker)
                (timePicker?.currentHour).ifBothNotNull(timePicker?.currentMinute) { hours, minutes ->
                    selectedTimeLiveData.withHourOfDay(hours)?.withMinuteOfHour(minutes)?.let {
                        // The callback runs before the dialog is dismissed; Cancel only dismisses.
                        onTimeSetCallback(it)
                        dialogInterface?.dismiss()
                    }
                }
            },
            second = Triple(
                context.getString(R.string.global_action_cancel),
                R.drawable.dialog_button_negative
            ) { dialogInterface: MaterialDialog? ->
                dialogInterface?.dismiss()
            },
            customView = context?.let { pickerContext ->
                TimePicker(pickerContext).apply {
                    // This id is how the OK handler finds the picker inside the dialog's custom
                    // view.
                    id = R.id.timePicker
                    this.currentHour = selectedTimeLiveData.hourOfDay
                    this.currentMinute = selectedTimeLiveData.minuteOfHour
                    // Follows the device's 12 or 24 hour setting.
                    this.setIs24HourView(DateFormat.is24HourFormat(context))
                    // Only quarter-hour minutes can be picked
                    setOnTimeChangedListener(this@DateTimePicker::snapToMinuteStep)
                }
            }
        ).show()
    }

    /**
     * A non-null warning replaces the time areas and the end-date controls with the message. Null
     * restores them: the end date only when enabled, and its arrows only when dates are also
     * clickable. The start date and its arrows are not touched.
     */
    fun setWarning(warning:String?) {
        txtWarningLabel.text = warning
        txtWarningLabel.isVisible = warning != null

        listOf(layoutTimeFrom, layoutTimeTo).forEach { view ->
            view.isVisible = warning == null
        }
        listOf(txtSelectedDateTo).forEach { view ->
            view.isVisible = (endDateEnabled and (warning == null))
        }
        listOf(imgDateToLeftArrow, imgDateToRightArrow).forEach { view ->
            view.isVisible = (endDateEnabled and dateClickable and (warning == null))
        }
    }

    /**
     * Stores the interval and enable sources and the display flags, then builds and registers a
     * new observer; it must run before any time tap.
     */
    fun bindDataSource(
        selectedDateDataSource: MutableLiveData<MutableInterval>,
        enabledData: MutableLiveData<Boolean>?,
        endEnabled: Boolean,
        timeClickable:Boolean = true,
        dateEnabled:Boolean = true
    ) {
        // Must run before the source is replaced, or the old source would keep calling the old
        // observer.
        dateObserver?.let { selectedDateLiveData?.removeObserver(it) }
        this.selectedDateLiveData = selectedDateDataSource
        this.enabledLiveData = enabledData
        this.endDateEnabled = endEnabled
        this.dateClickable = dateEnabled
        if (!dateClickable) {
            val disabledIconBackground = R.color.disabledTimeIcon
            imgTimeStartIcon.backgroundColorResource = disabledIconBackground
            imgTimeToIcon.backgroundColorResource = disabledIconBackground
        }

        txtSelectedDateFrom.isClickable = dateClickable
        txtSelectedDateTo.isVisible = endDateEnabled
        txtSelectedDateTo.isClickable = dateClickable
        listOf(txtSelectedDateTo, imgDateToLeftArrow, imgDateToRightArrow).forEach { view ->
            view.isVisible = endDateEnabled
        }

        // With timeClickable false the time areas ignore taps, since they have no other gate.
        listOf(layoutTimeFrom, layoutTimeTo).forEach { view ->
            view.isClickable = timeClickable
        }
        // Each call replaces the observer of a previous call; it is removed while the view is detached.
        dateObserver = Observer<MutableInterval> { mutableInterval ->
            val startDateTime = mutableInterval.start

            // Prefix for today or tomorrow; other days show only the date.
            var dayBelow: String? = null

            if (startDateTime.isToday()) {
                dayBelow = context.getString(R.string.today)
            } else if (startDateTime.isTomorrow()) {
                dayBelow = context.getString(R.string.tomorrow)
            }

            // With a prefix the text is the prefix, a space and the medium date; without one, both
            // empty fallbacks leave just the date.
            txtSelectedDateFrom.text = "${dayBelow ?: ""}${dayBelow?.let { " " } ?: ""}${
                startDateTime.toMediumDate()
            }"
            txtSelectedTimeFrom.text = startDateTime.toLocalTime().toShortLocalTime()
            imgDateFromLeftArrow.isVisible = !startDateTime.isToday() and dateClickable // To hide when it is as of today
            imgDateFromRightArrow.isVisible = dateClickable

            val endDateTime = mutableInterval.end

            dayBelow = null

            if (endDateTime.isToday()) {
                dayBelow = context.getString(R.string.today)
            } else if (endDateTime.isTomorrow()) {
                dayBelow = context.getString(R.string.tomorrow)
            }

            txtSelectedDateTo.text = "${dayBelow ?: ""}${dayBelow?.let { " " } ?: ""}${endDateTime.toMediumDate()}"
            txtSelectedTimeTo.text = endDateTime.toLocalTime().toShortLocalTime()
            imgDateToLeftArrow.isVisible = endDateEnabled and !endDateTime.isToday() and dateClickable // To hide when it is as of today
            imgDateToRightArrow.isVisible = endDateEnabled and dateClickable

            // The hour hand makes a full turn every 12 hours
            imgTimeStartHourArrow.rotation = startDateTime.minuteOfDay.rem(1_440f) / 720f * 360f
            // Example for the hour hand above: 15:30 is minute 930 of the day, and 930 / 720 * 360
            // = 465 degrees, drawn the same as 105. The minute hand makes a full turn in 60
            // minutes, so 30 minutes gives 180.
            imgTimeStartMinuteArrow.rotation = startDateTime.minuteOfHour / 60f * 360f

            imgTimeToHourArrow.rotation = endDateTime.minuteOfDay.rem(1_440f) / 720f * 360f
            imgTimeToMinuteArrow.rotation = endDateTime.minuteOfHour / 60f * 360f
        }
        // observeForever calls the observer at once when the source already holds a value, so the
        // labels fill in without waiting for a post.
        dateObserver?.let { selectedDateLiveData?.observeForever(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds the observer again after a detach; LiveData ignores a repeat observeForever of an
        // observer that is already registered that way.
        dateObserver?.let { selectedDateLiveData?.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        // observeForever is not tied to a lifecycle, so removing it here stops updates reaching a
        // view that is off screen.
        dateObserver?.let { selectedDateLiveData?.removeObserver(it) }
        super.onDetachedFromWindow()
    }


}
