/*
 * Provides one shared Markwon renderer through Koin, with a theme plugin that enlarges only
 * first-level headings and removes the break line under headings, leaving the parser at its
 * defaults.
 */
package com.mitanix.swp.di.data

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon

internal val markdownModule = module {
  single {
    Markwon.builder(androidContext())
      .usePlugin(object : AbstractMarkwonPlugin() {
        override fun configureTheme(builder: io.noties.markwon.core.MarkwonTheme.Builder) {
          // Level one is scaled up, and levels two to six render at body text size.
          builder.headingTextSizeMultipliers(floatArrayOf(1.1538f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f))
            .headingBreakHeight(0)
        }

        override fun configureParser(builder: org.commonmark.parser.Parser.Builder) {
        }
      })
      .build()
  }
}
