package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.zoho.assist.util.Encryptor;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Sessions tab, shown after sign-in: the computers in a remote session now, and those of the latest sessions. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    @Test
    public void recentSessionsLeadToTheComputersDetails() throws Exception {
        Host host = OnPremiseAdmin.signIn().host;
        assertTrue("the Sessions tab shows", host.tap("navigation_session"));
        host.await("devicesSwitcher");
        host.tap("devicesSwitcher");
        host.await("recentSessionSelectionContainer");
        host.tap("recentSessionSelectionContainer");
        host.await("MAC-DESIGN-02");
        assertTrue("a computer of the history", host.tap("MAC-DESIGN-02"));
        assertNotNull("its details", host.await("Apple M3"));
    }

    @Test
    public void liveSessionsListTheComputersInASessionNow() throws Exception {
        Host host = OnPremiseAdmin.signIn().host;
        // another technician views a computer meanwhile
        String token = new JSONObject(standIn("/api/1.4/desktop/authentication", null,
                "{\"username\":\"jdoe\",\"password\":\"Welcome1\",\"auth_type\":\"ad_authentication\",\"domainName\":\"CALVOLAB\"}"))
                .getJSONObject("message_response").getJSONObject("authentication").getJSONObject("auth_data").getString("auth_token");
        // Viewing resource 304 before the tab opens is what should put it among the live sessions,
        // where the test expects the name LNX-BUILD-01.
        standIn("/api/1.3/remotecontrol/computers/view", token, "{\"resource_id\":\"304\"}");
        try {
            assertTrue(host.tap("navigation_session"));
            assertNotNull("the viewed computer", host.await("LNX-BUILD-01"));
        } finally {
            // The disconnect sits in finally so that resource 304 is released even when the tap or
            // await assertion fails, leaving no live session behind for the next test.
            standIn("/api/1.3/remotecontrol/computers/disconnect", token, "{\"resource_id\":\"304\"}");
        }
    }

    @Test
    public void theViewersEncryptorGivesTheSameTextADifferentCiphertextEachTime() {
        assertTrue(Encryptor.INSTANCE.openEncryption("viewer password"));
        // The text is two equal 16-character halves, so the message on the next assertion speaks
        // of a repeat within it.
        String text = "sixteen letters.sixteen letters.";
        // The same text is encrypted twice with one open encryption; the test expects the two
        // results to differ and each to decrypt back to the text.
        String once = Encryptor.INSTANCE.encrypt(text), again = Encryptor.INSTANCE.encrypt(text);
        assertNotEquals("a repeat of the text does not show in its ciphertext", once, again);
        assertEquals(text, Encryptor.INSTANCE.decrypt(once));
        assertEquals(text, Encryptor.INSTANCE.decrypt(again));
    }

    /**
     * Posts body as JSON and returns the whole response body as a string; a null token omits the
     * Authorization header. getInputStream throws an IOException when the server answers with an
     * error status, which fails the calling test.
     */
    private static String standIn(String path, String token, String body) throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:8383" + path).openConnection();
        request.setRequestMethod("POST");
        request.setDoOutput(true);
        request.setRequestProperty("Content-Type", "application/json");
        if (token != null) request.setRequestProperty("Authorization", token);
        try (OutputStream out = request.getOutputStream()) {
            // getBytes() uses the platform default charset, which is enough for the ASCII bodies
            // passed here.
            out.write(body.getBytes());
        }
        return new String(request.getInputStream().readAllBytes());
    }
}
