package com.zoho.accounts.zohoaccounts.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zoho.accounts.zohoaccounts.UserTable;
import com.zoho.accounts.zohoaccounts.ZohoUser;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM IAMUser where signedIn=1")
    List<UserTable> getSignedInUsers();

    @Query("SELECT * FROM IAMUser where signedIn=1 and ZUID = :currentUser")
    UserTable getSignedInUser(String currentUser);

    @Query("SELECT * FROM IAMUser where ZUID = :currentUser")
    UserTable find(String currentUser);

    @Query("SELECT * FROM IAMUser")
    List<UserTable> getAll();

    @Query("SELECT * FROM IAMUser where userTokens = :token ")
    ZohoUser getUserWithToken(String token);

    /**
     * Default conflict strategy aborts, so inserting a row that clashes on a key throws instead of
     * replacing.
     */
    @Insert
    public void insert(UserTable user);


    @Query("DELETE FROM IAMUser WHERE ZUID = :currentUser")
    void delete(String currentUser);

    /**
     * REPLACE lets the update overwrite a row it would clash with on a unique key, instead of
     * failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(UserTable user);

    @Query("Update IAMUser set profileLastUpdatedTime=:profileUpdatedTime where ZUID=:currentUser")
    void updateProfileUpdatedTine(String currentUser, String profileUpdatedTime);

    @Query("SELECT * FROM IAMUser where isSSOUser = 1")
    List<UserTable> getAllSSOUser();

    @Query("DELETE FROM IAMUser where isSSOUser = 1")
    void deleteSSOUser();

    /**
     * No ORDER BY, so which SSO user comes back is unspecified when several exist; null when none.
     */
    @Query("SELECT * FROM IAMUser where isSSOUser = 1 limit 1")
    UserTable getSSOUser();

    /**
     * Room expands zuids into one placeholder per element; returns SSO users whose ZUID is not in
     * that list.
     */
    @Query("select * from IAMUser where ZUID not in (:zuids) and isSSOUser = 1")
    List<UserTable> getSsoUsersExceptInAccountManager(List<String> zuids);
}
