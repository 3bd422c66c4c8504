/*
 * Inflates the layout named by getLayoutId through data binding. Then, in onViewCreated, it sets
 * the fragment's view model as the layout variable getBindingVariable and ties the binding to the
 * view's lifecycle. viewDataBinding is assigned only in onCreateView, so reading it earlier
 * throws. The view model is built on first use and scoped to this fragment.
 */
package com.zoho.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

abstract class BaseLifeCycleFragment<B : ViewDataBinding, T : AndroidViewModel> : Fragment() {
    var rootView: View? = null
    lateinit var viewDataBinding: B
    open val viewModel: T by lazy {
        ViewModelProviders.of(this).get(getViewModelClass())
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewModelClass(): Class<T>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.setVariable(getBindingVariable(), viewModel)
        // Uses viewLifecycleOwner rather than the fragment, so observed LiveData stops updating
        // the layout once the view is destroyed, even while the fragment lives on.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        viewDataBinding.executePendingBindings()
    }
}
