/*
 * Shows a paged list of Company rows followed by a loading footer, on top of
 * FooterProgressAdapter. getItemViewType returns a layout resource id, and onCreateViewHolder uses
 * that same id both to pick the holder and to inflate the view. DiffUtil matches rows by company
 * id and rebinds them when the Company is no longer equal.
 */
package ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.utils.ImageLoader
import com.mitanix.baseapp.ui.adapter.BindableViewHolder
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import eu.dralania.swp.aota1185.R.id as ViewIds
import eu.dralania.swp.aota1185.R.layout as ViewTypes

class CompanyAdapter(private val title: String): FooterProgressAdapter<Company>(CompanyDiffCallback) {
    override val labelIds: MutableList<Int> = mutableListOf(ViewIds.subtitle, ViewIds.title, ViewIds.address, ViewIds.phone, ViewIds.logo)
    override fun getTitle(): String = title

    /**
     * Only the company and footer layout ids are accepted. Any other view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Company> = when (viewType) {
        ViewTypes.company -> CompanyViewHolder(inflateView(parent,viewType))
        ViewTypes.footer -> ProgressViewHolder(inflateView(parent,viewType))
        else -> throw Throwable("unknown viewType")
    }

    // Последняя позиция — футер с индикатором загрузки.
    override fun getItemViewType(position: Int): Int = if (itemCount == position + 1) ViewTypes.footer else ViewTypes.company

    inner class CompanyViewHolder(view: View): BindableViewHolder<Company>(view) {
        private val titleView: TextView = view.findViewById(ViewIds.title)
        private val subtitleView: TextView = view.findViewById(ViewIds.subtitle)
        private val addressView: TextView = view.findViewById(ViewIds.address)
        private val phoneView: TextView = view.findViewById(ViewIds.phone)
        private val logoView: ImageView = view.findViewById(ViewIds.logo)

        /**
         * Values are bound by field, not by view name: category goes to the title view, name to
         * the subtitle view and annotation to the phone view.
         */
        override fun bind(item: Company) {
            titleView.text = item.category
            subtitleView.text = item.name
            addressView.text = item.location
            phoneView.text = item.annotation
            // A company without an image passes a null url to the loader. The 1.7777778 ratio is
            // 16 divided by 9.
            ImageLoader.loadImage(
                imageView = logoView,
                url = item.image?.thumbnailPattern,
                // 16:9
                aspectRatio = 1.7777778f
            )
        }
    }

    /**
     * Two rows are the same item when their ids match, and unchanged only when the whole Company
     * is equal. A new value under an existing id therefore rebinds that row instead of replacing
     * it.
     */
    object CompanyDiffCallback : DiffUtil.ItemCallback<Company>(){
        override fun areItemsTheSame(oldItem: Company, newItem: Company): Boolean =  oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Company, newItem: Company): Boolean = oldItem == newItem
    }
}
