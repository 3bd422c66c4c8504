/*
 * Shows one managed device's last known location on an embedded Google map, with a bottom sheet
 * that holds the device name, a platform icon, the located time and a street address fetched over
 * the network. onCreate reads the location JSON, name, platform and device model from the
 * launching Intent, fills the bottom sheet, sets mLatLng and only then asks the MapView for its
 * map. onMapReady places the single marker at mLatLng. The refresh button fetches a new location
 * through MapUtil, runs the same update path, and moves the camera and marker once the map exists.
 * The rotating refresh icon stops when the address lookup ends or the location fetch fails, and
 * lifecycle callbacks are forwarded to the MapView.
 */
package com.calvodex.desktopcentral.mdm.devices.mapview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

class GoogleMapViewActivity : BaseDrawerActivity(), OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener {

    /**
     * Coordinates currently shown; updateMapRelatedDetailsInView assigns them, and onMapReady and
     * the refresh path both read them.
     */
    private lateinit var mLatLng: LatLng
    /**
     * Parsed from the "locationData" extra and read only during onCreate.
     */
    private lateinit var locationAndDeviceInfo: JSONObject
    private lateinit var deviceName: String
    private lateinit var devicePlatform: String
    lateinit var deviceNameTextView: TextView
    lateinit var devicePlatformImage: ImageView
    var platformType: MDMEnumTypes.DevicePlatformType =
        MDMEnumTypes.DevicePlatformType.DEFAULT
    lateinit var lastLocation: TextView
    private lateinit var mMapView: MapView
    lateinit var lastContactedTime: TextView
    /**
     * The only marker this activity adds; a refresh moves it instead of adding another.
     */
    private lateinit var marker: Marker
    private lateinit var gmapInstance: GoogleMap

    private lateinit var refreshBtn: ImageView
    lateinit var animation: Animation

    /**
     * Key used to look up the MapView's own saved state inside the activity's saved Bundle.
     */
    private val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    private lateinit var deviceData: MDMDeviceModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)

        // Inflate the map layout into the drawer's content frame.
        layoutInflater.inflate(R.layout.activity_map_view, frameLayout)

        setUpToolBar()

        intent.getStringExtra("locationData")?.let {
            locationAndDeviceInfo = JSONObject(it)
        }

        // Calling toString on a missing extra gives the text "null", not a null reference, so
        // these fields always hold a String.
        deviceName = intent.getStringExtra("deviceName").toString()
        devicePlatform = intent.getStringExtra("devicePlatform").toString()
        deviceData = intent.getSerializableExtra("deviceData") as MDMDeviceModel

        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate)
        refreshBtn = findViewById(R.id.refresh_btn)


        // Show the name of the located device as the toolbar title.
        titleText.text = deviceName

        // Initialize the bottomSheet elements that needs frequent updating as per
        // Map Location.

        initBottomSheetElements(findViewById(com.zoho.assist.ui.streaming.R.id.bottom_sheet_container))
        // The helpers fall back to 0.0, so a payload without coordinates still yields a LatLng of
        // 0.0, 0.0.
        val lat = getLatFromJSON(locationAndDeviceInfo)
        val long = getLongFromJSON(locationAndDeviceInfo)
        // Must follow initBottomSheetElements because it writes lastContactedTime, and must
        // precede getMapAsync because onMapReady reads the mLatLng it sets.
        updateMapRelatedDetailsInView(lat, long, getLastLocatedFromJSON(locationAndDeviceInfo))

        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }


        // Make Device Name Visible and Update using "deviceName"
        deviceNameTextView.text = deviceName

        // Show an icon that denotes the device's platform.
        platformType = MDMEnumTypes.DevicePlatformType.setPlatformType(devicePlatform)
        devicePlatformImage.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                platformType.displayImgId
            )
        )

        // Hand the saved state to the MapView and load the map asynchronously.
        mMapView = findViewById(R.id.mdm_mapview)
        // The MapView needs its own onCreate, given the nested bundle (null on a first launch),
        // before getMapAsync is called.
        mMapView.onCreate(mapViewBundle)
        mMapView.getMapAsync(this)

        // The rotation started here is cleared by the address lookup callbacks or by a failed
        // location fetch.
        refreshBtn.setOnClickListener {
            updateDeviceLocation(this,deviceData.deviceId)
            startAnimation()
        }
        TrackingService.addEvent(ZAEvents.MDM.Google_Map_View_Loaded)

    }

    override fun onMapReady(gmap: GoogleMap) {
        gmapInstance = gmap

        // "InfoWindowAdapter" lets us supply a custom view for the balloon that appears
        // when a marker is clicked.
        gmap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

            // "getInfoWindow" is responsible for the whole frame/Card that is shown on click.
            override fun getInfoWindow(infoMarker: Marker): View {

                // Inflated without a root view, so the layout's own LayoutParams are not applied.
                return layoutInflater.inflate(R.layout.map_info_window, null)

            }

            // The whole window is supplied by "getInfoWindow", so no separate contents are needed.
            override fun getInfoContents(infoMarker: Marker): View? {
                return null
            }
        })


        // Taps on the custom info window go to onInfoWindowClick, which opens navigation.
        gmap.setOnInfoWindowClickListener(this)

        // Add it to the class wide Marker.
        marker = gmap.addMarker(MarkerOptions().position(mLatLng).title(deviceName))!!
        // Zoom level 15 centres the camera on the device at street scale; updateGmapAnimation uses
        // the same value.
        gmap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(mLatLng, 15f)
        )
        // After 2.5 seconds the rating prompt is considered only if the marker is visible and the
        // activity isn't finishing, so leaving the screen quickly skips it.
        Handler().postDelayed({
            if(marker.isVisible && !isFinishing) Utilities.checkAndShowInAppRating(this, Enums.InAppRatingActions.MDMLocateDevice)
        },2500)

    }


    // Sets the toolbar as the action bar with a back navigation icon.
    private fun setUpToolBar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Caches the bottom sheet views; this must run before any call that updates the text fields.
     */
    private fun initBottomSheetElements(bottomSheetView: View ) {
        deviceNameTextView = bottomSheetView.findViewById(R.id.device_name)
        devicePlatformImage = bottomSheetView.findViewById(R.id.platform)
        lastLocation = bottomSheetView.findViewById(R.id.last_located_address_info)
        lastContactedTime = bottomSheetView.findViewById(R.id.last_contacted_time)
    }

    private fun updateDeviceLocation(context: Context, deviceID: String) {
        MapUtil.getDeviceLocation(
            context,
            deviceID,
            object : MDMLocationResponse {
                // A refresh can finish before onMapReady. In that case only mLatLng and the text
                // change, and onMapReady later places the marker at the new coordinates.
                override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                    updateMapRelatedDetailsInView(
                        getLatFromJSON(locationJSON), getLongFromJSON(locationJSON),
                        getLastLocatedFromJSON(locationJSON)
                    )
                    if (::gmapInstance.isInitialized && ::marker.isInitialized) {
                        updateGmapAnimation()
                        marker.position = mLatLng
                    }
                }

                // The animation is stopped here because no address lookup starts on this path to
                // stop it.
                override fun onLocationFetchFailure(errorObject: ErrorObject) {
                    stopAnimation()
                    NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(
                        errorObject
                    )
                }
            }
        )
    }
    /**
     * For example, located_time 0 (the default when the field is missing) is passed straight to
     * MDMUtility.timeStamp.
     */
    fun updateMapRelatedDetailsInView(lat: Double, lon: Double, located_time: Long) {
        mLatLng = LatLng(lat, lon)
        lastContactedTime.text = MDMUtility.timeStamp(located_time)
        getDeviceAddress(this, lat, lon)
    }

    /**
     * Sends the coordinates, serialized by MDMUtility, as the "address" parameter. The reply
     * arrives asynchronously and only ever writes lastLocation.
     */
    private fun getDeviceAddress(context: Context, lat: Double, lon: Double) {
        // "---" is the placeholder text shown when no address label is available.
        var retString = "---"
        val jsonParam = MDMUtility.getJSONObjectToString(lat, lon)
        val map: HashMap<String, String> = HashMap()
        map["api_key"] = "YOUR_MAPS_API_KEY"
        map["map_vendor"] = "1"
        map["address"] = jsonParam
        NetworkConnection.getInstance(context).sendRequestForZohoMaps(object : API {
            override fun success(json: JSONObject?) {
                TrackingService.addEvent(
                    ZAEvents.MDM.locate_device_address_data_fetch_success
                )
                // Shows the reply's "label" field, or "---" when that field is absent.
                retString = json?.optString("label", "---").toString()
                lastLocation.text = (retString)
                // Both callbacks clear the rotation, so the refresh icon stops once the address is
                // settled, whether the lookup succeeded or failed.
                stopAnimation()
            }

            override fun error(errorObject: ErrorObject?) {
                TrackingService.addEvent(
                    ZAEvents.MDM.locate_device_address_data_fetch_failed
                )
                lastLocation.text = ("---")
                stopAnimation()
            }
        }, map)
    }

    /**
     * Animates rather than jumps to the latest mLatLng; callers must check that gmapInstance is
     * initialized first.
     */
    fun updateGmapAnimation() {
        gmapInstance.animateCamera(
            CameraUpdateFactory.newLatLngZoom(mLatLng, 15f)
        )
    }

    /**
     * Each opt call returns its default instead of throwing when the key is missing or not
     * numeric.
     */
    fun getLatFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("latitude", 0.0)
    }
    fun getLongFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("longitude", 0.0)
    }
    fun getLastLocatedFromJSON(jsonObject: JSONObject): Long {
        return jsonObject.optLong("located_time", 0)
    }


    fun startAnimation() {
        refreshBtn.startAnimation(animation)
    }
    fun stopAnimation() {
        refreshBtn.clearAnimation()
    }

    /**
     * Builds a navigation URI from the tapped marker, for example
     * "google.navigation:q=12.97,77.59", and opens turn-by-turn directions to it.
     */
    override fun onInfoWindowClick(clickedMarker: Marker) {
        TrackingService.addEvent(ZAEvents.MDM.Open_In_GMaps_Clicked)
        val gmmIntentUri = Uri.parse(
            "google.navigation:q=" + clickedMarker.position.latitude + ","
                    + clickedMarker.position.longitude
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting the Intent to this package means only the Google Maps app is asked to handle
        // it.
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)

    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }


    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }


    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }


    /**
     * Pause and destroy forward to the MapView before calling super, while start, resume, stop and
     * low memory forward after super.
     */
    override fun onPause() {
        mMapView.onPause()
        super.onPause()
    }


    override fun onDestroy() {
        mMapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    /**
     * Closes the screen when the selected customer changes; nothing here reloads the device data
     * for the new customer.
     */
    override fun onCustomerChanged() {
        finish()
    }

    /**
     * Marks this as a non-root screen, so the toolbar shows back navigation, and hides the voice
     * button.
     */
    override fun isRootNavigationActivity() = false
    override fun shouldVoiceFabBeVisible() = false

}
