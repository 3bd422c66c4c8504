/*
 * Declares a bottom-sheet dialog fragment that inflates fragment_bottom_sheet_display and binds a
 * BottomSheetDisplayViewModel to the layout variable bottomSheetDisplayViewModel, using only the
 * view model class, binding variable and layout id supplied below.
 */
package com.zoho.assist.ui.streaming.streaming.options

import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.FragmentBottomSheetDisplayBinding
import com.zoho.base.BottomSheetDialogBaseFragment

internal class BottomSheetDisplayFragment:BottomSheetDialogBaseFragment<FragmentBottomSheetDisplayBinding,BottomSheetDisplayViewModel>(){

    override val viewModelClass: Class<BottomSheetDisplayViewModel>
        get() = BottomSheetDisplayViewModel::class.java

    override fun getBindingVariable(): Int {
        return BR.bottomSheetDisplayViewModel
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_bottom_sheet_display
    }
}
