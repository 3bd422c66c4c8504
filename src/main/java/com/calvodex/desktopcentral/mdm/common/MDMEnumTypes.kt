/*
 * Enums that map server codes for device type, platform and action status to labels, icons and
 * colours. Each enum has a lookup that falls back to a catch-all entry when the code is unknown.
 * The getDisplayValues and getAPIValues pairs build parallel arrays for a picker. Each display
 * array starts with a "Select" placeholder, so display index i matches API index i-1.
 */
package com.calvodex.desktopcentral.mdm.common

import com.calvodex.remoteaccessplus.R

class MDMEnumTypes {

    /**
     * deviceCode is the code sent to or received from the server, and deviceTypeValue is the label
     * shown to the user. DEFAULT has an empty code and a "-" label.
     */
    enum class DeviceType(var deviceCode: String, var deviceTypeValue : String){

        SMARTPHONE("1", "Smartphone"),
        TABLET("2", "Tablet"),
        LAPTOP("3", "Laptop"),
        DESKTOP("4", "Desktop"),
        TV("5", "TV"),
        DEFAULT("", "-");

        companion object{
            @JvmStatic
            fun setDeviceType(deviceType : String): DeviceType {

                // Matching is exact on the string, so "01", " 1" or an empty string all fall
                // through to DEFAULT.
                return when(deviceType){
                    "1" ->{
                        SMARTPHONE
                    }
                    "2" ->{
                        TABLET
                    }
                    "3" ->{
                        LAPTOP
                    }
                    "4" ->{
                        DESKTOP
                    }
                    "5" ->{
                        TV
                    }
                    else ->{
                        DEFAULT
                    }
                }

            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                // Only smartphone and tablet are offered, after the placeholder, which gives
                // ["Select", "Smartphone", "Tablet"].
                var deviceTypesList = arrayListOf<String>()
                deviceTypesList.add("Select")
                deviceTypesList.add(DeviceType.SMARTPHONE.deviceTypeValue)
                deviceTypesList.add(DeviceType.TABLET.deviceTypeValue)

                return deviceTypesList.toTypedArray()
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                var deviceTypesList = ArrayList<String>()
                // The order matches getDisplayValues without the placeholder, giving ["1", "2"].
                deviceTypesList.add(DeviceType.SMARTPHONE.deviceCode)
                deviceTypesList.add(DeviceType.TABLET.deviceCode)

                return deviceTypesList.toTypedArray()
            }
        }
    }

    /**
     * displayImgId is the drawable resource shown for the platform. DEFAULT uses a blank image.
     */
    enum class DevicePlatformType(var platformId : String, var platformName: String, var displayImgId: Int){

        IOS("1", "iOS", R.drawable.ios_icon),
        ANDROID("2", "Android",R.drawable.android_icon),
        WINDOWS("3",  "Windows",R.drawable.windows),
        CHROMEOS("4",  "Chrome", R.drawable.chromeos_icon),
        DEFAULT("", "-", R.drawable.blank_image);

        companion object{
            @JvmStatic
            fun setPlatformType(platformType : String): DevicePlatformType {

                return when(platformType){
                    "1" ->{
                        IOS
                    }
                    "2" ->{
                        ANDROID
                    }
                    "3" ->{
                        WINDOWS
                    }
                    "4" ->{
                        CHROMEOS
                    }
                    else ->{
                        DEFAULT
                    }
                }
            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                var platformList = arrayListOf<String>()
                platformList.add("Select")
                // values() iterates in declaration order, so the result is ["Select", "iOS",
                // "Android", "Windows", "Chrome"]. A new constant added before DEFAULT extends
                // both arrays at the same position.
                DevicePlatformType.values().forEach {
                    if(it != DEFAULT)
                        platformList.add(it.platformName)
                }
                return platformList.toTypedArray()
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                var platformList = arrayListOf<String>()
                // This yields ["1", "2", "3", "4"]. It stays in step with getDisplayValues because
                // both use the same iteration and the same DEFAULT filter.
                DevicePlatformType.values().forEach {
                    if(it != DEFAULT)
                        platformList.add(it.platformId)
                }
                return platformList.toTypedArray()
            }
        }
    }

    /**
     * actionStatusCode is the numeric status from the server, and actionStatusColor is a hex
     * colour string. INITIATED and IN_PROGRESS share the same orange.
     */
    enum class MDMActionHistory(var actionStatus: String,
                                var actionStatusCode : Int,
                                var actionStatusColor: String){

        SUCCESS("Success",2, "#49ae48"),
        FAILED("Failed",0, "#f65854"),
        INITIATED("Initiated",1, "#F19409"),
        IN_PROGRESS("In Progress",3, "#F19409"),
        NOT_APPLICABLE("Not Applicable", -1, "#f86567");

        companion object{
            @JvmStatic
            fun setActionHistory(actionStatusCode : Int) : MDMActionHistory{
                // Codes 0 to 3 map directly to a status. Any other value, including -1, yields
                // NOT_APPLICABLE.
                return when(actionStatusCode){
                    0 -> {
                        FAILED
                    }
                    1 -> {
                        INITIATED
                    }
                    2 -> {
                        SUCCESS
                    }
                    3 -> {
                        IN_PROGRESS
                    }
                    else -> {
                        NOT_APPLICABLE
                    }
                }
            }
        }
    }
}
