/*
 * Feeds a collection widget with lunch menu rows. The menus arrive as JSON strings in the service
 * intent. onDataSetChanged parses them into lunchMenus, getCount, getViewAt and getItemId read
 * that list by position, and onDestroy clears it. Every row carries the canteen id in a fill-in
 * intent for click handling.
 */
package com.mitanix.feature_canteen.data

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.os.bundleOf as requestBundle
import com.mitanix.baseapp.domain.utils.createCurrencyFormat
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import eu.dralania.swp.aota1185.R.layout as CanteenDataBindingIds
import eu.dralania.swp.aota1185.R.id as IdRes

internal class ListRemoteViewsFactory(
  private val context: Context,
  private val intent: Intent?,
) : RemoteViewsService.RemoteViewsFactory {

  private val priceFormat = createCurrencyFormat()

  /**
   * Missing intent or extra both give 0.
   */
  private val canteenId by lazy { intent?.getLongExtra("extra_canteen_key", 0L) ?: 0L }

  private val canteenLunchMenus by lazy { intent?.getStringArrayExtra("extra_canteen_lunch_menus_key") }

  private var lunchMenus: List<LunchMenu>? = null

  override fun onCreate() {}

  /**
   * Reparses the intent's strings on each refresh, and a missing array gives an empty list.
   */
  override fun onDataSetChanged() {
    val adapter: JsonAdapter<LunchMenu> = Moshi.Builder().build().adapter(LunchMenu::class.java)
    lunchMenus = canteenLunchMenus?.mapNotNull {
      // Entries the adapter reads as null are dropped by mapNotNull, so the count can be smaller
      // than the array.
      adapter.fromJson(it)
    } ?: emptyList()
  }

  override fun onDestroy() {
    lunchMenus = null
  }

  override fun getCount(): Int {
    // Before the first refresh or after onDestroy the list is null, so the widget shows no rows.
    return lunchMenus?.size ?: 0
  }

  override fun getViewAt(position: Int): RemoteViews {
    val remoteViews = RemoteViews(context.packageName, CanteenDataBindingIds.lunchMenuListItem)
    // Position must be below getCount, because get throws for any index outside the list.
    val lunchMenu = lunchMenus?.get(position)
    remoteViews.setTextViewText(IdRes.lunchMenuName, lunchMenu?.name)
    remoteViews.setTextViewText(IdRes.lunchMenuAnnotation, lunchMenu?.annotation)
    remoteViews.setTextViewText(IdRes.lunchMenuPrice, lunchMenu?.price?.let { priceFormat.format(it) } ?: "")
    // Hides the annotation view when there is none, so a row without one shows no blank line.
    remoteViews.setViewVisibility(IdRes.lunchMenuAnnotation, if (lunchMenu?.annotation == null) View.GONE else View.VISIBLE)
    val itemIntent = Intent().apply {
      putExtras(requestBundle().apply { putLong("canteenItemId", canteenId) })
    }
    // The same intent goes on the row and on its three text views, so a tap on any of them merges
    // in the canteen id.
    remoteViews.setOnClickFillInIntent(IdRes.lunchMenuItem, itemIntent)
    remoteViews.setOnClickFillInIntent(IdRes.lunchMenuName, itemIntent)
    remoteViews.setOnClickFillInIntent(IdRes.lunchMenuAnnotation, itemIntent)
    remoteViews.setOnClickFillInIntent(IdRes.lunchMenuPrice, itemIntent)
    return remoteViews
  }

  override fun getLoadingView(): RemoteViews? = null

  override fun getViewTypeCount(): Int = 1

  override fun getItemId(position: Int): Long {
    // With hasStableIds true, these menu ids identify rows across refreshes, and 0 is used only
    // when the list is null.
    return lunchMenus?.get(position)?.id ?: 0L
  }

  override fun hasStableIds(): Boolean = true
}
