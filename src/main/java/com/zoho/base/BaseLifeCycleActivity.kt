/*
 * Base activity that inflates its layout through data binding in onCreate and binds a ViewModel of
 * the subclass's chosen class to one binding variable. The ViewModel is created lazily on first
 * access, which performDataBinding triggers, and it is scoped to this activity.
 */
package com.zoho.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

abstract class BaseLifeCycleActivity<B : ViewDataBinding, T : AndroidViewModel> : BaseActivity() {

    val viewModel: T by lazy {
        ViewModelProviders.of(this).get(getViewModelClass())
    }

    var fullScreenActivity = false
    /**
     * Set in onCreate through performDataBinding; reading it before then throws.
     */
    lateinit var viewDataBinding: B

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewModelClass(): Class<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performDataBinding()
    }

    override fun onNetworkConnected() {
    }

    override fun onNetworkDisconnected() {
    }

    @SuppressLint("NewApi")
    private fun performDataBinding() {
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // setVariable returns false when the layout does not accept this variable id, so a
        // mismatched layout or id fails at startup.
        if (!viewDataBinding.setVariable(getBindingVariable(), viewModel)) {
            throw RuntimeException("ViewModel variable not set. Check the types")
        }
        viewDataBinding.executePendingBindings()

    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through onBackPressed, so it behaves like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun closeActivity(view: View) {
        this.finish()
    }
}
