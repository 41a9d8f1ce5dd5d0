// Stand-in for Google Play services' OSS licences screen (play-services-oss-licenses), which no registry here
// serves: the activity the about-app screen starts, titled as the app sets it. The licence list the plugin
// would generate at build time does not exist in this build, so the screen lists none.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
