/*
 * Shows public transport in a five-column list. Each bind builds a fresh PublicTransportAdapter
 * and feeds it from two LiveData sources: the transports from a Koin-injected
 * PublicTransportViewModel and an external update-times event. Both observers look up
 * recyclerView.adapter when a value arrives, so they reach whichever adapter is current.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import com.mitanix.component_public_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.PublicTransportAdapter
import app.dashboard.Widget
import app.dashboard.WidgetItem
import org.jetbrains.anko.find
import org.koin.core.component.inject

class PublicTransportViewHolder(
    item: View,
    private val updateTimesEvent: NewValueLiveData<Boolean>
) : WidgetViewHolder<WidgetItem>(item) {

    private val recyclerView = item.find<RecyclerView>(R.id.transports)

    private val columns = 5

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // The view model is resolved through the KoinComponent base class on every bind.
        val viewModel: PublicTransportViewModel by inject()

        recyclerView.adapter = PublicTransportAdapter(columns)

        // One observer of each per holder: a rebind adds none again, and release() removes the
        // repository's when the row is recycled (here too, so that the new adapter gets the
        // current transports).
        release()
        // The LiveData is kept so that release removes the observer from this exact instance.
        transportsLiveData = viewModel.transportsLiveData
        viewModel.transportsLiveData.observeForever(transportsObserver)

        // Each new Boolean from the event is handed to the adapter's refresh.
        updateTimesEvent.observeForever(updateTimesObserver)
    }

    private var transportsLiveData: LiveData<List<PublicTransport>?>? = null

    /**
     * Because of the safe cast, a value that arrives while another adapter type is set does
     * nothing.
     */
    private val transportsObserver = Observer<List<PublicTransport>?> {
        (recyclerView.adapter as? PublicTransportAdapter)?.setTransports(it)
    }

    private val updateTimesObserver = Observer<Boolean> {
        (recyclerView.adapter as? PublicTransportAdapter)?.refresh(it)
    }

    override fun release() {
        transportsLiveData?.removeObserver(transportsObserver)
    }

}
