/*
 * Shared base for the elevator screens. It installs the layout's toolbar as the activity's action
 * bar, with an up arrow that triggers back navigation. It also turns on options menus and drops
 * the view model's floor observers when the view is destroyed.
 */
package com.mitanix.component_elevators.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import app.res.constants.ComponentIds
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_elevators.ui.viewmodel.BaseElevatorViewModel
import kotlin.reflect.KClass

abstract class BaseElevatorFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseElevatorViewModel>(classType: KClass<VIEW_MODEL>, @LayoutRes layoutId: Int) :
    BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Call this only after the view exists, as in onViewCreated, because both non-null casts throw
     * when view is null or has no toolbar.
     */
    protected fun setupToolbar() {
        (activity as? AppCompatActivity)?.run {
            (this@BaseElevatorFragment.view?.findViewById<View>(ComponentIds.TOOLBAR) as Toolbar).also { toolbar ->
                setSupportActionBar(toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                // A single space leaves the bar's title blank.
                supportActionBar?.title = " "
            }
        }

        (view?.findViewById<View>(ComponentIds.TOOLBAR) as Toolbar).also { toolbar -> toolbar.setNavigationOnClickListener { onNavigationClick(it) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    /**
     * Subclasses that observe other LiveData remove those observers in their own onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.allFloors.removeObservers(viewLifecycleOwner)
        viewModel.recentFloors.removeObservers(viewLifecycleOwner)
        viewModel.favoriteFloors.removeObservers(viewLifecycleOwner)
    }
}
