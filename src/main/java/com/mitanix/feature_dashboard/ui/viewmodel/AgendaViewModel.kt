/*
 * Drives the agenda screen. On the lifecycle's onCreate, it asks the injected agenda widget
 * repository to load a fixed pair of horizontal widgets. It exposes the repository's loading state
 * and merged items, plus the signed-in user, for the fragment to observe. savedStates is a mutable
 * map of Parcelable values by string key, which callers fill and read.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.repository.AgendaWidgetRepository
import app.dashboard.Widget
import org.koin.core.component.inject

class AgendaViewModel : BaseSwpFragmentViewModel() {

    override val screenName: String? get() {
        return title
    }

    private val widgetRepository: AgendaWidgetRepository by inject()
    private val userRepository: SignedInUserRepository by inject()
    private var title: String? = null

    /**
     * These initialisers touch the inject delegates declared above, so they must stay below them;
     * otherwise the delegate would not exist yet when the property is built.
     */
    val loadingState2 = widgetRepository.loading

    val widgetsLiveData = widgetRepository.mergedItems

    val user: LiveData<User> = userRepository.entityLiveData

    val savedStates: MutableMap<String, Parcelable> = mutableMapOf()

    fun loadWidgets() {
        val brokenWidgets = listOf(
            Widget(WidgetTypeJson.MY_RESERVATIONS, WidgetLayoutJson.HORIZONTAL),
            Widget(WidgetTypeJson.MY_INVITATIONS, WidgetLayoutJson.HORIZONTAL),
        )

        // Each call passes the same two-widget list, so calling loadWidgets again asks the
        // repository for the same widgets.
        widgetRepository.updateWidgets(brokenWidgets)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadWidgets()
    }
}
