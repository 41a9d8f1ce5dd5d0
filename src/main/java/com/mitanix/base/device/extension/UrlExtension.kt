package com.mitanix.base.device.extension

/**
 * The address with a scheme: one typed without it ("www.example.com") gets "http://".
 */
fun String.toValidUrl(): String = trim().let { if (it.contains("://")) it else "http://$it" }
