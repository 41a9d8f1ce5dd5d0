/*
 * Binds a paged list screen to the LiveData of the view model's lazy-fetch list repository.
 * onViewCreated attaches the adapter, a divider and a scroll listener to the rvList RecyclerView,
 * and wires swipe-to-refresh to loadNextPage. It then observes five repository streams, each on
 * the view lifecycle, and routes each to a handler. The handlers set the list contents, the
 * offline state, the swipe spinner, the empty-state swap, the adapter's progress footer and a
 * shimmer skeleton. Subclasses supply the adapter, and the layout must contain rvList.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.dralania.swp.aota1185.R.layout as BaseAppBindingIds
import eu.dralania.swp.aota1185.R.id as BindingIds
import eu.dralania.swp.aota1185.R.color as ColorIds
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import decoration.DividerDecoration
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import app.ext.android.ViewUtils
import kotlin.reflect.KClass

abstract class BaseSwpListFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseSwpListFragmentViewModel<*>, ADAPTER_ITEM_TYPE : Any>(
    classType: KClass<VIEW_MODEL>,
    @LayoutRes layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(
    classType = classType,
    layoutId = layoutId
) {

    /**
     * Read from the view model on first use, normally in onViewCreated, so all five observed
     * streams come from this one repository object.
     */
    private val listRepository: BaseLazyFetchMemoryListRepository<*, *> by lazy {
        viewModel.repository
    }

    /**
     * Set once a false initialLoading value has hidden the skeleton, so repeated false values call
     * hide() only once.
     */
    private var skeletonShown = false

    /**
     * The same instance is set on the RecyclerView, wrapped by the skeleton and toggled for its
     * progress footer.
     */
    abstract val adapter: FooterProgressAdapter<ADAPTER_ITEM_TYPE>

    /**
     * The skeleton of the current view, dropped with the view.
     */
    protected var skeletonViewHolder: SkeletonScreen? = null

    /**
     * The skeleton is shown as soon as this value is first read on a view, which happens on the
     * first initialLoading value. It needs the view to exist with an rvList RecyclerView, or the
     * cast throws.
     */
    open val skeletonView: SkeletonScreen
        get() = skeletonViewHolder ?: Skeleton.bind(view?.findViewById<View>(BindingIds.rvList) as RecyclerView)
            .adapter(adapter)
            .load(BaseAppBindingIds.itemSkeleton)
            .color(ColorIds.skeletonShimmer)
            .count(5)
            .show()
            .also { skeletonViewHolder = it }

    override fun onDestroyView() {
        // Cleared so that the next view builds a fresh skeleton bound to its own RecyclerView
        // instead of reusing one tied to the destroyed view.
        skeletonViewHolder = null
        super.onDestroyView()
    }


    /**
     * Only false hides; true and null both show and re-arm the flag. For example, false, false,
     * true, false gives hide, nothing, show, hide.
     */
    private fun updateSkeleton(visible: Boolean?) {
        if (visible == false) {
            if (!skeletonShown) {
                skeletonView.hide()
                skeletonShown = true
            }
        } else {
            skeletonShown = false
            skeletonView.show()
        }
    }

    /**
     * One listener instance lives with the fragment and is added to the RecyclerView of each new
     * view.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recyclerView.layoutManager?.let { layoutManager ->
                val totalItemCount = layoutManager.itemCount
                // The cast throws unless the list uses a LinearLayoutManager or a subclass of it.
                val lastVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // With 20 items and position 17 last visible, 17 + 3 >= 20 triggers refresh. With
                // no items the position is NO_POSITION (-1), and -1 + 3 >= 0 also triggers it.
                val endHasBeenReached = lastVisible + 3 >= totalItemCount
                if (endHasBeenReached) {
                    viewModel.refresh()
                }
            }
        }
    }

    private fun onListChanged(list: List<*>?) {
        // A null list marks the screen offline, and the block passed along clears that state and
        // asks for the next page.
        updateOfflineState(list == null) {
            updateOfflineState(false)
            viewModel.loadNextPage()
        }
        if (list != null) {
            @Suppress("UNCHECKED_CAST")
            adapter.submitList(list as List<ADAPTER_ITEM_TYPE>)
        }
    }

    private fun onRefreshingChanged(refreshing: Boolean?) {
        if (refreshing != null) {
            // A null value leaves the spinner as it is.
            _viewById<SwipeRefreshLayout>(BindingIds.swipeRefreshLayout)?.isRefreshing = refreshing
        }
    }

    private fun onContentVisibilityChanged(visible: Boolean) {
        _viewById<NestedScrollView>(BindingIds.emptyStateContainer)?.let {
            ViewUtils.setVisible(it, visible)
        }
        // The empty-state container and the list are always set to opposite visibility. This cast
        // throws if rvList is absent from the view.
        ViewUtils.setVisible(view?.findViewById<View>(BindingIds.rvList) as RecyclerView, !visible)
    }

    private fun onAdapterFlagChanged(visible: Boolean) {
        adapter.showProgress = visible
    }

    private fun onSkeletonFlagChanged(visible: Boolean?) {
        updateSkeleton(visible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()

        (this.view?.findViewById<View>(BindingIds.rvList) as RecyclerView).apply {
            addItemDecoration(
                DividerDecoration(context)
            )
            adapter = this@BaseSwpListFragment.adapter
            // Resume the postponed enter transition once the list is about to be drawn
            doOnPreDraw {
                // Runs once before the first draw, so the transition waits until the list has been
                // laid out.
                startPostponedEnterTransition()
            }
        }
        // Observers are bound to viewLifecycleOwner, so they are removed with the view and added
        // again on the next one.
        listRepository.listData.observe(viewLifecycleOwner) { onListChanged(it) }

        // This observer drives the swipe spinner from manualLoadEnabled, and a null value leaves the
        // spinner as it is.
        listRepository.manualLoadEnabled.observe(viewLifecycleOwner) { onRefreshingChanged(it) }
        listRepository.emptyState.observe(viewLifecycleOwner) { onContentVisibilityChanged(it) }
        listRepository.autoLoadEnabled.observe(viewLifecycleOwner) { onAdapterFlagChanged(it) }
        listRepository.initialLoading.observe(viewLifecycleOwner) { onSkeletonFlagChanged(it) }

        _viewById<SwipeRefreshLayout>(BindingIds.swipeRefreshLayout)?.also {
            // A pull-to-refresh gesture loads the next page. Reaching the bottom of the list calls
            // refresh() instead.
            it.setupRefresh { viewModel.loadNextPage() }
        }
        (this.view?.findViewById<View>(BindingIds.rvList) as RecyclerView).addOnScrollListener(scrollListener)
    }
}
