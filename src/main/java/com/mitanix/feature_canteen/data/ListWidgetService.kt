/*
 * Creates a ListRemoteViewsFactory for each widget request, passing the application context and
 * request intent.
 */
package com.mitanix.feature_canteen.data

import android.content.Intent
import android.widget.RemoteViewsService

class ListWidgetService : RemoteViewsService() {

  override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
    return ListRemoteViewsFactory(this.applicationContext, intent)
  }
}
