/*
 * Shows one event from EventDetailViewModel: the title and gallery images follow the view model's
 * live data, while the call, web, Facebook, map and calendar buttons each read the current event
 * only when tapped and hand its phone, url, coordinates or dates to another app. onViewCreated
 * observes the data, wires the taps and the gallery's image tap, which opens a
 * GalleryDialogFragment over the current image list, then records a detail-view action. Each tap
 * records its tracking action only when its data is present; the map tap records it once gps
 * exists, even if a coordinate is null.
 */
package com.mitanix.feature_event.ui.view

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.toValidUrl
import com.mitanix.baseapp.domain.utils.parseApiDateTime
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import app.ui.binding.EventDetailBaseBinding
import org.jetbrains.anko.browse
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.aota1185.R.layout as EventDataBindingIds
import eu.dralania.swp.aota1185.R.id as ViewIds
import app.util.dial
import app.util.ifBothNotNull
import app.util.openMap

class EventDetailFragment : BaseSwpDetailFragment<EventDetailBaseBinding, EventDetailViewModel>(EventDetailViewModel::class, EventDataBindingIds.fragmentEventDetail) {

    override val screenName: String = "Events_Detail"

    /**
     * Built on each read, so it must not be read before the view exists; each cast
     * throws if its view is absent or of another type.
     */
    override val detailViews: List<View>
        get() = listOf(
            view?.findViewById<View>(ViewIds.firstSharedText) as TextView,
            view?.findViewById<View>(ViewIds.secondSharedText) as TextView,
            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).find<View>(ViewIds.imageView),
            view?.findViewById<View>(ViewIds.lastSharedText) as TextView
        )

    /**
     * The listeners read viewModel.getEvent().value at tap time, so they can be attached before any
     * event data has arrived.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true)

        observeData()

        setupListeners()

        (this.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, viewModel.getImages().value)
        }

        // Runs on every view creation, so the action is recorded again whenever the view is
        // rebuilt for the same fragment.
        viewModel.trackAction("DetailView")
    }

    private fun setupListeners() {
        // With no event or no phone loaded, the tap does nothing, not even tracking.
        binding.imgCall.onClick {
            viewModel.getEvent().value?.phone?.let {
                viewModel.trackAction("CallTap")
                binding.imgCall.context.dial(it)
            }
        }

        // The url is passed through toValidUrl before the browser is asked to open it.
        binding.imgWeb.onClick {
            viewModel.getEvent().value?.url?.let {
                viewModel.trackAction("OpenOnWeb")
                binding.imgWeb.context.browse(it.toValidUrl())
            }
        }

        // Same path as the web tap, differing only in the tracking action.
        binding.imgFacebook.onClick {
            viewModel.getEvent().value?.url?.let {
                viewModel.trackAction("OpenOnFacebook")
                binding.imgFacebook.context.browse(it.toValidUrl())
            }
        }

        binding.imgMap.onClick {
            viewModel.getEvent().value?.let { event ->
                event.gps?.apply {
                    viewModel.trackAction("NavigateTap")
                    // The map opens only when both latitude and longitude are non-null, and gets
                    // the event name alongside them.
                    ifBothNotNull(latitude, longitude) { lat, lon ->
                        binding.imgMap.context.openMap(lat, lon, event.name)
                    }
                }
            }
        }

        binding.imgCalendar.onClick {
            // Fields go through as they are; addToCalendar decides which null ones to leave out.
            viewModel.getEvent().value?.let {
                viewModel.trackAction("AddToCalendar")
                addToCalendar(it.dateFrom, it.dateTo, it.name, it.description, it.placeName)
            }
        }
    }

    private fun observeData() {
        // A null event sets a null title, which leaves the title text empty.
        viewModel.getEvent().observe(viewLifecycleOwner) {
            binding.titleText.text = it?.name
        }
        // Each new image list replaces the gallery's whole content.
        viewModel.getImages().observe(viewLifecycleOwner) {
            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).images = it
        }
    }

    /**
     * Asks another app to insert the event through an ACTION_INSERT intent instead of writing to
     * the calendar provider directly.
     */
    private fun addToCalendar(beginTime: String?, endTime: String?, title: String?, description: String?, location: String?) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = "vnd.android.cursor.item/event"
            if (beginTime != null) {
                // API date-time strings become epoch milliseconds, the form the begin and end
                // extras take; a null time adds no extra.
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, parseApiDateTime(beginTime).millis)
            }
            if (endTime != null) {
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, parseApiDateTime(endTime).millis)
            }
            if (title != null) {
                putExtra(CalendarContract.Events.TITLE, title)
            }
            // Unlike the times and title, description and location are put even when they are
            // null.
            putExtra(CalendarContract.Events.DESCRIPTION, description)
            putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        }
        // startActivity throws ActivityNotFoundException if no installed app handles this insert
        // intent.
        startActivity(intent)
    }
}
