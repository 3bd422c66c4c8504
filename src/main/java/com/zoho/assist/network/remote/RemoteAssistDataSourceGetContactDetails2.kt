/*
 * Function object over a list of ContactUs that returns true for any list, an empty one included.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.settings.ContactUs

class RemoteAssistDataSourceGetContactDetails2 : (List<ContactUs>) -> Boolean {
    override fun invoke(it: List<ContactUs>): Boolean {
        return true
    }
}
