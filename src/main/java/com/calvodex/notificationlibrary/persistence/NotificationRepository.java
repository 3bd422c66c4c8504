/*
 * Wraps the shared database's DAO to answer two questions about one user: a blocking emptiness
 * check, and a live unread count that Room queries again whenever the notifications table changes.
 */
package com.calvodex.notificationlibrary.persistence;

import android.app.Application;

import androidx.lifecycle.LiveData;

/**
 * Questions about a user's stored notifications. isNotificationEmpty reads the database, so it
 * must be called off the main thread.
 */
public class NotificationRepository {

    private final NotificationDao notificationDao;

    public NotificationRepository(Application application) {
        notificationDao = NotificationDatabase.getDatabase(application).notificationDao();
    }

    public boolean isNotificationEmpty(String userId) {
        // Counts every row for the user, read or not.
        return notificationDao.getNotificationsCount(userId) == 0;
    }

    public LiveData<Integer> getUnreadNotificationsCountLive(String userId) {
        return notificationDao.getUnreadNotificationsCountLive(userId);
    }
}
