/*
 * Keeps the selected customer in memory for the process. When none was set, the first customer
 * from CustomerModel.getCustomerData is cached and used.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.msp.data.CustomerModel

object AppState {
    private var currentCustomer : CustomerModel? = null
    fun  setCurrentCustomer(customer: CustomerModel){
        currentCustomer = customer
    }
   /**
    * Returns null only when nothing was set and no customer data exists, and the lookup runs again
    * on each call until one is found.
    */
   fun getCurrentCustomer(context: Context) : CustomerModel? {
       if (currentCustomer == null){
           val customers = CustomerModel().getCustomerData(context)
           if(customers.size > 0) {
               setCurrentCustomer(customers[0])
               return customers[0]
           }
       }
       return  currentCustomer
   }

}
