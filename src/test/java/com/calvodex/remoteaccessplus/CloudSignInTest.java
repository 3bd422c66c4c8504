/*
 * Robolectric tests of cloud sign-in that drive the sign-in page inside the app, then read the
 * SDK's database through DBHelper to see what it stored. Every test starts and ends with
 * newProcess, which clears the SDK's static singletons so that the next start builds them again
 * over the same files, and with the stub's token lifetime reset. Tests that imitate a restart call
 * end on the Host, then newProcess, then Host.start again. Settings and token calls go straight to
 * the accounts stub over HTTP through post.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler;
import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.zoho.accounts.zohoaccounts.DBHelper;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RAP's cloud sign-in through the sign-in SDK and the sign-in service stand-in (stubs/accounts): the sign-in
 * page, the SDK's database, the next start, token refresh and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest {
    /**
     * The user id that getCurrentUser reports after sign-in; the user and token lookups in the
     * database are keyed by it.
     */
    private static final String ZUID = "60001001";
    private static final String ACCOUNTS = "http://127.0.0.1:8385";

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void freshStart() throws Exception {
        newProcess();
        // token_lifetime goes back to 3600 here because two tests shorten it to 30.
        post("/stub/settings", "token_lifetime=3600");
    }

    /** A new process: the SDK's singletons start again on this test's application, over the same files. */
    private static void newProcess() throws Exception {
        // a new process: the SDK's singletons start again on this test's application
        Field db = DBHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The database is closed first, so its connection is released before the field holding it
        // is set to null.
        if (db.get(null) != null) ((DBHelper) db.get(null)).close();
        // Each pair names a class and one of its static fields to set to null; DBHelper.instance
        // appears here again after the close, so it is cleared too. If the SDK lacks one of these
        // fields, getDeclaredField throws and the test fails.
        for (String[] field : new String[][] {{"com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl", "instance"},
                {"com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl", "currentUserData"},
                {"com.zoho.accounts.zohoaccounts.AccountsHandler", "instance"},
                {"com.zoho.accounts.zohoaccounts.DBHelper", "instance"},
                {"com.zoho.accounts.zohoaccounts.TokenHandler", "tokenHandler"},
                {"com.zoho.accounts.zohoaccounts.TokenHandler", "dbHelper"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** From the landing page: cloud sign-in, the page refuses a wrong password, the right one leads to the computers. */
    private static Host signIn() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginCloud");
        assertTrue(host.tap("btnLoginCloud"));
        assertNotNull("the sign-in page shows", host.await("login_id"));
        host.type("login_id", "admin@calvolab.example");
        // A wrong password is tried first, to see the page's error, before the right one is typed
        // into the same form.
        host.type("password", "wrong");
        assertTrue(host.tap("Sign in"));
        assertNotNull("the page shows its error", host.find("Incorrect email address or password."));
        host.type("password", "cloudadmin");
        assertTrue(host.tap("Sign in"));
        assertNotNull("a computer of data.json is listed", host.await("WIN-FINANCE-01"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
        return host;
    }

    private static DBHelper db() {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudSignInStoresTheUserAndTokensInTheSdksDatabase() throws Exception {
        signIn();
        assertEquals("admin@calvolab.example", db().userDao().find(ZUID).email);
        assertNotNull(db().tokenDao().get(ZUID, "AT"));
        assertNotNull(db().tokenDao().get(ZUID, "RT"));
        assertEquals(ZUID, IAMOAuth2SDK.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser().getZuid());
    }

    @Test
    public void theAccountChooserHandsOnThePickedUsersToken() throws Exception {
        Host host = signIn();
        // A one-element array, so that the anonymous callback can store the token it receives.
        IAMToken[] picked = new IAMToken[1];
        // as the landing page asks for a cloud account
        IAMOAuth2SDK.getInstance(host.current()).presentAccountChooser(host.current(), new IAMTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
            }

            @Override
            protected void onTokenFetchComplete(IAMToken token) {
                picked[0] = token;
            }

            @Override
            protected void onTokenFetchFailed(IAMErrorCodes error) {
            }
        }, new HashMap<>());
        assertNotNull("the chooser offers another account", host.await("bAddAccount"));
        assertTrue(host.tap("admin@calvolab.example"));
        // The token arrives through the callback and not as a return value, so this polls up to
        // 100 times with waitFor(0.2) between tries; if it never comes, picked[0] stays null and
        // the next line throws.
        for (int i = 0; i < 100 && picked[0] == null; i++) host.waitFor(0.2);
        assertEquals(ZUID, picked[0].getZuid());
        assertEquals(db().tokenDao().get(ZUID, "AT").token, picked[0].getToken());
    }

    @Test
    public void aSecondStartFindsTheSignedInUser() throws Exception {
        signIn().end();
        // Clears the singletons, so the second start can find the user only in the stored
        // database.
        newProcess();
        Host host = Host.start(null);
        assertNotNull(host.await("WIN-FINANCE-01"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheNextRequest() throws Exception {
        // tokens that live 30 s are expired for the SDK (a minute's margin) as soon as they are issued
        post("/stub/settings", "token_lifetime=30");
        Host host = signIn();
        // The first access token is read before the restart, so the comparison below proves that a
        // new one was fetched.
        String first = db().tokenDao().get(ZUID, "AT").token;
        host.end();
        newProcess();
        host = Host.start(null);
        assertNotNull("the request went out with a fresh token", host.await("WIN-FINANCE-01"));
        assertNotEquals(first, db().tokenDao().get(ZUID, "AT").token);
    }

    @Test
    public void signOutRevokesTheTokenAndRemovesTheUser() throws Exception {
        Host host = signIn();
        // The refresh token is kept before logout, because afterwards the database no longer holds
        // it, and it is then tried against the token endpoint.
        String refresh = db().tokenDao().get(ZUID, "RT").token;
        // what the settings' "Sign out" does
        AppStateHandler.INSTANCE.logout(host.current(), null, true, false, false);
        assertNotNull("the landing page shows", host.await("btnLoginCloud"));
        assertEquals("com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity", host.current().getClass().getName());
        assertNull(db().userDao().find(ZUID));
        assertNull(db().tokenDao().get(ZUID, "RT"));
        assertTrue("the service refuses the revoked token", refresh(refresh).contains("invalid_mobile_code"));
    }

    @Test
    public void aRefusedRefreshSignsTheUserOut() throws Exception {
        post("/stub/settings", "token_lifetime=30");
        signIn().end();
        // The refresh token is revoked at the stub directly, so the next start meets a refused
        // refresh while its 30-second tokens are already expired.
        post("/oauth/v2/token/revoke", "token=" + db().tokenDao().get(ZUID, "RT").token);
        newProcess();
        Host host = Host.start(null);
        // A fixed wait, so the refresh has been tried and refused before the list is checked for
        // emptiness.
        host.waitFor(6);
        assertNull("no computers without a token", host.find("WIN-FINANCE-01"));
        IAMOAuth2SDK sdk = IAMOAuth2SDK.getInstance(RuntimeEnvironment.getApplication());
        // Polls, up to 100 rounds of waitFor(0.2), until the SDK drops its current user.
        for (int i = 0; i < 100 && sdk.getCurrentUser() != null; i++) host.waitFor(0.2);
        assertNull(sdk.getCurrentUser());
        host.end();
        // One more restart shows that the sign-out was stored and not only held in memory.
        newProcess();
        host = Host.start(null);
        assertNotNull("the landing page shows", host.await("btnLoginCloud"));
        assertEquals("the next start asks for a sign-in", "com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity",
                host.current().getClass().getName());
    }

    /**
     * Posts a refresh-token grant under the app's client_id and returns the raw response body.
     */
    private static String refresh(String refreshToken) throws IOException {
        return post("/oauth/v2/token", "grant_type=refresh_token&client_id=rap-admin-app&refresh_token=" + refreshToken);
    }

    /**
     * Writes form as the UTF-8 body of a POST, since setDoOutput makes HttpURLConnection use POST,
     * and returns the response body as a string; an error status makes getInputStream throw
     * IOException.
     */
    private static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ACCOUNTS + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
