package tooltip

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import eu.dralania.swp.aota1185.R

/**
 * Full-screen overlay that highlights anchor views and shows a tooltip container with an arrow;
 * configure with the chained setters before show().
 */
internal class TooltipDialog(context: Context, parentActivity: Activity, theme: Int) : Dialog(context, theme) {

    private val converter: ViewIds = ViewIds
    private var arrowSize = converter.dpToPx(context, 15f)
    private var listener: TooltipClickListener? = null
    private var anchors = ArrayList<View>()
    private var usableHeight: Int = 0
    private var statusBarHeight: Int = 0
    private var usableWidth: Int = 0

    private var contentView: RelativeLayout
    private var container: ViewGroup
    private var topArrow: ImageView
    private var bottomArrow: ImageView
    private var titleView: TextView
    private var contentText: TextView

    init {

        /* set the content view */
        setContentView(R.layout.tooltip_dialog)

        /* load the various views to be used */
        contentView = findViewById(R.id.tooltip_dialog_content_view)!!
        container = findViewById(R.id.container)!!
        topArrow = findViewById(R.id.tooltip_top_arrow)!!
        bottomArrow = findViewById(R.id.bottom_arrow)!!
        titleView = findViewById(R.id.title)!!
        contentText = findViewById(R.id.tooltip_content)!!
        val subtitleText: TextView = findViewById(R.id.tooltip_subtitle)!!

        /* calculate the usable height and width of the activity content */
        val usableView = parentActivity.window.findViewById<View>(android.R.id.content)!!
        // These sizes are read once at construction, so the parent content view must already be
        // laid out or both are zero.
        usableHeight = usableView.height
        usableWidth = usableView.width

        // Kept as an offset subtracted from screen y coordinates to map them into this dialog's
        // space.
        statusBarHeight = converter.statusBarHeight(context) - usableHeight

        /* make the dialog to fill the entire activity and given a transparent background */
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        /* set the behavior when the main container is clicked */
        container.setOnClickListener {
            // Only a click on the container notifies the listener; a click on the surrounding
            // overlay just dismisses.
            listener?.onTooltipClick()
            dismiss()
        }
        contentView.setOnClickListener {
            dismiss()
        }
    }

    /* set the horizontal offset of the container */
    private fun setHorizontalOffset(x: Int) {
        /* default offset */
        var left = context.resources.getDimension(R.dimen.tooltip_arrow_size) / context.resources.displayMetrics.density
        var right = 0f

        /* change the offset based on it's location */
        if (x > usableWidth - usableWidth / 3) {
            left = 30f
        } else if (x < usableWidth / 3) {
            left = 0f
            right = 30f
        } else {
            right = left
        }

        /* set the offset */
        val params = container.layoutParams as RelativeLayout.LayoutParams
        // Margins are handled as dp and converted here, so the 30f values above mean 30 dp.
        params.leftMargin = converter.dpToPx(context, left)
        params.rightMargin = converter.dpToPx(context, right)
        container.layoutParams = params
    }
    /* populate the dialog background with the provided anchor views */
    private fun applyAnchorBackground() {

        /* create the bitmap and canvas to draw on */
        val bitmapHolder = Bitmap.createBitmap(usableWidth, usableHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapHolder)

        /* set the background color of the canvas */
        canvas.drawColor(ContextCompat.getColor(context, R.color.tooltip_overlay_top))

        /* loop through the provided anchors and paint each on the view */
        for (loop in anchors) {
            // Anchors are copied into the overlay bitmap at their screen position so they appear
            // uncovered above the tinted background.
            val bitmap = converter.viewToBitmap(loop)
            val coordinates = IntArray(2)
            loop.getLocationOnScreen(coordinates)
            val src = Rect(0, 0, loop.measuredWidth, loop.measuredHeight)
            // Example: an anchor at screen y 300 with a statusBarHeight of 80 is drawn at y 220.
            val dst =
                Rect(coordinates[0], coordinates[1] - statusBarHeight,
                    coordinates[0] + loop.measuredWidth, coordinates[1] + loop.measuredHeight - statusBarHeight)
            canvas.drawBitmap(bitmap, src, dst, null)
        }

        /* update the background of the dialog view */
        contentView.background = BitmapDrawable(context.resources, bitmapHolder)
    }

    /* apply a default background to the tooltip dialog view */
    private fun applyDefaultBackground() {
        val bitmap = Bitmap.createBitmap(usableWidth, usableHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(ContextCompat.getColor(context, R.color.tooltip_overlay_bottom))
        contentView.background = BitmapDrawable(context.resources, bitmap)
    }

    /* set where the top or bottom arrow will be located */
    private fun placeArrow(container: ImageView, x: Int) {
        val params = container.layoutParams as RelativeLayout.LayoutParams
        // The arrow is anchored to whichever edge is nearer to x so the margin stays small; for
        // example, with arrowSize 40 and x 100 the left margin is 80, which centres the arrow on
        // x.
        if (x > usableWidth / 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.rightMargin = usableWidth - x - arrowSize / 2
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.leftMargin = x - arrowSize / 2
        }

        /* apply the parameters to the view */
        container.layoutParams = params
        container.visibility = View.VISIBLE
    }

    /**
     * add an anchor view in the list to be highlighted during the dialog
     * @param anchor
     */
    fun addAnchor(anchor: View): TooltipDialog {
        anchors.add(anchor)
        return this
    }

    /**
     * set the contents to be displayed in the dialog
     * @param content
     */
    fun setContent(content: String): TooltipDialog {
        contentText.text = content
        return this
    }

    /**
     * provide custom position for tooltip
     * @param x
     * @param y
     */
    fun setPosition(x: Int, y: Int): TooltipDialog {
        // Call once per dialog: addRule keeps earlier rules, so a second call could leave both top
        // and bottom alignment set.
        val params = container.layoutParams as RelativeLayout.LayoutParams
        setHorizontalOffset(x)
        // Below the adjusted midpoint the container is pinned to the bottom with its bottom arrow,
        // otherwise pinned to the top with its top arrow.
        if (y > usableHeight / 2 - statusBarHeight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.bottomMargin = usableHeight - y + statusBarHeight
            // A negative x skips the arrow and leaves it as the layout defines it.
            if (x >= 0) placeArrow(bottomArrow, x)
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.topMargin = y - statusBarHeight
            if (x >= 0) placeArrow(topArrow, x)
        }
        container.layoutParams = params
        return this
    }

    /**
     * sets the title for the tooltip dialog
     * @param title
     */
    fun setTitle(title: String): TooltipDialog {
        titleView.text = title
        return this
    }

    override fun show() {

        // The background is built at show time so that every anchor added before this point is
        // drawn.
        if (anchors.isNotEmpty()) {
            applyAnchorBackground()
        } else {
            applyDefaultBackground()
        }

        super.show()
    }

    interface TooltipClickListener {
        fun onTooltipClick()
    }
}
