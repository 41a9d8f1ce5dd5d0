/*
 * Runs a home-screen widget that shows one canteen at a time, with a scrolling menu list and
 * previous/next buttons to step through canteens. renderWidget draws from the cached canteens
 * list. When that list is empty it calls loadCanteenDetail, which fetches up to 30 canteens on a
 * background worker, orders them, stores them and renders again. Button taps come back to
 * onReceive as broadcasts carrying the widget id and the target canteen id, and they re-render
 * with that canteen selected. Menus are turned into Moshi JSON strings and passed to
 * ListWidgetService, which fills the list view.
 */
package com.mitanix.feature_canteen.data

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.util.ifBothNotNull
import canteen.mapper.CanteenMapper
import com.mitanix.base.device.extension.bgWork
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.response.GetCanteenListResponseJson
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.squareup.moshi.Moshi
import app.BaseApp
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.layout as CanteenDataBindingIds
import eu.dralania.swp.aota1185.R.id as IdRes

class LunchMenuWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val canteenApi: CanteenApi by inject()

    /**
     * Cached, ordered canteens. Null or empty means not loaded yet, and renderWidget then starts a
     * fetch. Only loadCanteenDetail assigns it.
     */
    private var canteens: List<Canteen>? = null

    private fun createSelectCanteenIntent(
        context: Context,
        appWidgetId: Int,
        canteenId: Long
    ): PendingIntent {
        // The request code comes from the current time, truncated to Int, so the previous and next
        // intents built in one render usually share it; their data keeps them apart.
        val requestCode = System.currentTimeMillis().toInt()
        val mIntent = Intent(context, LunchMenuWidgetProvider::class.java)
        mIntent.action = ACTION_SELECT_CANTEEN_ID
        mIntent.putExtra(EXTRA_APP_WIDGET_ID_KEY, appWidgetId)
        mIntent.putExtra(EXTRA_SELECTED_CANTEEN_ID, canteenId)
        // The intent's own URI goes into its data, so intents for different canteens stay unequal
        // for filterEquals even when the request codes match.
        mIntent.data = Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME))
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            mIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Builds a service intent for BaseApp.instance.actionServiceClass that carries the canteen id
     * under CANTEEN_ITEM_KEY_ID. The widget container and the list-item redirect both use it.
     */
    private fun createCanteenDetailIntent(
        context: Context?,
        canteenId: Long?
    ): PendingIntent {
        val requestCode = System.currentTimeMillis().toInt()
        val canteenDetailIntent = Intent(context, BaseApp.instance.actionServiceClass)
        canteenDetailIntent.putExtra(CANTEEN_ITEM_KEY_ID, canteenId)
        return PendingIntent.getService(
            context,
            requestCode,
            canteenDetailIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun loadCanteenDetail(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        selectedCanteenId: Long?
    ) {
        bgWork {
            // Orders canteens into three groups: those with today's menus, then those with only
            // permanent menus, then those with neither. filter keeps the API order inside each
            // group. A canteen whose todayLunchMenus is null matches no group and is dropped.
            // Example: A(today=[x]), B(today=[], perm=[y]), C(today=[], perm=[]), D(today=null)
            // gives [A, B, C].
            canteenApi.getCanteenList(limit = 30).callApi { responseJsonBody: GetCanteenListResponseJson ->
                val canteens = responseJsonBody.canteens.map(CanteenMapper::map)
                // Sort canteens
                val sortedCanteens =
                    canteens.filter { it.todayLunchMenus?.isNotEmpty() == true } + canteens.filter { it.todayLunchMenus?.isEmpty() == true && it.permanentMenus?.isNotEmpty() == true } + canteens.filter {
                        it.todayLunchMenus?.isEmpty() == true && it.permanentMenus?.isEmpty() == true
                    }
                this.canteens = sortedCanteens
                // Rendering only when the result is non-empty stops renderWidget from calling back
                // here and starting another fetch. With no canteens, the widget keeps whatever it
                // showed before.
                if (this.canteens?.isNotEmpty() == true) {
                    renderWidget(context, appWidgetManager, appWidgetId, selectedCanteenId)
                }
            }
        }
    }

    private fun selectDifferentCanteen(context: Context?, intent: Intent) {
        // getIntExtra never returns null, so only context is really checked. A missing widget id
        // becomes 0.
        ifBothNotNull(context, intent.getIntExtra(EXTRA_APP_WIDGET_ID_KEY, 0)) { safeContext, appWidgetId ->
            val selectedCanteenId = intent.getLongExtra(EXTRA_SELECTED_CANTEEN_ID, -1)
                .takeIf { it > 0 }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            renderWidget(safeContext, appWidgetManager, appWidgetId, selectedCanteenId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class handles the standard widget broadcasts, such as routing updates to
        // onUpdate. The custom actions below are handled after it.
        super.onReceive(context, intent)

        when (intent?.action) {
            ACTION_SELECT_CANTEEN_ID -> {
                selectDifferentCanteen(context, intent)
            }
            ACTION_REDIRECT_CANTEEN_DETAIL -> {
                // The id comes from the list item that was tapped and defaults to 0 when absent.
                // The provider then forwards it to the detail service.
                val widgetCanteenId = intent.getLongExtra(CANTEEN_ITEM_KEY_ID, 0)
                val pendingIntent = createCanteenDetailIntent(context, widgetCanteenId)
                pendingIntent.send()
            }
        }
    }

    private fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        selectedCanteenId: Long? = null
    ) {
        val views = RemoteViews(context.packageName, CanteenDataBindingIds.lunchMenuWidget)
        // With nothing cached, no canteen views are set. Only the empty view is applied and
        // pushed, and the asynchronous load re-renders this widget later.
        if (canteens.isNullOrEmpty()) {
            loadCanteenDetail(context, appWidgetManager, appWidgetId, selectedCanteenId)
        } else {
            val canteens = canteens.orEmpty()
            val selectedCanteen = selectedCanteenId?.let { selectedCanteenId ->
                canteens.firstOrNull { it.id == selectedCanteenId }
            }
            // Falls back to the first canteen when no id is given or the id is not in the list.
            val canteen = selectedCanteen ?: canteens.firstOrNull()

            // Hides the previous button on the first canteen and the next button on the last
            // canteen, so the ends cannot be stepped past.
            views.setViewVisibility(
                IdRes.previousButton,
                if (canteens.firstOrNull() == canteen) View.INVISIBLE else View.VISIBLE
            )

            views.setViewVisibility(
                IdRes.nextButton,
                if (canteens.lastOrNull() == canteen) View.INVISIBLE else View.VISIBLE
            )

            // Neighbour ids for the buttons. Example: with [A(1), B(2), C(3)] and B selected,
            // previous is 1 and next is 3. At A, index -1 gives null, so previousId falls back to
            // A's own id. That button is hidden anyway.
            val previousId = canteens.getOrNull(canteens.indexOf(canteen) - 1)?.id ?: canteen?.id ?: 0L
            val nextId = canteens.getOrNull(canteens.indexOf(canteen) + 1)?.id ?: canteen?.id ?: 0L

            views.setOnClickPendingIntent(
                IdRes.previousButton,
                createSelectCanteenIntent(context, appWidgetId, previousId)
            )
            views.setOnClickPendingIntent(
                IdRes.nextButton,
                createSelectCanteenIntent(context, appWidgetId, nextId)
            )

            views.setTextViewText(IdRes.canteenName, canteen?.name)

            // The adapter serializes each LunchMenu to a JSON string, since the extras below carry
            // strings rather than objects.
            val moshiAdapter = Moshi.Builder().build().adapter(LunchMenu::class.java)

            // Today's lunch menus first, permanent menus as fallback, null when neither is available
            val menus = if (canteen?.todayLunchMenus?.isNotEmpty() == true) {
                canteen.todayLunchMenus
            } else {
                canteen?.permanentMenus?.takeIf { it.isNotEmpty() }
            }

            // The intent for the RemoteViewsService that supplies the list rows. It carries the
            // widget id, the canteen id and the menus as a JSON string array. When menus is null,
            // the array extra is null.
            val widgetIntent = Intent(context, ListWidgetService::class.java)
            widgetIntent.let { intent ->
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                intent.putExtra(EXTRA_CANTEEN_KEY, canteen?.id)
                intent.putExtra(
                    EXTRA_CANTEEN_LUNCH_MENUS_KEY,
                    menus?.map {
                        moshiAdapter.toJson(it)
                    }?.toTypedArray()
                )
                // Putting the intent's own URI into its data makes intents for different widgets
                // or canteens unequal under filterEquals. Without it, the system would treat them
                // as the same intent.
                intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(IdRes.lunchMenuList, widgetIntent)

            // Tapping anywhere on the widget container opens the detail of the canteen currently
            // shown.
            views.setOnClickPendingIntent(
                IdRes.widgetContainer,
                createCanteenDetailIntent(context, canteen?.id)
            )

            // A template for clicks on list rows, which broadcasts back to this provider with
            // ACTION_REDIRECT_CANTEEN_DETAIL. Each row's fill-in intent supplies the canteen item
            // id that onReceive reads.
            val redirectCanteenDetailIntent =
                Intent(context, LunchMenuWidgetProvider::class.java).apply {
                    action = ACTION_REDIRECT_CANTEEN_DETAIL
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
            // The template must be FLAG_MUTABLE so that row fill-in intents can add their extras.
            // FLAG_UPDATE_CURRENT with request code 0 replaces the previous template's extras.
            views.setPendingIntentTemplate(
                IdRes.lunchMenuList,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    redirectCanteenDetailIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            )
        }
        // Applied on both branches. It shows emptyView whenever the list adapter has no rows,
        // including before the first load finishes.
        views.setEmptyView(IdRes.lunchMenuList, IdRes.emptyView)

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Each widget id renders on its own. While the cache is empty, each id starts its own fetch.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            renderWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        const val ACTION_SELECT_CANTEEN_ID = "action_select_canteen_id"
        const val ACTION_REDIRECT_CANTEEN_DETAIL = "action_redirect_canteen_detail"
        const val EXTRA_APP_WIDGET_ID_KEY = "extra_app_widget_id_key"
        const val EXTRA_SELECTED_CANTEEN_ID = "extra_selected_canteen_id"
        const val EXTRA_CANTEEN_KEY = "extra_canteen_key"
        const val EXTRA_CANTEEN_LUNCH_MENUS_KEY = "extra_canteen_lunch_menus_key"
        const val CANTEEN_ITEM_KEY_ID = "canteenItemId"
    }
}
