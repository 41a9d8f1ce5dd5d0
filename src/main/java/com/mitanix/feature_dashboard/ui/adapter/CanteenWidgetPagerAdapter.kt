/*
 * Binds each canteen item to a pager page that holds its name and a LunchMenuLayout. Each bind
 * resolves a CanteenItemViewModel through Koin, passing the item in a bundle. It wires the
 * layout's callbacks to that view model and to the outer WidgetActionListener, then observes the
 * view model's canteen, lunch menus and images-by-date LiveData with observeForever. Those
 * observers are tied to no lifecycle, so the holder keeps a closure that removes them, and the
 * next bind runs it before adding its own. A RequestLayoutCallback per position lets outside code
 * ask that page's menu layout to lay out again.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class CanteenWidgetPagerAdapter(
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : BaseClickAdapter<Serializable, CanteenWidgetPagerAdapter.CanteenPagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanteenPagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_canteen, parent, false)
        return CanteenPagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: CanteenPagerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // A null items list or a position past its end puts null under "canteenItem" instead of
        // throwing.
        val bundle = bundleOf("canteenItem" to items?.getOrNull(position))

        // Koin's inject is lazy, so the view model is resolved with this bundle when it is first
        // read, not on this line.
        val canteenItemViewModel: CanteenItemViewModel by this@CanteenWidgetPagerAdapter.inject {
            parametersOf(bundle)
        }

        holder.menuLayout.setupAdapter(
            { canteenId ->
                canteenItemViewModel.setSelectedCanteenId(canteenId)
                // After a new selection the menus are redrawn at once from the current lunchMenus
                // value instead of waiting for the LiveData to emit.
                holder.menuLayout.showLunchMenus(
                    canteenItemViewModel.lunchMenus.value,
                    canteenItemViewModel.selectedCanteenId
                )
            },
            { lunchMenu, selectedImage ->
                onActionClickListener.onImageSelected(selectedImage, lunchMenu.images)
            },
            { lunchMenu ->
                onActionClickListener.onTakePhoto { takenPhotoUri ->
                    canteenItemViewModel.addPhoto(lunchMenu, takenPhotoUri.toString())
                }
            },
            { canteenItemViewModel.reloadLunchMenus() },
            5
        )

        // The observers of the holder's previous bind are removed, so a rebound holder takes
        // updates from this bind's view model alone.
        holder.removeObservers()
        val canteenObserver = Observer<Canteen?> { bindCanteen(holder, canteenItemViewModel, it) }
        val lunchMenusObserver = Observer<List<LunchMenu>?> { bindLunchMenus(holder, canteenItemViewModel, it) }
        val uploadingImagesObserver = Observer<Map<Long, List<String>>> { bindUploadingImages(holder, it) }
        // observeForever delivers an already set value right away, so the bind helpers below may
        // run during these calls.
        canteenItemViewModel.canteen.observeForever(canteenObserver)
        canteenItemViewModel.lunchMenus.observeForever(lunchMenusObserver)
        canteenItemViewModel.lunchMenusByDate.observeForever(uploadingImagesObserver)
        holder.removeObservers = {
            canteenItemViewModel.canteen.removeObserver(canteenObserver)
            canteenItemViewModel.lunchMenus.removeObserver(lunchMenusObserver)
            canteenItemViewModel.lunchMenusByDate.removeObserver(uploadingImagesObserver)
        }

        // The callback is stored under the bound position and keeps a reference to this holder, so
        // invoking it later re-lays out whatever the holder shows at that time.
        actionCallbacks.put(position, RequestLayoutCallback(holder))
    }

    private fun bindCanteen(
        holder: CanteenPagerViewHolder,
        canteenItemViewModel: CanteenItemViewModel,
        canteen: Canteen?
    ) {
        holder.nameView.text = canteen?.name
        // Each canteen emission sets the listener again, replacing the previous one, so tapping
        // the name reloads the menus of this bind's view model.
        holder.nameView.onClick { canteenItemViewModel.reloadLunchMenus() }
        holder.menuLayout.setActionButtons(canteen!!.linkOrders, canteen.linkTableReservation, canteen.phone)
    }

    private fun bindLunchMenus(
        holder: CanteenPagerViewHolder,
        canteenItemViewModel: CanteenItemViewModel,
        lunchMenus: List<LunchMenu>?
    ) {
        holder.menuLayout.showLunchMenus(lunchMenus, canteenItemViewModel.selectedCanteenId)
    }

    private fun bindUploadingImages(holder: CanteenPagerViewHolder, imagesByDate: Map<Long, List<String>>) {
        holder.menuLayout.uploadingImages = imagesByDate
    }

    override fun getItemCount(): Int = items?.size ?: 0

    class CanteenPagerViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameView: TextView = rootView.findViewById(R.id.name_view)
        val menuLayout: LunchMenuLayout = rootView.findViewById(R.id.menu_layout)
        // Removes the observers that the last bind added
        var removeObservers: () -> Unit = {}
    }

    /**
     * Implements () -> Unit so it can be stored and invoked as a plain function; all it does is
     * ask the menu layout for a new layout pass.
     */
    class RequestLayoutCallback(private val holder: CanteenPagerViewHolder) : () -> Unit {
        override fun invoke() {
            holder.menuLayout.requestLayout()
        }
    }
}
