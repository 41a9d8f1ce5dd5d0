package stubs.host

import android.widget.AbsSpinner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAbsSpinner

/**
 * A spinner as the phone has it: a selection set by code reaches the spinner's listener after the layout that applies it
 * (posted to the main thread), not at once inside setSelection as Robolectric's own shadow calls it. Listed in
 * robolectric.properties, for the host and the tests.
 */
@Implements(AbsSpinner::class)
class Spinners : ShadowAbsSpinner() {
    @RealObject
    private lateinit var spinner: AbsSpinner

    @Implementation
    override fun setSelection(position: Int) = spinner.setSelection(position, false)
}
