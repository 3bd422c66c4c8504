/*
 * A Room database holding the SDK's users and tokens, with a lazily built singleton and helpers
 * wrapping the two DAOs. Plain user reads come back as UserData built from the table row with an
 * empty token list. getUserWithToken returns the user together with its tokens. Deleting a user
 * removes its tokens in the same transaction.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zoho.accounts.zohoaccounts.database.TokenDao;
import com.zoho.accounts.zohoaccounts.database.TokenTable;
import com.zoho.accounts.zohoaccounts.database.UserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's database: its users (UserDao) and their tokens (TokenDao). One instance per process,
 * opened on the application context; the SDK reads it on the main thread too (the account
 * chooser, isUserSignedIn), so main-thread queries are allowed.
 */
@Database(entities = {UserTable.class, TokenTable.class}, version = 1, exportSchema = false)
public abstract class DBHelper extends RoomDatabase {
    // volatile makes the double-checked lock in getInstance publish the fully built database to
    // other threads.
    private static volatile DBHelper instance;

    public abstract UserDao userDao();

    public abstract TokenDao tokenDao();

    public static DBHelper getInstance(Context context) {
        // The unlocked check keeps later calls cheap. The second check inside the lock stops two
        // threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    // Built on the application context, so no Activity is held by the singleton;
                    // the fixed file name makes every caller share one database.
                    instance = Room.databaseBuilder(context.getApplicationContext(), DBHelper.class, "zohoaccounts.db")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    /**
     * The active users.
     */
    List<UserData> getAllUsers() {
        List<UserData> users = new ArrayList<>();
        for (UserTable user : userDao().getAll()) {
            // An empty token list is passed because only the user fields are needed here.
            users.add(new ZohoUser(user, Collections.<TokenTable>emptyList()).getUserData());
        }
        return users;
    }

    UserData getUser(String zuid) {
        UserTable user = userDao().find(zuid);
        return user == null ? null : new ZohoUser(user, Collections.<TokenTable>emptyList()).getUserData();
    }

    /**
     * The active user with all its tokens; null when there is none.
     */
    ZohoUser getUserWithToken(String zuid) {
        return userDao().getUserWithToken(zuid);
    }

    void addUser(UserData user) {
        userDao().insert(user.toUserTable());
    }

    /**
     * Removes the user and its tokens.
     */
    void deleteUser(String zuid) {
        // Both deletes commit together or not at all, so no token outlives its user.
        runInTransaction(() -> {
            tokenDao().deleteAllOf(zuid);
            userDao().delete(zuid);
        });
    }

    /**
     * Keeps the user's row but no longer offers it: it counts as signed out.
     */
    void ChangeUserToInActive(String zuid) {
        // A zuid not in the table is ignored.
        UserTable user = userDao().find(zuid);
        if (user != null) {
            user.status = 0;
            user.signedIn = 0;
            userDao().update(user);
        }
    }

    void addToken(String zuid, String type, String token, String scopes, long expiry) {
        TokenTable table = new TokenTable();
        table.ZUID = zuid;
        table.type = type;
        table.token = token;
        table.scopes = scopes;
        table.expiry = expiry;
        tokenDao().insert(table);
    }

    /**
     * Replaces the user's token of this type, keeping its scopes.
     */
    void updateToken(String zuid, String type, String token, long expiry) {
        TokenTable old = tokenDao().get(zuid, type);
        // The scopes are read first so the update writes them back unchanged; with no existing
        // row, null is passed as the scopes.
        tokenDao().update(zuid, old == null ? null : old.scopes, type, token, expiry);
    }

    void deleteAllToken(String zuid) {
        tokenDao().deleteAllOf(zuid);
    }

    InternalIAMToken getToken(String zuid, String type) {
        TokenTable token = tokenDao().get(zuid, type);
        // Null when the user has no token of that type.
        return token == null ? null : new InternalIAMToken(token.token, token.expiry, token.scopes, token.type, token.ZUID);
    }
}
