/*
 * Room DAO over IAMOAuthTokens, where rows are looked up by user and type. insert replaces any row
 * with the same token value, which is the primary key. update rewrites the token, scopes and
 * expiry of every row that matches both zuid and type.
 */
package com.zoho.accounts.zohoaccounts.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The tokens of the signed-in users; TokenDao_Impl runs these queries.
 */
@Dao
public interface TokenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TokenTable token);

    @Delete
    void delete(TokenTable token);

    @Query("UPDATE IAMOAuthTokens SET token = :token, scopes = :scopes, expiry = :expiry WHERE ZUID = :zuid AND type = :type")
    void update(String zuid, String scopes, String type, String token, long expiry);

    @Query("DELETE FROM IAMOAuthTokens WHERE ZUID = :zuid")
    void deleteAllOf(String zuid);

    @Query("SELECT * FROM IAMOAuthTokens")
    List<TokenTable> getAll();

    @Query("SELECT * FROM IAMOAuthTokens WHERE ZUID = :zuid AND type = :type")
    TokenTable get(String zuid, String type);

    @Query("SELECT * FROM IAMOAuthTokens WHERE ZUID = :zuid AND type = :type")
    List<TokenTable> getTokens(String zuid, String type);
}
