/*
 * Shows one managed device's last known location on an osmdroid map with a single marker, and a
 * bottom sheet with the device name, platform icon, looked-up address and last located time.
 * onCreate reads the location JSON and the device details from the intent, fills the views,
 * centres the map and places the marker. Tapping refresh spins the button and asks MapUtil for a
 * fresh location. On success, updateMapRelatedDetailsInView recentres the map and stores
 * startPoint, and the marker then moves to it. Each recentring also starts an address request
 * whose callbacks stop the spin, so the button keeps turning until the address arrives or the
 * request fails.
 */
package com.calvodex.desktopcentral.mdm.devices.mapview

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.mdm.MDMUtility
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.devices.common.MDMLocationResponse
import com.calvodex.desktopcentral.mdm.devices.common.MapUtil
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class OSMMapViewActivity : BaseDrawerActivity() {

    lateinit var deviceNameTextView: TextView
    lateinit var devicePlatformImage: ImageView
    lateinit var lastLocation: TextView
    lateinit var lastContactedTime: TextView
    /**
     * Replaced in onCreate using the devicePlatform extra, and it supplies the icon shown in the
     * bottom sheet.
     */
    var platformType = MDMEnumTypes.DevicePlatformType.DEFAULT
    private lateinit var deviceName: String
    private lateinit var devicePlatform: String
    private lateinit var locationAndDeviceInfo: JSONObject
    private lateinit var deviceData:MDMDeviceModel
    private lateinit var map: MapView
    private lateinit var mapController: MapController
    /**
     * Set only by updateMapRelatedDetailsInView, which must run before anything reads it;
     * otherwise the lateinit read throws.
     */
    private lateinit var startPoint: GeoPoint
    private lateinit var marker: Marker

    lateinit var animation: Animation
    private lateinit var refreshBtn: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_osm_mapview, frameLayout)
        // The bottom sheet views are looked up inside this container, so initBottomSheetElements
        // must run before those text views are filled below.
        val bottomBarLayout = findViewById<View>(com.zoho.assist.ui.streaming.R.id.bottom_sheet_container)
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this)
        setUpToolBar()
        initBottomSheetElements(bottomBarLayout)

        //load/initialize the osmdroid configuration
        val ctx: Context = this
        // osmdroid settings are loaded from the default shared preferences before the tile source
        // is set and tiles are requested.
        Configuration.getInstance()
            .load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx))


        val jsonString = intent.getStringExtra("locationData")
        // The locationData extra must hold a JSON object string; if it is missing or malformed,
        // the JSONObject constructor throws and the screen does not open.
        locationAndDeviceInfo = JSONObject(jsonString)
        // A missing extra becomes the text "null", because toString is called on a nullable
        // String.
        deviceName = intent.getStringExtra("deviceName").toString()
        devicePlatform = intent.getStringExtra("devicePlatform").toString()
        // The cast throws unless the deviceData extra is an MDMDeviceModel; its deviceId is what
        // refresh requests send.
        deviceData = intent.getSerializableExtra("deviceData") as MDMDeviceModel
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.rotate)
        refreshBtn = findViewById<ImageView>(R.id.refresh_btn)
        titleText.text = deviceName
        deviceNameTextView.text = deviceName
        platformType = MDMEnumTypes.DevicePlatformType.setPlatformType(devicePlatform)
        devicePlatformImage.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                platformType.displayImgId
            )
        )


//instantiate the map and set some parameter as needed
        map = findViewById(R.id.mdm_mapview)
        map.setTileSource(TileSourceFactory.MAPNIK)
        mapController = map.controller as MapController


        val lat = getLatFromJSON(locationAndDeviceInfo)
        val lon = getLongFromJSON(locationAndDeviceInfo)
        val lastLocated = getLastLocatedFromJSON(locationAndDeviceInfo)


        // Called before the marker exists, so startPoint and the map centre are set first. It also
        // starts the first address lookup, whose stopAnimation call has no effect while nothing is
        // spinning.
        updateMapRelatedDetailsInView(lat, lon, lastLocated)
        // Zoom is set only here. Later refreshes only recentre the map, so any zoom the user has
        // chosen is kept.
        mapController.setZoom(18.0)

        // The marker is first placed from the intent data, moved on each successful refresh, and
        // is anchored at its centre so the icon sits on the coordinate.
        marker = Marker(map)
        marker.position = GeoPoint(
            getLatFromJSON(locationAndDeviceInfo),
            getLongFromJSON(locationAndDeviceInfo)
        )
        marker.title = deviceName
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
        map.overlays.add(marker)


        refreshBtn.setOnClickListener {
            // Inside this lambda, this is still the activity, so it serves as the Context for the
            // request.
            updateDeviceLocation(this, deviceData.deviceId)
            startAnimation()
        }

        TrackingService.addEvent(ZAEvents.MDM.OSM_Map_View_Loaded)

    }

    fun updateDeviceLocation(context: Context, deviceID: String) {
        MapUtil.getDeviceLocation(context, deviceID, object : MDMLocationResponse {
            override fun onLocationFetchSuccess(locationJSON: JSONObject) {
                updateMapRelatedDetailsInView(
                    getLatFromJSON(locationJSON),
                    getLongFromJSON(locationJSON),
                    getLastLocatedFromJSON(locationJSON)
                )
                // The call above has just replaced startPoint, so the marker lands on the new
                // coordinates; invalidate redraws the overlay straight away.
                marker.position = startPoint
                map.invalidate()
            }


            override fun onLocationFetchFailure(errorObject: ErrorObject) {
                // Only this failure path stops the spin directly. On success, the spin continues
                // until the address lookup started by updateMapRelatedDetailsInView finishes.
                stopAnimation()
                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(errorObject)
            }
        })

    }

    fun updateMapRelatedDetailsInView(lat: Double, lon: Double, locatedTime: Long) {
        startPoint = GeoPoint(lat, lon)
        // A missing located_time arrives here as 0 and is formatted like any other timestamp.
        lastContactedTime.text = MDMUtility.timeStamp(locatedTime)
        getDeviceAddress(this, lat, lon)
        mapController.setCenter(startPoint)

    }


    fun getDeviceAddress(
        context: Context,
        latitude: Double,
        longitude: Double
    ) {

        var address = "---"

        val mdmUtility = MDMUtility.Companion
        // MDMUtility packs the coordinates into a string, which is sent as the address parameter
        // of the lookup.
        val jsonStringForMap: String = mdmUtility.getJSONObjectToString(latitude, longitude)

        val paramsForMap: HashMap<String, String> = HashMap()
        paramsForMap["api_key"] = "YOUR_ZOHO_MAPS_API_KEY"
        paramsForMap["map_vendor"] = "1"
        paramsForMap["address"] = jsonStringForMap

        NetworkConnection.getInstance(context).sendRequestForZohoMaps(object : API {
            override fun success(json: JSONObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_success)
                // Falls back to "---" when the response has no label.
                address = json?.optString("label", "---").toString()
                lastLocation.text = address
                stopAnimation()
            }

            override fun error(errorObject: ErrorObject?) {
                TrackingService.addEvent(ZAEvents.MDM.locate_device_address_data_fetch_failed)
                // A failed lookup shows the same placeholder as a response without a label, so the
                // screen cannot tell the two cases apart.
                lastLocation.text = "---"
                stopAnimation()
            }

        }, paramsForMap)

    }

    private fun setUpToolBar() {
        setSupportActionBar(toolbar)
        this.toolbar.setNavigationIcon(R.drawable.back_icon)
        this.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initBottomSheetElements(bottomBarLayout: View) {
        deviceNameTextView = bottomBarLayout.findViewById(R.id.device_name)
        devicePlatformImage = bottomBarLayout.findViewById(R.id.platform)
        lastLocation = bottomBarLayout.findViewById(R.id.last_located_address_info)
        lastContactedTime = bottomBarLayout.findViewById(R.id.last_contacted_time)
    }

    /**
     * getLatFromJSON and getLongFromJSON return 0.0 for a missing or non-numeric field, so such a
     * response centres the map and marker at 0, 0 instead of failing.
     */
    fun getLatFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("latitude", 0.0)
    }

    fun getLongFromJSON(jsonObject: JSONObject): Double {
        return jsonObject.optDouble("longitude", 0.0)
    }

    /**
     * Returns 0 when located_time is absent, and the value is passed unchanged to
     * MDMUtility.timeStamp.
     */
    fun getLastLocatedFromJSON(jsonObject: JSONObject): Long {
        return jsonObject.optLong("located_time", 0)
    }

    fun startAnimation() {
        // The same rotate animation loaded in onCreate is reused on every refresh, and
        // clearAnimation in stopAnimation ends it.
        refreshBtn.startAnimation(animation)
    }

    fun stopAnimation() {
        refreshBtn.clearAnimation()
    }

    /**
     * When the customer changes, the screen is closed rather than reloaded.
     */
    override fun onCustomerChanged() {
        finish()
    }

    override fun shouldVoiceFabBeVisible(): Boolean = false

    override fun isRootNavigationActivity(): Boolean = false

}
