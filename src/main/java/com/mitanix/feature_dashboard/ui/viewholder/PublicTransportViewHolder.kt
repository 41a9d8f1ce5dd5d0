package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.data.repository.NewValueLiveData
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
        // The view model is resolved through Koin on every bind.
        val viewModel: PublicTransportViewModel by inject()

        recyclerView.adapter = PublicTransportAdapter(columns)

        // Each bind adds forever-observers that are never removed, so rebinding stacks extra
        // observers on the same data.
        viewModel.transportsLiveData.observeForever {
            (recyclerView.adapter as? PublicTransportAdapter)?.setTransports(it)
        }

        // Both observers look up the current adapter at call time, so they act on whichever
        // adapter the last bind set.
        updateTimesEvent.observeForever {
            (recyclerView.adapter as? PublicTransportAdapter)?.refresh(it)
        }
    }

}
