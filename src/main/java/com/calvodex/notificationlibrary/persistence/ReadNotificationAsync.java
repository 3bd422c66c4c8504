/*
 * Fetches the shared DAO at construction, then doInBackground sets read to 1 on the single row
 * that matches both notificationId and userId.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Marks one of the user's notifications read, off the main thread.
 */
public class ReadNotificationAsync extends AsyncTask<Void, Void, Void> {

    private final NotificationDao notificationDao;
    private final int notificationId;
    private final String userId;

    public ReadNotificationAsync(Context context, int notificationId, String userId) {
        this.notificationDao = NotificationDatabase.getDatabase(context).notificationDao();
        this.notificationId = notificationId;
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Both values must match, so another user's ID changes nothing, and a row that is already
        // read stays as it is.
        notificationDao.markAsRead(notificationId, userId);
        return null;
    }
}
