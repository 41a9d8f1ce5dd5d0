/*
 * Backs an event detail screen. It resolves the event id from the fragment arguments and obtains a
 * repository parametrised by that id. It maps the repository's item data into the LiveData the
 * view binds to: description text, image list, GPS presence and URL/source flags. On creation it
 * asks the repository to refresh if stale and logs a "DetailView" analytics event.
 */
package com.mitanix.feature_event.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_event.domain.entity.EventSourceType
import com.mitanix.feature_event.data.EventDetailRepository
import deeplink.BundleArgumentUtils
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class EventDetailViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    //region Setup
    private val contentType = "ContentEvents"
    override val screenName: String get() {
        return contentType
    }

    private val eventId: Long = resolveEventId()

    /**
     * Bundle.getLong returns 0 for a missing key, and takeIf turns 0 or negatives into null. So
     * eventItemId=0 at the top level falls through to the nested bundle, and if that also lacks a
     * positive id the result is 0L.
     */
    private fun resolveEventId(): Long {
        // 1) id stored directly in the arguments
        var id = arguments?.getLong("eventItemId")?.takeIf { it > 0 }

        // 2) otherwise the id in the bundle taken from the arguments
        if (id == null) {
            id = arguments?.let { BundleArgumentUtils.extractArguments(it) }?.getLong("eventItemId")?.takeIf { it > 0 }
        }

        return id ?: 0L
    }
    private val repository: EventDetailRepository by inject { parametersOf(eventId) }
    private val event = repository.itemData
    /**
     * A null event or null description yields a null Spanned rather than an empty one.
     */
    private val description = Transformations.map(repository.itemData) { it?.description?.let { analyticsTracker.toMarkdown(it) } }
    private val hasContent = repository.initialLoading
    /**
     * A null event counts as blank.
     */
    private val descriptionNotBlank = Transformations.map(event) { it?.description?.isNotBlank() ?: false }

    // true when the presence of the text matches the event not coming from Facebook
    private val notFacebookWithText = Transformations.map(event) {
        // A null event or null URL short-circuits to false before the source is compared.
        val hasText = it?.url?.isNotBlank() ?: return@map false
        // For example, a non-blank URL on a non-Facebook event gives true == true, so true; a
        // blank URL on a non-Facebook event gives false == true, so false.
        hasText == (it.source != EventSourceType.FACEBOOK)
    }

    // true when the presence of the text matches the event coming from Facebook
    private val facebookWithText = Transformations.map(event) {
        val hasText = it?.url?.isNotBlank() ?: return@map false
        // For example, a non-blank URL on a FACEBOOK event gives true here and false in
        // notFacebookWithText.
        hasText == (it.source == EventSourceType.FACEBOOK)
    }
    private val images = Transformations.map(event) { it?.images }
    private val hasGps = Transformations.map(event) { it?.gps != null }
    //endregion

    //region Accessors
    fun getArgs(): Bundle? = arguments
    fun getDescriptionNotBlank(): LiveData<Boolean> = descriptionNotBlank
    fun getEvent() = event
    fun getDescription(): LiveData<Spanned?> = description
    fun getFacebookWithText(): LiveData<Boolean> = facebookWithText
    fun getImages(): LiveData<List<Image>?> = images
    fun getEventId(): Long = eventId
    fun getHasGps(): LiveData<Boolean> = hasGps
    fun getHasContent() = hasContent
    fun getNotFacebookWithText(): LiveData<Boolean> = notFacebookWithText
    //endregion

    //region Life Cycle

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The refresh is started before the view analytics are sent, and both use the id resolved
        // at construction.
        repository.refreshIfStale()
        this.sendAnalytics(
            id = eventId.toString(),
            action = "DetailView",
            context = "event"
        )
    }
    //endregion

    //region Analytics

    fun trackAction(action: String) {
        // This uses the same id and "event" context as the DetailView call in onCreate, so only
        // the action name varies.
        this.sendAnalytics(
            id = eventId.toString(),
            action = action,
            context = "event"
        )
    }
    //endregion
}
