/*
 * Shows a device's details as a key/value list: the fragment takes its list from a builder once,
 * keeps it in a view model so it outlives view recreation, passes it to the list adapter and sets
 * up the host's action bar.
 */
package com.calvodex.uem.uisdk.detailspage

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.calvodex.uem.uisdk.databinding.FragmentDeviceDetailsBinding
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter

class DeviceDetailsFragment :Fragment(){
    private val viewModel: DeviceDetailsViewModel by viewModels()
    /**
     * Set only through newInstance; a fragment the framework recreates through its empty
     * constructor has this null.
     */
    var builder: DeviceDetailsPage.Builder? = null


    private lateinit var binding:FragmentDeviceDetailsBinding
    lateinit var listAdapter: KeyValueListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceDetailsBinding.inflate(inflater, container, false)
        listAdapter = KeyValueListAdapter()
        binding.detailsList.adapter = listAdapter
        // The builder is read only while the view model is empty, so a list kept across a
        // configuration change wins; if both are null the list stays empty.
        if (viewModel.deviceDetailsList == null){
            viewModel.deviceDetailsList = builder?.getDeviceDetailsList()
        }
        viewModel.deviceDetailsList?.let {
            listAdapter.setKeyValueList(it)
        }
        // The host must be an AppCompatActivity, or these casts throw.
        Log.d("MyLog", "Inside onCreateView: " + (context as AppCompatActivity).supportActionBar)
        (context as AppCompatActivity).supportActionBar?.title = "DeviceDetailsFragment"
        (context as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        return binding.root
    }


    companion object {
        fun newInstance(
            builder: DeviceDetailsPage.Builder
        ): DeviceDetailsFragment {
            val fragment = DeviceDetailsFragment()
            fragment.builder = builder
            return fragment
        }
    }
}
