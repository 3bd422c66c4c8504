/*
 * Fetches the shared DAO at construction, then runs one UPDATE on the background thread that sets
 * read to 1 on every row whose userId matches.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Marks all of the user's notifications read, off the main thread.
 */
public class ReadAllNotificationsAsync extends AsyncTask<Void, Void, Void> {

    private final NotificationDao notificationDao;
    private final String userId;

    public ReadAllNotificationsAsync(Context context, String userId) {
        this.notificationDao = NotificationDatabase.getDatabase(context).notificationDao();
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null userId matches no rows.
        notificationDao.markAllAsRead(userId);
        return null;
    }
}
