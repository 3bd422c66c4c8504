/*
 * Builds the binding in onCreateView and binds the lazily made, fragment-scoped view model in
 * onViewCreated. After that, onStart shapes the dialog. Because onStart reads
 * shouldMatchParentHeight and keyboardAlwaysVisible, they must be set before the dialog starts.
 * The sizing and expansion are applied again on every start.
 */
package com.zoho.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet built from a data-bound layout. It opens fully expanded; shouldMatchParentHeight
 * stretches it to the screen's height and keyboardAlwaysVisible keeps the soft keyboard up.
 */
abstract class BottomSheetDialogBaseFragment<B : ViewDataBinding, T : AndroidViewModel> : BottomSheetDialogFragment() {
    var rootView: View? = null
    lateinit var viewDataBinding: B

    abstract val viewModelClass: Class<T>

    open val viewModel: T by lazy {
        ViewModelProviders.of(this).get(viewModelClass)
    }

    open var shouldMatchParentHeight: Boolean = false

    open var keyboardAlwaysVisible: Boolean = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = viewDataBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.setVariable(getBindingVariable(), viewModel)
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        viewDataBinding.executePendingBindings()
    }

    override fun onStart() {
        // The dialog and its sheet view exist only after super.onStart has shown it. A dialog that
        // is not a BottomSheetDialog is left as it is.
        super.onStart()
        (dialog as? BottomSheetDialog)?.let { sheetDialog ->
            if (keyboardAlwaysVisible) {
                // ALWAYS_VISIBLE raises the keyboard when the window takes focus, and
                // ADJUST_RESIZE shrinks the window so the sheet stays above the keyboard.
                sheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            // design_bottom_sheet is the Material library's container for the sheet. If it is
            // missing, only the keyboard mode is applied.
            sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                if (shouldMatchParentHeight) {
                    sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
                }
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // skipCollapsed makes a downward drag hide the sheet instead of stopping at
                    // its collapsed height.
                    skipCollapsed = true
                }
            }
        }
    }
}
