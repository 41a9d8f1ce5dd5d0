/*
 * Stand-in for Anko's fragment arguments helper (org.jetbrains.anko.support.v4), which no package registry
 * here serves: SomeFragment().withArguments("key" to value).
 */
package org.jetbrains.anko.support.v4

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}
