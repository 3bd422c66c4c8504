/*
 * Shows the menu items as a list in a bottom sheet and reports the tapped item to its owner. The
 * items travel in the fragment arguments as a parcelable list. onViewCreated reads them back into
 * a BottomAppBarNavigationAdapter. A tap dismisses the sheet and then calls clickListener.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.databinding.BottomAppBarNavigationBinding
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BottomSheetDialogBaseFragment

class BottomAppBarNavigation : BottomSheetDialogBaseFragment<BottomAppBarNavigationBinding, StreamScreenViewModel>() {
    companion object {
        val MENU_ITEMS = "menu_items"
        /**
         * Create the sheet through this method, because onViewCreated reads the list only from
         * arguments; a sheet built another way shows no rows.
         */
        fun newInstance(list: ArrayList<BottomBarItem>): BottomAppBarNavigation {
            val args = Bundle()
            args.putParcelableArrayList(MENU_ITEMS, list)
            val fragment = BottomAppBarNavigation()
            fragment.arguments = args
            return fragment
        }

        fun getItemsList(arguments: Bundle): java.util.ArrayList<BottomBarItem>? {
            return arguments.getParcelableArrayList(MENU_ITEMS)
        }
    }

    var clickListener : ((BottomBarItem)->Unit)? = null

    override fun getBindingVariable(): Int = BR.bottomAppBarViewModel

    override fun getLayoutId(): Int = R.layout.bottom_app_bar_navigation

    /**
     * Scoped to the activity, so the sheet shares the host's StreamScreenViewModel instance. If no
     * activity is attached on first access, it falls back to the base class value.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(viewModelClass) } ?: super.viewModel
    }

    override val viewModelClass: Class<StreamScreenViewModel>
        get() = StreamScreenViewModel::class.java

    override var shouldMatchParentHeight: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = BottomAppBarNavigationAdapter(requireActivity().application)
        adapter.listItems = arguments?.let { getItemsList(it) } ?: arrayListOf()
        viewDataBinding.bottomAppBarMenuList.adapter = adapter
        viewDataBinding.bottomAppBarMenuList.layoutManager = LinearLayoutManager(requireContext())

        // The adapter gets this listener before its rows are laid out, which matters because each
        // holder copies the value it sees when it is created.
        adapter.clickListener = { item ->

            dismiss()
            clickListener?.invoke(item)
        }
    }
}
