/*
 * Fetches the DAO at construction on the caller's thread, and doInBackground returns null, so the
 * caller never learns whether the insert worked.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stores one received notification off the main thread.
 */
public class PopulateDbAsync extends AsyncTask<Void, Void, Void> {

    private final NotificationDao notificationDao;
    private final Notification notification;

    public PopulateDbAsync(Context context, Notification notification) {
        this.notificationDao = NotificationDatabase.getDatabase(context).notificationDao();
        this.notification = notification;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // An ID of 0 lets SQLite assign one. An ID that is already stored aborts the insert and
        // throws.
        notificationDao.insert(notification);
        return null;
    }
}
