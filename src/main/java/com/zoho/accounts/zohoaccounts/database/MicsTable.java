/*
 * Room entity for the MICSCache table, one row per ZUID primary key, holding a payload string and
 * a long expiry.
 */
package com.zoho.accounts.zohoaccounts.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MICSCache")
public class MicsTable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ZUID")
    public String ZUID;

    @ColumnInfo(name = "PAYLOAD_DATA")
    public String payloadData;

    @ColumnInfo(name = "EXPIRY")
    public long expiry;
}
