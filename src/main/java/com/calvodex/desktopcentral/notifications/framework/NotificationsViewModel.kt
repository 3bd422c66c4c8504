/*
 * Gives UI code read access to locally stored notifications for a user as LiveData, passing each
 * query straight to the NotificationDao of the app's NotificationDatabase.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.NotificationDao
import com.calvodex.notificationlibrary.persistence.NotificationDatabase

class NotificationsViewModel(application: Application):AndroidViewModel(application) {

    /**
     * The DAO is fetched once when the view model is built, and the same DAO serves all three
     * queries.
     */
    private val notificationDao: NotificationDao = NotificationDatabase.getDatabase(application).notificationDao()

    fun getAllNotifications(userId: String): LiveData<List<Notification>> {
        return notificationDao.getNotifications(userId)
    }

    /**
     * Same query as getAllNotifications, with count passed on to the DAO as a limit.
     */
    fun getNotifications(userId: String, count: Int): LiveData<List<Notification>> {
        return notificationDao.getNotifications(userId, count)
    }

    fun getUnreadNotifications(userId: String, count: Int): LiveData<List<Notification>> {
        return notificationDao.getUnreadNotifications(userId, count)
    }

}
