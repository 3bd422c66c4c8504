/*
 * Shows a tablet-sized dialog that lists stream view qualities and a remote cursor switch, both
 * tied to the host activity's shared StreamScreenViewModel. onViewCreated builds the list, wires
 * the switch and then starts the observers, so the adapter and views exist before any LiveData
 * update arrives. Picking a quality saves it to preferences and then stores it either in the view
 * model or in Quality.currentQuality plus qualityLiveData, whose observer redraws the list. The
 * cursor switch appears only inside StreamActivity when the agent OS is neither Android nor iPad.
 */
package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.util.getDeviceResolution
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.streaming.options.view.ViewRecyclerAdapter
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel

class ViewListDialog_tablet : DialogFragment() {

    var adapter: ViewRecyclerAdapter? = null
    val viewModelClass = StreamScreenViewModel::class.java
    /**
     * Scoped to the activity, so the dialog shares state with the stream screen; it is null while
     * detached, which is why every use is null-safe.
     */
    val viewModel: StreamScreenViewModel? by lazy { activity?.let {
        ViewModelProviders.of(it).get(viewModelClass) }
    }
    var shouldMatchParentHeight : Boolean = false

    companion object{
        fun newInstance() : ViewListDialog_tablet{
            return ViewListDialog_tablet()
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Has to run before the content is set, so it sits in onCreateDialog to drop the title
        // bar.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Integer math multiplies first: a 1600 px wide device gives 1200 px, and the 1200
        // fallback gives 900 px; height wraps the content.
        val width = context?.getDeviceResolution()?.x ?: 1200
        dialog?.window?.setLayout((width * 3/4) , WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the dialog width comes only from setLayout in onStart.
        return inflater.inflate(R.layout.fragment_view_list_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupClickListeners()
        setUpObserver()
        view.findViewById<ConstraintLayout>(R.id.remote_cursor_toggle_layout).visibility =
            if (activity is StreamActivity && viewModel?.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.ANDROID
                && viewModel?.agentParticipantDetails?.os != ParticipantDetails.ParticipantOS.IPAD) View.VISIBLE
            else View.GONE
    }

    private fun setupClickListeners() {
        // The non-null view holds because this is only called from onViewCreated.
        view!!.findViewById<SwitchCompat>(R.id.show_hide_remote_cursor_toggle)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel?.showRemoteCursor(isChecked)
            }

    }

    private fun setupAdapter() {
        val qualityList = generateAdapterList()
        adapter =
            ViewRecyclerAdapter(qualityList, activity!!.application)
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter?.setItemSelectedCallback {
            // Saves the chosen quality's stringValue under a fixed preference key before applying
            // it.
            context.saveToPreference("preferred_view_quality", it.stringValue)
            // Outside StreamActivity the static Quality state is updated, and postValue delivers
            // it to observers asynchronously.
            if (activity is StreamActivity) viewModel?.currentQuality = it
            else{
                Quality.currentQuality = it
                viewModel?.qualityLiveData?.postValue(Quality.currentQuality)
            }
        }
    }



    private fun setUpObserver() {
        // Redraws every row on each quality change, using the fragment as lifecycle owner.
        viewModel?.qualityLiveData?.observe(this, Observer {
            adapter?.notifyDataSetChanged()
        })

        viewModel?.remoteCursorToggle?.observe(this, Observer {
            // A null value unchecks the switch, and any change in state also fires the listener
            // set in setupClickListeners.
            view!!.findViewById<SwitchCompat>(R.id.show_hide_remote_cursor_toggle).isChecked = it ?: false
        })
    }

    private fun generateAdapterList() : ArrayList<Quality>{
        val qualityList = arrayListOf<Quality>()
        qualityList.add(Quality.PERCENT_100)
        qualityList.add(Quality.PERCENT_75)
        qualityList.add(Quality.PERCENT_50)
        qualityList.add(Quality.PERCENT_25)
        // The order is 100, 75, 50, 25, and AUTOMATIC is appended only for Windows agents.
        if(viewModel?.agentParticipantDetails?.os == ParticipantDetails.ParticipantOS.WINDOWS){
            qualityList.add(Quality.AUTOMATIC)
        }
        return qualityList
    }
}
