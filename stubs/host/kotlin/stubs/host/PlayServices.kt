package stubs.host

import android.content.Context
import android.os.Bundle
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google's analytics servers, which this machine can't reach: the host sees each event the app logs through
 * Firebase Analytics (printed as `@ <name> {<params>}` and kept in [events]) instead of the library sending it.
 */
@Implements(FirebaseAnalytics::class)
class Analytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        val event = name to params?.let { p -> p.keySet().sorted().associateWith { p.get(it) } }.orEmpty()
        events.add(event)
        println("@ ${event.first} ${event.second}")
    }

    companion object {
        val events: MutableList<Pair<String, Map<String, Any?>>> = java.util.Collections.synchronizedList(ArrayList())
    }
}

/**
 * The Play Store, which this machine lacks: each update manager the app creates is play-core's own
 * FakeAppUpdateManager, which offers no update until [offer] sets one (the host's `update <version code> [<days>]`).
 */
@Implements(AppUpdateManagerFactory::class)
class PlayStore {
    companion object {
        private var offered: Pair<Int, Int?>? = null

        /** The app's newest manager, to see whether it shows an update flow. */
        var manager: FakeAppUpdateManager? = null

        /** The store offers [versionCode] (none when null), out for [stalenessDays]; managers created from now on see it. */
        fun offer(versionCode: Int?, stalenessDays: Int? = null) {
            offered = versionCode?.let { it to stalenessDays }
        }

        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = FakeAppUpdateManager(context).also { fake ->
            offered?.let { (version, days) -> fake.setUpdateAvailable(version); fake.setClientVersionStalenessDays(days) }
            manager = fake
        }
    }
}
