/*
 * Shows the details of one remote computer. The data comes either from serialized computer text
 * passed in the navigation arguments or from a fetch started through the view model. onViewCreated
 * first shows only the loader and then either starts the fetch or seeds the view model's
 * somComputerData. Two LiveData observers fill the key-value list, the logged-on user text and the
 * platform icon, and switch the view between loader, contents and the error panel. The
 * more-actions button prefers the fetched model kept in computerDetails and otherwise decodes
 * somComputerData again to open the action sheet.
 */
package com.calvodex.remoteaccessplus.ui.computerdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.RAPRootActivity
import com.calvodex.remoteaccessplus.databinding.FragmentComputerDetailBinding
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate.FETCH_ERROR
import com.calvodex.remoteaccessplus.helper.common.ErrorTemplate.NO_NETWORK
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.privacy.PrivacySecurityUtil
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarData
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.remoteaccessplus.ui.actionsheet.ActionBottomSheetFragment
import com.calvodex.remoteaccessplus.ui.computers.ComputerListUtil
import com.calvodex.remoteaccessplus.ui.computers.viewswitcher.ComputerView
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.network.networkutils.CustomSerializer
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import com.calvodex.uem.module.rap.datamodels.computer.RapComputerDetailsModel
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.DeviceDataWrapper
import com.calvodex.uem.module.rap.datatypes.RAPUtils
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem
import java.util.Locale

class ComputerDetailFragment : Fragment() {

    /**
     * Backing field for the view binding; it is set in onCreateView, and reading binding while it
     * is null throws.
     */
    private var _binding: FragmentComputerDetailBinding? = null

    private val binding get() = _binding!!
    private val computerDetailArgs by navArgs<ComputerDetailFragmentArgs>()
    private val computerDetailViewModel by viewModels<ComputerDetailViewModel>()
    private lateinit var keyValueListAdapter: KeyValueListAdapter

    /**
     * Set only by a successful fetch. It stays null while the view shows data from the passed-in
     * computer text, and that null steers the more-actions click to its fallback branch.
     */
    private var computerDetails: RapComputerDetailsModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself. The cast on the next line requires the host to be RAPRootActivity, or it throws
        // ClassCastException.
        _binding = FragmentComputerDetailBinding.inflate(inflater, container, false)
        (context as RAPRootActivity).setDetailToolBarText(Util.makeTextBold(computerDetailArgs.resourceName))

        return binding.root

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen-capture setting is re-applied each time the fragment
        // returns to the foreground.
        PrivacySecurityUtil.checkAndDisableScreenCapture(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start state: loader visible, contents and error panel hidden, until one of the observers
        // below reports a result.
        toShowLoader()
        toShowContents(false)
        toShowError(false)

        // The button is only ever made visible here, so without the permission it keeps the
        // visibility set in the layout.
        if (ComputerListUtil.checkIfUserHasActionPermission()) {
            binding.moreActionsBtn.visibility = View.VISIBLE
        }

        // The adapter must exist before the observers are registered, because both observers call
        // setKeyValueList on it.
        keyValueListAdapter = KeyValueListAdapter()
        binding.detailsList.adapter = keyValueListAdapter

        // With no passed-in computer text, details are fetched using the resource id and session
        // data. Otherwise the text is placed directly in the LiveData, and no fetch happens.
        if (computerDetailArgs.somComputerData == null) {
            computerDetailViewModel.getComputerDetails(
                computerDetailArgs.resourceId, computerDetailArgs.sessionData
            )
        } else {
            // This is a main-thread LiveData value assignment. The observer registered just below
            // still receives this value once the view lifecycle is active.
            computerDetailViewModel.somComputerData.value = computerDetailArgs.somComputerData
        }

        // A null string is ignored. If decoding returns null, nothing changes, so the loader stays
        // visible and the contents stay hidden.
        computerDetailViewModel.somComputerData.observe(viewLifecycleOwner) { somComputerString ->
            somComputerString?.let { computerString ->

                val computerData: Computer? = CustomSerializer.decodeFromString<Computer>(computerString)
                computerData?.let { it ->
                    binding.logOnUserName.text = it.agentLoggedOnUsers
                    binding.platformIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            requireContext().resources,
                            ComputerListUtil.getPlatformImageForCell(it.platformType),
                            null
                        )
                    )
                    keyValueListAdapter.setKeyValueList(
                        parseModelAsKeyValueListItemForSOMComputers(
                            it
                        )
                    )
                    toShowLoader(false)
                    toShowContents(true)
                }
            }
        }

        // The emitted pair carries optional error data first and the fetched wrapper second. A
        // non-null wrapper counts as success, whatever the error part holds.
        computerDetailViewModel.computerDetails.observe(viewLifecycleOwner) {
            val errorData = it.first
            val computerDetailWrapper = it.second
            if (computerDetailWrapper != null) {
                TrackingService.addEvent(
                    "RAP_New",
                    "Computer_Details_Fetch_Success"
                )
                // Keeping the fetched model lets the more-actions button pass its meeting status,
                // live status and other fields to the action sheet.
                keyValueListAdapter.setKeyValueList(computerDetailWrapper.keyValueList)
                computerDetails = computerDetailWrapper.rapComputerDetailsModel
                binding.logOnUserName.text = computerDetailWrapper.rapComputerDetailsModel.loggedOnUsers
                binding.platformIcon.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(), ComputerListUtil.getPlatformImageForCell(
                            computerDetailWrapper.rapComputerDetailsModel.osPlatformType
                        )
                    )
                )
                toShowLoader(false)
                toShowContents(true)
            } else {
                // Failure path: the error data is logged via toString, which gives "null" when no
                // error object was delivered.
                with(TrackingUtil) { TrackingService.addEventWithError("Computer_Details_Fetch_Failed",
                    "RAP_New",
                    hashMapOf(
                        "Error details" to
                                errorData.toString()
                    )) }

                // The template is chosen by current connectivity. handleError checks connectivity
                // again on its own, and when a server description is present it replaces the
                // template text.
                handleError(
                    if (Util.isNetworkAvailable(requireContext()))
                        FETCH_ERROR else NO_NETWORK,
                    errorData?.errorDescription
                )

            }

        }

        // A click does nothing if there is neither a fetched model nor decodable computer text.
        binding.moreActionsBtn.setOnClickListener {
            computerDetails?.let {
                // For the second argument, missing session data is given to the decoder as an
                // empty string. If decoding yields null, the viewer-alive part of the pair is
                // null.
                ActionBottomSheetFragment.newInstance(
                    it.resourceID,
                    it.meetingStatus,
                    it.liveStatus,
                    it.computerName,
                    it.osPlatformType?.platformName,
                    Pair(computerDetailArgs.userId, CustomSerializer.decodeFromString<DeviceDataWrapper>(
                        (computerDetailArgs.sessionData ?: "")
                    )?.computerData?.isViewerAlive),
                    it.loggedOnUsers,
                    tag,
                    Pair(
                        ComputerView.FAVOURITE.id,
                        it.liveStatus.statusID
                    )
                ).show(
                    parentFragmentManager, ACTIONS_TAG
                )
            } ?: let {
                // Fallback for passed-in computer data. Meeting status is always DEFAULT, a
                // missing live status becomes UNKNOWN, and the customer id is paired with a null
                // viewer flag.
                computerDetailViewModel.somComputerData.value?.let { computerString ->
                    val computerData: Computer? = CustomSerializer.decodeFromString<Computer>(computerString)
                    computerData?.let {
                        ActionBottomSheetFragment.newInstance(
                            it.resourceId,
                            RAPUtils.MeetingStatus.DEFAULT,
                            it.compLiveStatus ?: LiveStatus.UNKNOWN,
                            it.resourceName,
                            it.platformType?.platformName,
                            Pair(it.customerId, null),
                            it.agentLoggedOnUsers,
                            tag,
                            Pair(ComputerView.FAVOURITE.id, (it.compLiveStatus ?: LiveStatus.UNKNOWN).statusID)
                        ).show(parentFragmentManager, ACTIONS_TAG)
                    }
                }
            }
        }
    }

    /**
     * Switches the view to the error panel only. The image padding of 60 on every side is in
     * pixels, because setPadding takes raw pixels.
     */
    private fun handleError(errorTemplate: ErrorTemplate, errorMsg: String? = null) {
        with(binding.emptyViewComputerDetail) {
            toShowError(true)
            toShowLoader(false)
            toShowContents(false)
            imgEmpty.setPadding(60, 60, 60, 60)
            // With no network, the no-network image and text always win over the template passed
            // in, and a no-internet snackbar is also shown on the root view.
            if (!Util.isNetworkAvailable(requireContext())) {
                imgEmpty.setImageResource(NO_NETWORK.image)
                txtTopic.text = getString(NO_NETWORK.errorContent)
                SnackBarBuilder.buildSnackBarWithViewExtension(binding.root, SnackBarData.NO_INTERNET_CONNECTION)
            } else {
                imgEmpty.setImageResource(errorTemplate.image)
                // The caller's message, typically the server's error description, is preferred.
                // The template text is used only when that message is null.
                txtTopic.text = errorMsg ?: getString(errorTemplate.errorContent)
            }
        }
    }


    /**
     * GONE rather than INVISIBLE, so the hidden error panel takes no space in the layout.
     */
    private fun toShowError(toShow: Boolean) {
        binding.emptyViewComputerDetail.clEmptyLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * The default argument of true lets toShowLoader() with no argument turn the loader on.
     */
    private fun toShowLoader(toShow: Boolean = true) {
        binding.emptyViewComputerDetail.progressLayout.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * The summary card and the list are always shown or hidden together. The inverted condition on
     * the list still gives VISIBLE exactly when toShow is true.
     */
    private fun toShowContents(toShow: Boolean = true) {
        binding.deviceDetailCardView.visibility = if (toShow) View.VISIBLE else View.GONE
        binding.detailsList.visibility = if (!toShow) View.GONE else View.VISIBLE
    }

    /**
     * Builds the rows in display order. The first row has only a groupName and acts as the summary
     * header; each later row has a key and a possibly null value.
     */
    private fun parseModelAsKeyValueListItemForSOMComputers(computer: Computer): List<KeyValueListItem> = buildList {
        // Summary
        add(
            KeyValueListItem(
                key = null,
                value = null,
                groupName = requireContext().resources.getString(
                    R.string.detail_device_summary
                )
            )
        )

        // Status
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_live_status
                ),
                value = computer.compLiveStatus?.statusName?.uppercase(
                        Locale.ROOT
                    ),
                groupName = null
            )
        )

        // Domain Name
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_domain_name
                ),
                value = computer.domainNetbiosName,
                groupName = null
            )
        )


        // Platform name
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_operating_system
                ),
                value = computer.platformType?.name,
                groupName = null
            )
        )

        // Logged on users
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_logged_on_users
                ),
                value = computer.agentLoggedOnUsers,
                groupName = null
            )
        )

        // ifEmpty replaces an empty processor name with "--", while the other rows pass their
        // values through unchanged.
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_processor
                ),
                value = computer.processorarchtypeProcessorArchName.ifEmpty { "--" },
                groupName = null
            )
        )

        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_ip_address
                ),
                value = computer.ipAddress,
                groupName = null
            )
        )

        // MAC address is the last row of the list.
        add(
            KeyValueListItem(
                key = requireContext().resources.getString(
                    R.string.detail_mac_address
                ),
                value = computer.macAddress,
                groupName = null
            )
        )
    }

    companion object {
        /**
         * Fragment-manager tag under which both click branches show the action bottom sheet.
         */
        const val ACTIONS_TAG = "DETAILS_ACTIONS_TAG"
    }

}
