/*
 * Launches external apps: a tel: Uri to dial, and a geo: Uri that puts the coordinates and a label
 * in the query so a maps app shows that point.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.dial(phoneNumber: String) {
	val intent = Intent(Intent.ACTION_VIEW).apply {
		data = Uri.parse("tel:$phoneNumber")
	}
	startActivity(intent)
}

fun Context.openMap(lat: Double, lng: Double, query: String?) {
	val gmmIntentUri = Uri.parse("geo:0,0?q=$lat,$lng($query)")
	val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
		addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Allows to use this context without activity
	}
	startActivity(mapIntent)
}
