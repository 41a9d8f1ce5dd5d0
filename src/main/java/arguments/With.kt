package arguments

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Hands the fragment its arguments, one pair per argument, and returns the same fragment.
 */
fun <T : Fragment> T.with(vararg arguments: Pair<String, Any?>): T = apply { this.arguments = bundleOf(*arguments) }
