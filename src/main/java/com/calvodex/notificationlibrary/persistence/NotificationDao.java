package com.calvodex.notificationlibrary.persistence;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Stored notifications of one user, newest first.
 */
@Dao
public interface NotificationDao {

    @Insert
    void insert(Notification notification);

    @Query("SELECT * FROM notifications WHERE userId = :userId ORDER BY time DESC")
    LiveData<List<Notification>> getNotifications(String userId);

    @Query("SELECT * FROM notifications WHERE userId = :userId ORDER BY time DESC LIMIT :count")
    LiveData<List<Notification>> getNotifications(String userId, int count);

    @Query("SELECT * FROM notifications WHERE userId = :userId AND read = 0 ORDER BY time DESC LIMIT :count")
    LiveData<List<Notification>> getUnreadNotifications(String userId, int count);

    @Query("SELECT COUNT(*) FROM notifications WHERE userId = :userId")
    int getNotificationsCount(String userId);

    @Query("SELECT COUNT(*) FROM notifications WHERE userId = :userId AND read = 0")
    LiveData<Integer> getUnreadNotificationsCountLive(String userId);

    @Query("UPDATE notifications SET read = 1 WHERE notificationID = :notificationId AND userId = :userId")
    void markAsRead(int notificationId, String userId);

    @Query("UPDATE notifications SET read = 1 WHERE userId = :userId")
    void markAllAsRead(String userId);
}
