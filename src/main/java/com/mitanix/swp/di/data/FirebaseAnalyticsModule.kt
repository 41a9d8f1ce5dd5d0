/*
 * Registers one shared FirebaseAnalytics instance in Koin, built from the Android application
 * context.
 */
package com.mitanix.swp.di.data

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

internal val firebaseAnalyticsModule = module {

  single {
    FirebaseAnalytics.getInstance(androidContext())
  }
}
