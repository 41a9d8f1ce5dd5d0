package com.mitanix.feature_forum.ui.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import kotlin.math.ceil


class CustomTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    override fun onMeasure(width: Int, height: Int) {
        // Recompute the measure spec so that the measured dimensions
        // fit the maximum allowance if the TextView is set to wrap its contents
        super.onMeasure(width, height)    // Measure with the original measure spec
        // Exact widths are kept; only AT_MOST and UNSPECIFIED specs are shrunk.
        if (MeasureSpec.getMode(width) != MeasureSpec.EXACTLY) {    // Only modify measure if the TextView is set to wrap its content
            val layout = layout    // Might have to check later if this can be null
            val count = layout.lineCount
            // A single line already measures to its text width, so only wrapped text is narrowed.
            if (count > 1) { // We don't need to modify anything on a single line
                var lineWidth = 0.0f
                for (index in 0 until count) {
                    lineWidth = Math.max(lineWidth, layout.getLineWidth(index))                                        }
                // Rounds up so the widest line still fits, for example 120.3 px becomes 121.
                val modifiedWidth = ceil(lineWidth).toInt() + compoundPaddingLeft + compoundPaddingRight
                if (modifiedWidth < measuredWidth) { // We don't need to modify anything if the modified width is larger
                    // Measuring again at the widest line's width trims the empty space left after
                    // wrapping.
                    val newMeasureSpec = MeasureSpec.makeMeasureSpec(modifiedWidth, MeasureSpec.AT_MOST)
                    super.onMeasure(newMeasureSpec, height)
                }
            }
        }
    }

}
