/*
 * Room DAO for the MICSCache table, with each call keyed by a user ZUID.
 */
package com.zoho.accounts.zohoaccounts.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface MicsCacheDao {

    /**
     * REPLACE overwrites an existing row whose ZUID primary key matches.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(MicsTable micsTable);

    @Query("DELETE FROM MICSCACHE WHERE ZUID = :zuid")
    public void deleteAllOf(String zuid);

    @Query("SELECT * FROM MICSCACHE WHERE ZUID = :zuid ")
    MicsTable find(String zuid);

}
