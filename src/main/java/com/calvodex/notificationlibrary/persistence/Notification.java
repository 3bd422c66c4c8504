package com.calvodex.notificationlibrary.persistence;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One received push notification, kept per user: its module, the whole payload as JSON text, when
 * it arrived and whether the user has read it.
 */
@Entity(tableName = "notifications")
public class Notification {

    @PrimaryKey(autoGenerate = true)
    public int notificationID;

    public int moduleId;

    @NonNull
    public String data;

    @NonNull
    public String userId;

    public long time;

    @ColumnInfo(defaultValue = "0")
    public boolean read;

    public Notification(int moduleId, @NonNull String data, @NonNull String userId, long time) {
        this.moduleId = moduleId;
        this.data = data;
        this.userId = userId;
        this.time = time;
    }
}
