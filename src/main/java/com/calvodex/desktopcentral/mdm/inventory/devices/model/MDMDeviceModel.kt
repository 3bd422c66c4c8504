/*
 * Holds the inventory fields of one managed device and fills them from server JSON. parseJSON
 * turns a "devices" array into a list of lightly filled models, keeping only entries marked as not
 * removed. parseDetailsJSON builds one fully filled model from a detail object. Its user name,
 * e-mail, device type and optional location JSON come from the caller. Both methods return new
 * instances and leave the receiver unchanged, so any instance, even a blank one, can serve as the
 * parser.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.model

import android.util.Log
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import java.io.Serializable
import org.json.JSONObject

class MDMDeviceModel:Serializable {
    /**
     * String fields start as "-", but org.json optString returns "" for a missing key, so after
     * parsing an absent value reads "" rather than "-".
     */
    var deviceId:String="-"
    var deviceName:String="-"
    var deviceType: MDMEnumTypes.DeviceType= MDMEnumTypes.DeviceType.DEFAULT
    var deviceModelCode:String="-"
    var username:String="-"
    var userEmail:String="-"
    var platformType:MDMEnumTypes.DevicePlatformType=MDMEnumTypes.DevicePlatformType.DEFAULT
    var deviceModelName:String="-"
    var imeiNo:String="-"
    var productName:String="-"
    var manufacturer:String="-"
    var lastScanTime:String="-"
    var lastContactTime:String="-"
    var isSuperVised:Boolean=false
    var isLostModeEnabled:Boolean=false
    var isActivationLockEnabled:Boolean=false
    var isSharedDevice:Boolean=false
    var osVersion:String="-"
    var buildVersion:String="-"
    var serialNo:String="-"
    var phoneNo:String="-"
    var subscriberNetwork:String="-"
    var bluetoothMac:String="-"
    var wifiMac:String="-"
    var isRoamingEnabled:Boolean=false
    var isDeviceRooted:Boolean=false
    var isPasscodeComplaint:Boolean=false
    var isPasscodeComplaintProfile:Boolean=false
    var isPasscodeEnabled:Boolean=false
    var isStorageEncrypted:Boolean=false
    var isGooglePlayProtect:Boolean=false
    var hardwareEncryptionCaps:String="-"
    var efrpStatus:String="-"
    var totalDeviceCapacity:String="-"
    var availableDeviceCapacity:String="-"
    var isLocation:Boolean=false
    /**
     * Coordinates and located time stay at zero unless parseDetailsJSON reads a location with
     * isLocation true.
     */
    var latitude:Double=0.0
    var longitude:Double=0.0
    var locatedTime:Long=0L




    /**
     * getJSONArray throws when "devices" is missing or is not an array. The catch below then
     * returns an empty list. An empty array skips the loop and also returns an empty list.
     */
    fun parseJSON(json: JSONObject):ArrayList<MDMDeviceModel> {
        val result= arrayListOf<MDMDeviceModel>()
        try {
            val devices=json.getJSONArray("devices")
            devices?.let {
                if(it.length()>0){
                   (0 until it.length()).forEach { i ->
                        it.optJSONObject(i)?.let {

                            // Devices without an explicit "is_removed" flag are treated as removed
                            if(!it.optBoolean("is_removed",true)){
                                // List entries set only id, name, type, model code, platform and
                                // user. Every other field keeps its default.
                                result.add(MDMDeviceModel().apply {
                                    this.deviceId=(it.optString("device_id"))
                                    this.deviceName=(it.optString("device_name"))
                                    this.deviceType= (MDMEnumTypes.DeviceType.setDeviceType(it.optString("device_type")))
                                    // deviceModelCode is taken from "product_name".
                                    // parseDetailsJSON stores the same key in productName.
                                    this.deviceModelCode=(it.optString("product_name"))
                                    // The list payload gives the platform as "platform_type_id",
                                    // while the detail payload uses "platform_type".
                                    this.platformType=(MDMEnumTypes.DevicePlatformType.setPlatformType(it.optString("platform_type_id")))
                                    // The user fields are set only when "user" exists and is an
                                    // object. Otherwise they stay "-".
                                    if((it.has("user") && it.optJSONObject("user")!=null)){
                                        val userDetails=it.optJSONObject("user")
                                        this.username=(userDetails?.optString("user_name") ?: "")
                                        this.userEmail=(userDetails?.optString("user_email") ?: "")
                                    }
                                })
                            }
                        }

                    }
                    // Returns the same list as the final return. It only exits earlier when the
                    // array is non-empty.
                    return result
                }
            }

        }catch (e:Exception){
            // An exception thrown partway through the loop still returns the devices added before
            // it.
            Log.e("ParseErr-MDMDevicesData", e.toString())
        }
        return result
    }
    /**
     * Values the detail object does not carry are passed in by the caller. locationJSON is read
     * only when isLocation is true. A null locationJSON then gives 0.0, 0.0 and 0 while isLocation
     * stays true.
     */
    fun parseDetailsJSON(json:JSONObject,deviceType: MDMEnumTypes.DeviceType ,userName:String,userEmail:String,isLocation:Boolean=false,locationJSON: JSONObject?):MDMDeviceModel{
        val result= MDMDeviceModel()
        result.apply {
            this.deviceId=(json.optString("device_id"))
            this.deviceName=(json.optString("device_name"))
            this.username=(userName)
            this.userEmail=(userEmail)
            this.deviceType=((deviceType))
            this.deviceModelName=(json.optString("model_name"))
            this.productName=(json.optString("product_name"))
            this.manufacturer=(json.optString("manufacturer"))
            this.imeiNo=(json.optString("imei"))
            this.isSuperVised=(json.optBoolean("is_supervised"))
            this.isLostModeEnabled=(json.optBoolean("is_lost_mode_enabled"))
            this.isActivationLockEnabled=(json.optBoolean("is_activation_lock_enabled"))
            this.isSharedDevice=(json.optBoolean("is_multiuser"))
            this.lastScanTime=(Utilities.convertStringToTimeStamp(json.optString("last_scan_time")))
            this.lastContactTime=(Utilities.convertStringToTimeStamp(json.optString("last_contact_time")))
            this.platformType=(MDMEnumTypes.DevicePlatformType.setPlatformType(json.optString("platform_type")))

            // The nested "os", "network" and "security" groups are each read only when present as
            // objects. A missing group leaves its fields at "-" or false. For example, with no
            // "network", phoneNo stays "-".
            if(json.has("os") && json.optJSONObject("os")!=null){
                val osJSON=json.optJSONObject("os")
                this.osVersion=(osJSON.optString("os_version"))
                this.buildVersion=(osJSON.optString("build_version"))
            }
            this.serialNo=(json.optString("serial_number"))

            if(json.has("network") && json.optJSONObject("network")!=null){
                val networkJSON=json.optJSONObject("network")
                this.phoneNo=(networkJSON.optString("phone_number"))
                this.subscriberNetwork=(networkJSON.optString("subscriber_carrier_network"))
                this.bluetoothMac=(networkJSON.optString("bluetooth_mac"))
                this.wifiMac=(networkJSON.optString("wifi_mac"))
                this.isRoamingEnabled=(networkJSON.optBoolean("data_roaming_enabled"))
            }

            if(json.has("security") && json.optJSONObject("security")!=null){
                val securityJSON=json.optJSONObject("security")
                this.isDeviceRooted=(securityJSON.optBoolean("device_rooted"))
                this.isPasscodeComplaint=(securityJSON.optBoolean("passcode_complaint"))
                this.isPasscodeComplaintProfile=(securityJSON.optBoolean("passcode_complaint_profiles"))
                this.isPasscodeEnabled=(securityJSON.optBoolean("passcode_present"))
                this.isStorageEncrypted=(securityJSON.optBoolean("storage_encryption"))

                // The last three security keys are read the same way. A platform that omits them
                // gets false or "".
                this.isGooglePlayProtect=(securityJSON.optBoolean("play_protect"))
                this.hardwareEncryptionCaps=(securityJSON.optString("hardware_encryption_caps"))
                this.efrpStatus=(securityJSON.optString("efrp_status"))
            }

            this.totalDeviceCapacity=(json.optString("device_capacity"))
            this.availableDeviceCapacity=(json.optString("available_device_capacity"))
            this.isLocation=(isLocation)

            // optDouble and optLong fall back to the given defaults for missing keys, so a partial
            // location yields zeros for the absent parts.
            if (isLocation) {
                try {
                    this.latitude=(locationJSON?.optDouble("latitude",0.0) ?: 0.0)
                    this.longitude=(locationJSON?.optDouble("longitude",0.0) ?: 0.0)
                    this.locatedTime=(locationJSON?.optLong("located_time",0L) ?: 0L)
                }catch (e:Exception){
                    // Any exception here marks the location as unavailable. Coordinates assigned
                    // before the failure are kept.
                    this.isLocation=(false)
                    Log.e("ParseErr-MDMDetails-Loc", e.toString())
                }

            }



        }
        // The new model is returned. The receiver's own fields are never touched.
        return result
    }



}
