/*
 * Shows one managed device's details as a sectioned list, with an optional map thumbnail of its
 * last location. onCreateView reads the device model from the fragment arguments, or from saved
 * state if the arguments lack it. It then decides once whether to use Google Maps or osmdroid,
 * builds platform-dependent rows and hands them to a DetailViewAdapter. The map layout is inflated
 * separately and placed into the list as one row, not attached to the fragment's root view.
 * onSaveInstanceState writes the model back under the key onCreateView reads. The lifecycle
 * overrides forward to the Google MapView only under the same conditions in which onCreateView
 * created it.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import org.osmdroid.views.overlay.Marker

class DeviceSummaryFragment : Fragment() {

    /**
     * Stays null when neither the arguments nor the saved state hold a MDMDeviceModel under
     * "DEVICE_DATA"; then no rows and no map are set up.
     */
    private var deviceData: MDMDeviceModel? = null
    private var progressBar: ProgressBar? = null
    private var containerViewContext: Context? = null
    private var detailListView: ListView? = null
    /**
     * Set once in onCreateView. It then selects the map branch for setup, the thumbnail, the
     * expansion click and every lifecycle forward below.
     */
    private var isGoogleMaps: Boolean = false
    private lateinit var mapView: View
    private lateinit var googleMap: MapView
    private lateinit var osmMap: org.osmdroid.views.MapView
    /**
     * Null until the getMapAsync callback runs, so addGoogleMarker can be reached only from inside
     * that callback.
     */
    private var gMap: GoogleMap? = null
    /**
     * Assigned only in the osmdroid branch of onCreateView, and used only by addOSMMarker, which
     * also runs only when isGoogleMaps is false.
     */
    private lateinit var osmMapController: MapController
    private lateinit var expansionImageView: ImageView
    private lateinit var transparentMapView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both Play Services checks must pass for Google Maps; if either fails, the osmdroid map
        // is used instead.
        isGoogleMaps = MDMUtility.checkGooglePlayServiceIsPresent(activity as Context) && MDMUtility.checkGooglePlayServicesEnabled(activity as Context)
        val view = inflater.inflate(R.layout.mdm_device_detail_layout,container,false)
        detailListView = view.findViewById(R.id.list)
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)?.apply {
            visibility = View.GONE
        }
        // Null when no container is passed. In that case setUpDeviceDetailViewAdapter skips
        // setting the adapter and the list stays empty.
        containerViewContext = container?.context
        // Arguments take priority; the saved-state copy written by onSaveInstanceState is only a
        // fallback.
        deviceData = (arguments?.getSerializable("DEVICE_DATA") as? MDMDeviceModel)
        if (deviceData == null && savedInstanceState != null) {
            deviceData = savedInstanceState.getSerializable("DEVICE_DATA") as? MDMDeviceModel
        }
        // Inflated with attachToRoot false and never added to the fragment view here. It reaches
        // the screen only as the map row appended in setUpDeviceDetailsList.
        mapView = inflater.inflate(R.layout.detail_view_maps, container, false)
        googleMap = mapView.findViewById(R.id.gMaps)
        osmMap = mapView.findViewById(R.id.osmMaps)
        expansionImageView = mapView.findViewById(R.id.imgExpansion)
        transparentMapView = mapView.findViewById(R.id.transparentView)
        if (isGoogleMaps) {
            var mapViewBundle: Bundle? = null
            if (savedInstanceState != null) {
                mapViewBundle = savedInstanceState.getBundle("MapViewBundleKey")
            }
            // The Google MapView is created only for devices with a location. The lifecycle
            // overrides use the same two conditions, so they never forward calls to a MapView that
            // was not created.
            if (deviceData?.isLocation == true) {
                googleMap.onCreate(mapViewBundle)
                googleMap.onResume()
                // The map arrives asynchronously, so the marker is added inside the callback once
                // gMap is set, not right after this call.
                googleMap.getMapAsync { map ->
                    gMap = map
                    map?.uiSettings?.isRotateGesturesEnabled = true
                    gMap?.uiSettings?.isScrollGesturesEnabled = true

                    addGoogleMarker(LatLng(deviceData!!.latitude.toDouble(), deviceData!!.longitude.toDouble()))
                }
            }
        }
        else {
            //handle if OSM is to be used.
            Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context))
            osmMap.isClickable = true
            // Zoom buttons are hidden; zooming happens through the multi-touch pinch enabled two
            // lines below.
            osmMap.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            osmMapController = osmMap.controller as MapController
            osmMap.setMultiTouchControls(true)
        }
        // The thumbnail and its touch and click handlers are set up only when the model reports a
        // location.
        if (deviceData?.isLocation == true) {
            setUpLocationThumbnail()
        }
        // The list is built and bound only when a model exists; otherwise the inflated view is
        // returned with an empty list.
        deviceData?.let { setUpDeviceDetailViewAdapter(setUpDeviceDetailsList(it)) }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreateView reads, so a recreated fragment without arguments can restore
        // the model.
        outState.putSerializable("DEVICE_DATA", deviceData)
    }

    /**
     * Rows are appended in display order. Rows built with an empty value and true mark the starts
     * of the sections named in the inline comments. Which rows appear depends on platformType. For
     * example, a Windows device gets type, model, manufacturer (taken from productName), shared,
     * scan time and contact time in its first section, but no IMEI.
     */
    private fun setUpDeviceDetailsList(deviceData : MDMDeviceModel) : ArrayList<DetailViewListItem> {

        val deviceDetailList = ArrayList<DetailViewListItem>()
        // Device Summary
        deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_device_summary), "", true))
        deviceDetailList.add(DetailViewListItem(deviceData.deviceType.deviceTypeValue, getString(R.string.dc_mobileapp_mdm_device_type), "", false))

        deviceDetailList.add(DetailViewListItem(deviceData.deviceModelName, getString(R.string.dc_mobileapp_mdm_device_model), "", false))

        // The IMEI row is added for every platform except Windows. Product name is added only for
        // Android, and a manufacturer row for every platform except iOS. So Android shows all
        // three, while iOS shows only the IMEI.
        if(deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS){
            deviceDetailList.add(DetailViewListItem(deviceData.imeiNo, getString(R.string.dc_mobileapp_mdm_imei_no), "", false))
        }
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID)
            deviceDetailList.add(DetailViewListItem(deviceData.productName, getString(R.string.dc_mobileapp_mdm_product_name), "", false))
        if(deviceData.platformType != MDMEnumTypes.DevicePlatformType.IOS){
            // On Windows the manufacturer row shows productName; on other non-iOS platforms it
            // shows manufacturer.
            val manufacturerName = if(deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS)
                deviceData.productName else deviceData.manufacturer
            deviceDetailList.add(DetailViewListItem(manufacturerName, getString(R.string.dc_mobileapp_mdm_device_manufacturer), "", false))
        }
        //Show Activation Lock And Supervision Details only in Ios device
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
            val activationLockDetails = if(deviceData.isActivationLockEnabled)
                getString(R.string.dc_mobileapp_common_enabled) else getString(R.string.dc_mobileapp_common_disabled)
            deviceDetailList.add(DetailViewListItem(activationLockDetails, getString(R.string.dc_mobileapp_mdm_device_activation_lock), "", false))
            val supervisionDetails = if(deviceData.isSuperVised) getString(R.string.dc_mobileapp_common_enabled)
            else getString(R.string.dc_mobileapp_common_disabled)
            deviceDetailList.add(DetailViewListItem(supervisionDetails, getString(R.string.dc_mobileapp_mdm_supervision), "", false))
        }
        val isSharedDeviceDetails = if (deviceData.isSharedDevice) getString(R.string.dc_mobileapp_common_yes) else getString(R.string.dc_mobileapp_common_no)
        deviceDetailList.add(DetailViewListItem(isSharedDeviceDetails, getString(R.string.dc_mobileapp_mdm_device_shared_device), "", false))
        deviceDetailList.add(DetailViewListItem(deviceData.lastScanTime, getString(R.string.dc_mobileapp_mdm_last_scan_time), "", false))
        //Agent Last Contact Time
        deviceDetailList.add(DetailViewListItem(deviceData.lastContactTime, getString(R.string.dc_mobileapp_mdm_last_contact_time), "", false))

        // OS Summary
        deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_os_summary), "", true))
        deviceDetailList.add(DetailViewListItem(deviceData.platformType.platformName, getString(R.string.dc_mobileapp_mdm_os), "", false))
        deviceDetailList.add(DetailViewListItem(deviceData.osVersion, getString(R.string.dc_mobileapp_common_osversion), "", false))

        // Build version and serial number are left out for Windows.
        if(deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS){
            deviceDetailList.add(DetailViewListItem(deviceData.buildVersion, getString(R.string.dc_mobileapp_mdm_build_version), "", false))
            deviceDetailList.add(DetailViewListItem(deviceData.serialNo, getString(R.string.dc_mobileapp_mdm_serial_numer), "", false))
        }
        // The network section header is added for every platform. Only its rows vary.
        deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_network_summary), "", true))
        if(deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS){
            deviceDetailList.add(DetailViewListItem(deviceData.phoneNo, getString(R.string.dc_mobileapp_mdm_phone_number), "", false))
            deviceDetailList.add(DetailViewListItem(deviceData.subscriberNetwork, getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network), "", false))
            deviceDetailList.add(DetailViewListItem(deviceData.bluetoothMac, getString(R.string.dc_mobileapp_mdm_bluetooth_mac), "", false))
            deviceDetailList.add(DetailViewListItem(deviceData.wifiMac, getString(R.string.dc_mobileapp_mdm_wifi_mac), "", false))

            val isRoamingEnabled = if (deviceData.isRoamingEnabled) getString(R.string.dc_mobileapp_common_yes) else getString(R.string.dc_mobileapp_common_no)
            deviceDetailList.add(DetailViewListItem(isRoamingEnabled, getString(R.string.dc_mobileapp_mdm_roaming_enabled), "", false))
        }
        else {
            // Windows gets just two network rows, Wi-Fi MAC then carrier, in the reverse of the
            // order used for the other platforms.
            deviceDetailList.add(DetailViewListItem(deviceData.wifiMac, getString(R.string.dc_mobileapp_mdm_wifi_mac), "", false))
            deviceDetailList.add(DetailViewListItem(deviceData.subscriberNetwork, getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network), "", false))
        }

        // Securiy Info
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID ||
            deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {

            deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_security_info), "", true))
            // The row label depends on the platform: rooted for Android, jailbroken for iOS. Both
            // take their yes/no value from isDeviceRooted.
            val rooted = if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) getString(R.string.dc_mobileapp_mdm_rooted_device)
            else getString(R.string.dc_mobileapp_mdm_jailbroken_device)
            val isRooted = if (deviceData.isDeviceRooted) getString(R.string.dc_mobileapp_common_yes)
            else getString(R.string.dc_mobileapp_common_no)
            deviceDetailList.add(DetailViewListItem(isRooted, rooted, "", false))

            //Passcode Compliant in ios devices only
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                val isCompliantDetails = if (deviceData.isPasscodeComplaint) getString(R.string.dc_mobileapp_common_yes)
                else getString(R.string.dc_mobileapp_common_no)
                deviceDetailList.add(DetailViewListItem(isCompliantDetails, getString(R.string.dc_mobileapp_mdm_passcode_complaint), "", false))
            }

            // The profile-based passcode compliance row and the passcode enabled row are shown for
            // both Android and iOS.
            val isCompliantProfileDetails = if (deviceData.isPasscodeComplaintProfile) getString(R.string.dc_mobileapp_common_yes)
            else getString(R.string.dc_mobileapp_common_no)
            deviceDetailList.add(DetailViewListItem(isCompliantProfileDetails, getString(R.string.dc_mobileap_mdm_passcode_complaint_with_profiles), "", false))

            val isPasscodeEnabledDetails = if (deviceData.isPasscodeEnabled) getString(R.string.dc_mobileapp_common_yes)
            else getString(R.string.dc_mobileapp_common_no)
            deviceDetailList.add(DetailViewListItem(isPasscodeEnabledDetails, getString(R.string.dc_mobileapp_mdm_passcode_enabled), "", false))

            //Storage encryption and Play Protect in Android devices only
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
                val isStorageDetails = if (deviceData.isStorageEncrypted) getString(R.string.dc_mobileapp_common_configured)
                else getString(R.string.dc_mobileapp_common_not_configured)
                deviceDetailList.add(DetailViewListItem(isStorageDetails, getString(R.string.dc_mobileapp_mdm_storage_encryption), "", false))

                val isGooglePlayProtect = if (deviceData.isGooglePlayProtect) {
                    getString(R.string.dc_mobileapp_common_enabled)
                } else {
                    getString(R.string.dc_mobileapp_common_disabled)
                }
                deviceDetailList.add(DetailViewListItem(isGooglePlayProtect, getString(R.string.dc_mobileapp_mdm_google_play_protect), "", false))
            }
        } else if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS)
        {
            deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_security_info), "", true))
            val isStorageDetails = if (deviceData.isStorageEncrypted) getString(R.string.dc_mobileapp_common_configured)
            else getString(R.string.dc_mobileapp_common_not_configured)
            deviceDetailList.add(DetailViewListItem(isStorageDetails, getString(R.string.dc_mobileapp_mdm_storage_encryption), "", false))

            val isPasscodeEnabledDetails = if (deviceData.isPasscodeEnabled) getString(R.string.dc_mobileapp_common_yes)
            else getString(R.string.dc_mobileapp_common_no)
            deviceDetailList.add(DetailViewListItem(isPasscodeEnabledDetails, getString(R.string.dc_mobileapp_mdm_device_passcode_enforced), "", false))
        }
        if(deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS){
            deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_memory_usage), "", true))
            // This row uses the three-argument constructor, passing total and available capacity
            // instead of a label and value.
            deviceDetailList.add(DetailViewListItem(deviceData.totalDeviceCapacity, deviceData.availableDeviceCapacity, true))
        }

        // For location data of devices
        if (deviceData.isLocation) {
            deviceDetailList.add(DetailViewListItem("", getString(R.string.dc_mobileapp_mdm_last_location), "", true))
            // Embeds the same mapView instance that setUpLocationThumbnail configures, so the
            // thumbnail appears as a list row.
            deviceDetailList.add(DetailViewListItem(true, mapView))
        }

        return deviceDetailList;
    }

    /**
     * Mutates the passed list by appending an empty trailing row before binding it.
     */
    private fun setUpDeviceDetailViewAdapter(deviceDetailList: ArrayList<DetailViewListItem>) {

        // Empty trailing row
        deviceDetailList.add(DetailViewListItem("", "", "", true))
        if (containerViewContext != null) {
            detailListView?.adapter = DetailViewAdapter(containerViewContext!!,deviceDetailList)
            // The divider is a 1 pixel line in the divider color, taken from the container's
            // context.
            detailListView?.divider =  ColorDrawable(ContextCompat.getColor(containerViewContext!!, R.color.divider))
            detailListView?.dividerHeight = 1
        }
    }

    private fun setUpLocationThumbnail() {
        expansionImageView.visibility = View.VISIBLE
        transparentMapView.visibility = View.VISIBLE
        // Lets the map inside the scrolling list receive gestures. ACTION_DOWN and ACTION_MOVE
        // stop the ListView from intercepting and return false, so this view does not consume the
        // event. ACTION_UP restores interception and consumes the event, and all other actions are
        // consumed as well.
        transparentMapView.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    detailListView?.requestDisallowInterceptTouchEvent(true)
                    // Disable touch on transparent view
                    return@OnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    detailListView?.requestDisallowInterceptTouchEvent(false)
                    return@OnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    detailListView?.requestDisallowInterceptTouchEvent(true)
                    return@OnTouchListener false
                }
                else -> return@OnTouchListener true
            }
        })

        // Passes the device's latitude, longitude and located time as a JSON object to the
        // full-screen map for the provider chosen in onCreateView.
        expansionImageView.setOnClickListener(View.OnClickListener {
            val latLng = JSONObject()
            latLng.put("latitude", this.deviceData?.latitude)
            latLng.put("longitude", this.deviceData?.longitude)
            latLng.put("located_time", this.deviceData?.locatedTime)

            if(isGoogleMaps){
                MapUtil.openGmapsActivity(activity as Context,deviceData!!,latLng)
            }
            else {
                MapUtil.openOSMMapsActivity(activity as Context, deviceData!!, latLng)
            }
        })

        // Only the chosen provider's view is made visible. The Google marker is added later by the
        // async callback, while the osmdroid marker is added synchronously here.
        if(isGoogleMaps)
            googleMap.visibility = View.VISIBLE
        else {
            osmMap.visibility = View.VISIBLE
            addOSMMarker(GeoPoint(deviceData!!.latitude.toDouble(),deviceData!!.longitude.toDouble()))
        }
    }

    /**
     * Does nothing until the map callback has set gMap. The tracking event is recorded only after
     * the marker is added and the camera has started moving to zoom 16.
     */
    private fun addGoogleMarker(currentLatLng: LatLng) {
        if (gMap != null) {
            gMap?.addMarker(MarkerOptions().position(currentLatLng))!!
            gMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f))
            TrackingService.addEvent(ZAEvents.MDM.location_thumbnail_load_success)
        }
    }

    /**
     * Sets the MAPNIK tile source and adds a marker overlay with no info window. It then zooms to
     * 18 and animates to the point before recording the same tracking event as the Google path.
     */
    private fun addOSMMarker(currentLatLng: GeoPoint) {
        osmMap.setTileSource(TileSourceFactory.MAPNIK);
        val marker = Marker(osmMap);
        osmMap.overlays.add(marker);
        marker.position = currentLatLng;
        marker.infoWindow = null;
        osmMapController.setZoom(18.0);
        osmMapController.animateTo(currentLatLng);
        TrackingService.addEvent(ZAEvents.MDM.location_thumbnail_load_success)
    }

    /**
     * Forwards to the Google MapView only when it was created in onCreateView; the osmdroid map
     * receives no lifecycle calls here.
     */
    override fun onStart() {
        super.onStart()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onStart()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onStop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onResume()
            }
        }
    }

    /**
     * The MapView belongs to the view built in onCreateView, so it is destroyed together with that
     * view rather than with the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onDestroy()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onPause()
            }
        }
    }

    /**
     * Passes low-memory notices to the Google MapView under the same conditions as the other
     * forwards.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if(isGoogleMaps){
            if (this.deviceData?.isLocation == true) {
                googleMap.onLowMemory()
            }
        }
    }

}
