package com.mitanix.base.device.extension

/**
 * The address with a scheme: one typed without it ("www.example.com") gets "http://".
 */
fun String.toValidUrl(): String = trim().let { if (it.contains("://")) it else "http://$it" }

/**
 * A link as the API gives it (with or without a scheme) as a URL a browser opens: one without a scheme gets https.
 */
fun String.toHttpsUrl(): String = trim().let { if (Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://").containsMatchIn(it)) it else "https://$it" }
