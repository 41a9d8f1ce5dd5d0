package com.mitanix.swp.di.data

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import so.a_2
import so.c_2

internal val markdownModule = module {
  single {
    c_2.a(androidContext())
      .b(object : a_2() {
        override fun b(builder: to.a_2.a_3) {
          // Six factors; only the first differs from 1.0.
          builder.C(floatArrayOf(1.1538f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f))
            .B(0)
        }

        // Left empty, so this builder keeps its defaults.
        override fun e(builder: wo.c_2.a_2) {
        }
      })
      .a()
  }
}
