/*
 * Lazily builds the single Room database for notifications with double-checked locking, and every
 * later call returns that same instance, whatever context it passes.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The notification store; one instance per process, opened on the application context.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {

    // Volatile, so a thread that reads it outside the lock sees a fully built database.
    private static volatile NotificationDatabase INSTANCE;

    public abstract NotificationDao notificationDao();

    public static NotificationDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (NotificationDatabase.class) {
                // Checked again under the lock, so two racing first callers build only one
                // database.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            NotificationDatabase.class, "notification_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
