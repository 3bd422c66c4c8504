/*
 * Keyed by the token string itself, not by user or type. One user can therefore hold several rows
 * of one type, and queries by ZUID and type can return more than one row.
 */
package com.zoho.accounts.zohoaccounts.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A token row of the SDK's database (table IAMOAuthTokens): a user's access token ("AT"), refresh
 * token ("RT"), client secret ("CS") or web temporary token ("TT"), with its expiry in epoch
 * milliseconds.
 */
@Entity(tableName = "IAMOAuthTokens")
public class TokenTable {
    public String ZUID;
    @PrimaryKey
    @NonNull
    public String token;
    public String scopes;
    public long expiry;
    public String type;
}
