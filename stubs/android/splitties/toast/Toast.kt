// Stand-in for splitties' toast (splitties-toast), which no registry here serves: the top-level toast calls
// the app makes, shown with the application context.
package splitties.toast

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

@SuppressLint("PrivateApi")
private fun appContext(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

fun toast(msgResId: Int) = Toast.makeText(appContext(), msgResId, Toast.LENGTH_SHORT).show()

fun toast(msg: CharSequence) = Toast.makeText(appContext(), msg, Toast.LENGTH_SHORT).show()

fun longToast(msg: CharSequence) = Toast.makeText(appContext(), msg, Toast.LENGTH_LONG).show()
