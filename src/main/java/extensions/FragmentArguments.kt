package extensions

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Sets the fragment's arguments from the pairs and hands the fragment back.
 */
fun <T : Fragment> T.withArgs(vararg arguments: Pair<String, Any?>): T = apply { this.arguments = bundleOf(*arguments) }
