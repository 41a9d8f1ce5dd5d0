/*
 * Device integrity checks written as Activity extensions; each takes a report callback and calls
 * it with a fixed message only when its condition holds. The emulator check hands off to
 * EmulatorDetector with telephony checks turned off, and the others do their work on the calling
 * thread. isRooted uses isEmulatorDevice so that emulator builds are not flagged by the test-keys
 * and su checks.
 */
package app.device2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import dalvik.system.DexClassLoader
import emulator.EmulatorDetector
import java.io.File

fun Activity.checkEmulator(onReport: (String?) -> Unit) {
	EmulatorDetector.with(this)
			.setCheckTelephony(false)
			.detect { if (it) onReport("Running the app via Android emulator is forbidden.") }
}

fun Activity.checkRoot(onReport: (String?) -> Unit) {
	if (isRooted(this)) onReport("Running the app on rooted Android device is forbidden.")
}

fun Activity.checkFrida(onReport: (String?) -> Unit) {
	val processName = "fridaserver"
	val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
	
	// Scans up to 300 running services and reports once for each service whose process name
	// contains the marker, so the callback can fire several times.
	val procList = activityManager.getRunningServices(300)
	for (i in 0 until procList.size) {
		if (procList[i].process.contains(processName)) onReport("Detected Frida server on the device which is forbidden to run this app.")
	}
}

fun Activity.checkXposedApps(onReport: (String?) -> Unit) {
	val packageManager = applicationContext.packageManager
	val packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
	
	// Every installed package is compared, and each match produces its own report.
	for (packageInfo in packages) {
		if (packageInfo.packageName == "de.robv.android.xposed.installer")
			onReport("Detected Xposed framework on the device which is forbidden to run this app.")
		else if (packageInfo.packageName == "com.saurik.substrate")
			onReport("Detected Substrate framework on the device which is forbidden to run this app.")
	}
}

fun Activity.checkXposedBridge(onReport: (String?) -> Unit) {
	try {
		val jarFile = File("/system/framework/XposedBridge.jar")
		
		// Loads the class from the jar and calls its static version method by reflection. A
		// positive Int triggers the report, a result that is not an Int counts as 0, and any
		// exception is swallowed, so a failure means no report.
		if (jarFile.exists()) {
			val path = jarFile.path
			
			val dexFile = DexClassLoader(path, getDir("dex", 0).path, null, ClassLoader.getSystemClassLoader())
			val clazz = dexFile.loadClass("de.robv.android.xposed.XposedBridge")
			val method = clazz.getDeclaredMethod("getXposedVersion")
			if (!method.isAccessible) method.isAccessible = true
			
			val value = method.invoke(null)
			if ((value as? Int ?: 0) > 0)
				onReport("Detected Xposed framework on the device which is forbidden to run this app.")
		}
	} catch (e: Exception) {
	}
}

@SuppressLint("HardwareIds")
private fun isEmulatorDevice(context: Context): Boolean {
	val deviceAndroidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
	
	// A null ANDROID_ID is on its own enough to treat the device as an emulator.
	val goldfisch =
			Build.PRODUCT == "sdk" ||
					Build.PRODUCT == "google_sdk" ||
					deviceAndroidID == null
	
	return goldfisch
}

/**
 * Emulators are excluded from the test-keys and su binary checks.
 */
private fun isRooted(context: Context): Boolean {
	val isEmuDevice = isEmulatorDevice(context)
	
	// The Superuser.apk check applies on emulators too.
	return if (
	// Real device with a test-keys build
			(!isEmuDevice && android.os.Build.TAGS != null && android.os.Build.TAGS.contains("test-keys")) ||
			// Normal rooted device.
			File("/system/app/Superuser.apk").exists() ||
			(!isEmuDevice && File("/system/xbin/su").exists())
	) true else false
}
