package com.mitanix.component_canteen.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.android.setVisible
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_canteen.domain.entity.LunchMenu
import java.text.NumberFormat
import eu.dralania.swp.aota1185.R.id as ViewIds
import eu.dralania.swp.aota1185.R.layout as LayoutIds

/**
 * The rows of [com.mitanix.component_canteen.ui.view.LunchMenuLayout]: one lunch menu a row (name and price). A tap
 * expands a row (its annotation, its photos and the button that adds one) through [onClickShowMoreListener]; the
 * layout hands back the id of the expanded menu with the menus. With [redirectFromStartPageLimitation] (the
 * dashboard) at most that many menus are shown and a tap opens the canteen instead.
 */
class LunchMenuAdapter(
    private val onClickShowMoreListener: (Long) -> Unit,
    private val onClickPhotoListener: (LunchMenu, Image) -> Unit,
    private val onClickAddPhotoListener: (LunchMenu) -> Unit,
    private val onClickRedirectToCanteenDetail: () -> Unit,
    private val redirectFromStartPageLimitation: Int? = null
) : RecyclerView.Adapter<LunchMenuAdapter.LunchMenuViewHolder>() {

    private var menus: List<LunchMenu> = emptyList()
    private var expandedId: Long = Long.MIN_VALUE
    private var photoPaths: Map<Long, List<String>> = emptyMap()

    fun setMenus(menus: List<LunchMenu>, expandedId: Long) {
        this.menus = redirectFromStartPageLimitation?.let { menus.take(it) } ?: menus
        this.expandedId = expandedId
        notifyDataSetChanged()
    }

    /** Photos still uploading, by menu id: shown ahead of the menu's own. */
    fun updatePhotoPaths(paths: Map<Long, List<String>>) {
        photoPaths = paths
        notifyDataSetChanged()
    }

    override fun getItemCount() = menus.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LunchMenuViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.item_lunch_menu, parent, false))

    override fun onBindViewHolder(holder: LunchMenuViewHolder, position: Int) = holder.bind(menus[position])

    inner class LunchMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(ViewIds.lunchMenuName)!!
        private val priceView: TextView = view.findViewById(ViewIds.lunchMenuPrice)!!
        private val annotationView: TextView = view.findViewById(ViewIds.lunchMenuAnnotation)!!
        private val photosView: LinearLayout = view.findViewById(ViewIds.lunchMenuPhotos)!!
        private val addPhotoView: View = view.findViewById(ViewIds.lunchMenuAddPhoto)!!

        fun bind(menu: LunchMenu) {
            nameView.text = menu.name
            priceView.text = menu.price?.let { NumberFormat.getNumberInstance().apply { minimumFractionDigits = 2 }.format(it) }
            val expanded = redirectFromStartPageLimitation == null && menu.id == expandedId
            annotationView.text = menu.annotation
            annotationView.setVisible(expanded && !menu.annotation.isNullOrBlank())
            addPhotoView.setVisible(expanded)
            addPhotoView.setOnClickListener { onClickAddPhotoListener(menu) }
            photosView.removeAllViews()
            val uploading = photoPaths[menu.id].orEmpty().map { Image(uri = it) }
            (uploading + menu.images.orEmpty().filter { image -> uploading.none { it.uri == image.uri } }).forEach { image ->
                photosView.addView(ImageView(photosView.context).apply {
                    layoutParams = LinearLayout.LayoutParams(dpToPx(64), dpToPx(64)).apply { marginEnd = dpToPx(8) }
                    load(image.uri ?: image.thumbnailPattern, ratio = 1f)
                    setOnClickListener { onClickPhotoListener(menu, image) }
                })
            }
            photosView.setVisible(expanded && photosView.childCount > 0)
            itemView.setOnClickListener {
                if (redirectFromStartPageLimitation != null) onClickRedirectToCanteenDetail() else onClickShowMoreListener(menu.id)
            }
        }
    }

    companion object {
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
