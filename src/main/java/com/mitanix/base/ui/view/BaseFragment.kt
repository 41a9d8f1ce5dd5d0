package com.mitanix.base.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.mitanix.base.BR
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment whose layout [layoutId] is a data binding layout with a `viewModel` variable; the view
 * model of [classType] comes from Koin, given the fragment's arguments, and observes its lifecycle.
 */
abstract class BaseFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
    private val classType: KClass<VIEW_MODEL>,
    private val layoutId: Int
) : Fragment() {

    val viewModel: VIEW_MODEL by lazy { getViewModel(clazz = classType) { parametersOf(arguments) } }

    lateinit var binding: DATA_BINDING

    val rootView: View
        get() = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(BR.viewModel, viewModel)
        return binding.root
    }
}
