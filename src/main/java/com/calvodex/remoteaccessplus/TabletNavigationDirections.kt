/*
 * Builds the NavDirections objects used to move between tablet screens, one factory per navigation
 * action. Each factory in the companion object returns one of two kinds of object. Actions that
 * carry data get a private data class whose arguments getter packs its fields into a Bundle under
 * fixed string keys. Actions without data get an ActionOnlyNavDirections that holds only the
 * action id. The receiving screen must read each value under exactly the key string written here.
 */
package com.calvodex.remoteaccessplus

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor blocks instances, so directions are obtained only through the companion
 * factories.
 */
class TabletNavigationDirections private constructor() {
    private data class OpenEmptyFragment(
            val descriptionFragment: Int
    ) : NavDirections {
        override val actionId: Int = R.id.openEmptyFragment

        /**
         * The getter builds a new Bundle on every access, so changes a caller makes to one Bundle
         * do not affect the next.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("descriptionFragment", this@OpenEmptyFragment.descriptionFragment)
            }
    }

    /**
     * sessionData and somComputerData may be null. putString still writes their keys, so a reader
     * finds the key present with a null value rather than absent.
     */
    private data class OpenComputerDetailFragment(
            val resourceId: String,
            val resourceName: String,
            val userId: String,
            val sessionData: String?,
            val somComputerData: String?
    ) : NavDirections {
        override val actionId: Int = R.id.openComputerDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("resourceId", this@OpenComputerDetailFragment.resourceId)
                putString("resourceName", this@OpenComputerDetailFragment.resourceName)
                putString("userId", this@OpenComputerDetailFragment.userId)
                putString("sessionData", this@OpenComputerDetailFragment.sessionData)
                putString("somComputerData", this@OpenComputerDetailFragment.somComputerData)
            }
    }

    /**
     * The property name and the Bundle key both start with a capital letter, and the receiver must
     * use that exact spelling.
     */
    private data class OpenHistoryDetailFragment(val DeviceHistoryData: String) : NavDirections {
        override val actionId: Int = R.id.openHistoryDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("DeviceHistoryData", this@OpenHistoryDetailFragment.DeviceHistoryData)
            }
    }

    /**
     * Callers use only these factories. The return type is NavDirections, so the private classes
     * never appear outside this file.
     */
    companion object {
        fun openEmptyFragment(descriptionFragment: Int): NavDirections {
            return OpenEmptyFragment(descriptionFragment)
        }

        fun openComputerDetailFragment(
                resourceId: String,
                resourceName: String,
                userId: String,
                sessionData: String?,
                somComputerData: String?
        ): NavDirections {
            return OpenComputerDetailFragment(
                    resourceId,
                    resourceName,
                    userId,
                    sessionData,
                    somComputerData
            )
        }

        fun openHistoryDetailFragment(DeviceHistoryData: String): NavDirections {
            return OpenHistoryDetailFragment(DeviceHistoryData)
        }

        /**
         * ActionOnlyNavDirections carries just the action id. Its arguments are an empty Bundle.
         */
        fun openPrivacyAndSecurityFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.openPrivacyAndSecurityFragment)
        }

        fun openAboutUsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.openAboutUsFragment)
        }

        fun openContactUsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.openContactUsFragment)
        }

        fun openRemoteControlSettingsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.openRemoteControlSettingsFragment)
        }

        fun openDemoRegisterForm(): NavDirections {
            return ActionOnlyNavDirections(R.id.openDemoRegisterForm)
        }

        fun openServerSettingsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.openServerSettingsFragment)
        }

        fun openAgentUninstallOTP(): NavDirections {
            return ActionOnlyNavDirections(R.id.openAgentUninstallOTP)
        }

        fun openCmdPromptConsoleFragment(
                webSocketUrl: String,
                resID: String,
                resPlatform: String
        ): NavDirections {
            return OpenCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)
        }
    }

    /**
     * This class is declared after the companion but used by its openCmdPromptConsoleFragment
     * factory. As a data class, two instances with the same three strings are equal.
     */
    private data class OpenCmdPromptConsoleFragment(
            val webSocketUrl: String,
            val resID: String,
            val resPlatform: String
    ) : NavDirections {
        override val actionId: Int = R.id.openCmdPromptConsoleFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("webSocketUrl", this@OpenCmdPromptConsoleFragment.webSocketUrl)
                putString("resID", this@OpenCmdPromptConsoleFragment.resID)
                putString("resPlatform", this@OpenCmdPromptConsoleFragment.resPlatform)
            }
    }
}
