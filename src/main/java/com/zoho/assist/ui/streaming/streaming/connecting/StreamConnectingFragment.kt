/*
 * Declares a connecting screen built on the base lifecycle fragment, which receives its layout id,
 * the StreamScreenViewModel class and a binding variable id from the three overrides.
 */
package com.zoho.assist.ui.streaming.streaming.connecting

import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.base.BaseLifeCycleFragment
import com.zoho.assist.ui.streaming.databinding.FragmentStreamConnectingBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class StreamConnectingFragment :
    BaseLifeCycleFragment<FragmentStreamConnectingBinding, StreamScreenViewModel>() {

    companion object {
        /**
         * JvmStatic lets Java callers write StreamConnectingFragment.newInstance(); it takes no
         * arguments and sets no argument bundle.
         */
        @JvmStatic
        fun newInstance() =
            StreamConnectingFragment()
    }

    override fun getViewModelClass(): Class<StreamScreenViewModel> {
      return  StreamScreenViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return BR.connectingViewModel
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_stream_connecting
    }

}
