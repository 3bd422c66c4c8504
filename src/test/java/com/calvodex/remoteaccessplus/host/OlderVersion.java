/*
 * Prepares the state an update run starts from, in two steps. First it marks the package in
 * Robolectric's package manager as updated. Then it signs in over HTTP to the server named in the
 * login and writes the returned token, with the server, port and domain, into the app's shared
 * preferences under keys read from string resources. A failed sign-in throws, and nothing is
 * written.
 */
package com.calvodex.remoteaccessplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import com.calvodex.desktopcentral.Common.Framework.Encryption;
import com.calvodex.remoteaccessplus.R;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;

/**
 * The app's older (DC-based) version on the phone, for a run that installs this one as an update over it: the
 * package counts as updated, and the older version's stored login stays in its preferences as its own code
 * keeps it. It had signed in to an on-premise server ("server:port:user:password") with local authentication,
 * and kept the server, port and domain and the server's token, encrypted by its Encryption class.
 */
final class OlderVersion {
    private OlderVersion() {}

    static void installUpdateOver(Application app, String login) throws Exception {
        // The limit of 4 lets the password contain colons. For example, "h:8020:admin:a:b" gives
        // the password "a:b". Fewer than four parts fails with an index error further on.
        String[] s = login.split(":", 4);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // 86,400,000 ms is one day, so lastUpdateTime ends up later than firstInstallTime.
        info.lastUpdateTime = info.firstInstallTime + 86_400_000L;
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + s[0] + ":" + s[1] + "/api/1.3/desktop/authentication").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The password goes as URL-safe Base64 of its UTF-8 bytes. For example, "admin" becomes
        // "YWRtaW4=".
        JSONObject body = new JSONObject().put("username", s[2]).put("auth_type", "local_authentication")
                .put("password", Base64.getUrlEncoder().encodeToString(s[3].getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, and a missing key in the path throws
        // JSONException. Either way the preferences stay unwritten.
        String token = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("message_response").getJSONObject("authentication").getJSONObject("auth_data").getString("auth_token");
        // commit writes synchronously, so the values are stored before this method returns.
        app.getSharedPreferences(app.getString(R.string.shared_preference_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.server_name), s[0])
                .putString(app.getString(R.string.port_number), s[1])
                .putString(app.getString(R.string.domain), "Local Authentication")
                .putString(app.getString(R.string.auth_token), Encryption.encryptAuthToken(app, token))
                .commit();
    }
}
