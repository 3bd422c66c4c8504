/*
 * Room DAO over the APPUSER table. Most reads keep only rows with STATUS = 1 and filter further on
 * SIGNED_IN or ONEAUTHLOGGEDIN, while writes and deletes go by ZUID or by the ONEAUTHLOGGEDIN
 * flag.
 */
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

    /**
     * Sorting ONEAUTHLOGGEDIN descending lists rows with value 1 ahead of rows with 0.
     */
    @Query("SELECT * FROM APPUSER WHERE SIGNED_IN = 1 AND STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC")
    List<UserTable> getSignedInUsers();

    @Query("SELECT * FROM APPUSER WHERE ZUID = :currentUser AND STATUS = 1 AND SIGNED_IN = 1")
    UserTable getSignedInUser(String currentUser);

    @Query("SELECT * FROM APPUSER WHERE ZUID = :currentUser AND STATUS = 1")
    UserTable find(String currentUser);

    @Query("SELECT * FROM APPUSER WHERE STATUS = 1 ORDER BY ONEAUTHLOGGEDIN DESC")
    List<UserTable> getAll();

    @Query("SELECT * FROM APPUSER WHERE ZUID = :token AND STATUS = 1")
    ZohoUser getUserWithToken(String token);

    /**
     * No conflict strategy is set, so Room's default ABORT makes an insert that breaks a table
     * constraint throw.
     */
    @Insert
    public void insert(UserTable user);


    /**
     * Unlike the reads, this delete ignores STATUS and SIGNED_IN, removing the ZUID's row whatever
     * its state.
     */
    @Query("DELETE FROM APPUSER WHERE ZUID = :currentUser")
    void delete(String currentUser);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(UserTable user);

    @Query("UPDATE APPUSER SET PROFILE_UPDATED_TIME = :profileUpdatedTime where zuid=:currentUser")
    void updateProfileUpdatedTine(String currentUser, String profileUpdatedTime);

    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1")
    List<UserTable> getAllSSOUser();

    @Query("DELETE FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1")
    void deleteSSOUser();

    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1")
    UserTable getSSOUser();

    /**
     * Room expands the list into one bind placeholder per ZUID.
     */
    @Query("SELECT * FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 AND STATUS = 1 AND ZUID NOT IN (:zuids)")
    List<UserTable> getSsoUsersExceptInAccountManager(List<String> zuids);
}
