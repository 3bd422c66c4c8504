/*
 * Two weak maps keyed by WebView keep the URL last rendered and the frame that holds the rendered
 * page, so update can be polled often and renders only a newly requested URL. open fetches the
 * URL, follows redirects itself and checks the certificate. show turns the HTML into views, wraps
 * the WebView once in a frame, puts the page on top, and then runs the page's script calls by
 * reflection. A button's click calls open again with the form's fields, which starts the same path
 * over.
 */
package com.calvodex.remoteaccessplus.host;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.InputType;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The phone's web engine for a WebView that the app shows (Robolectric's draws nothing): it loads the page the
 * app asked the WebView to load and lays out its texts, fields and buttons as plain views in the WebView's place.
 * A button posts its form and the answer is shown; a redirect out of the web (to an app's own scheme) goes to
 * the WebView's client, as a WebView hands it on. The client hears that the page started and finished loading,
 * and decides on a certificate the phone does not trust; the page's script calls on the JavaScript interfaces
 * the app added (Name.method() or Name.method('text')) are handed to them, as the page's script makes them.
 */
final class WebViewPage {
    /**
     * Group 1 is the tag name and group 2 its inner text, with \1 making the closing tag match.
     * Group 3 holds an input's attributes and group 4 a form's. DOTALL lets text span lines, and
     * matches come in document order.
     */
    private static final Pattern ELEMENT = Pattern.compile(
            "<(h1|p|label|button)[^>]*>(.*?)</\\1>|<input([^>]*)>|<form([^>]*)>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * For example, "App.done('ok')" gives App, done and ok, while "App.close()" leaves group 3
     * null. Only one single-quoted argument with no quote inside is read.
     */
    private static final Pattern SCRIPT_CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((?:'([^']*)')?\\)");
    /**
     * Weak keys let an entry go once its WebView is collected.
     */
    private static final Map<WebView, String> loaded = new WeakHashMap<>();
    private static final Map<WebView, FrameLayout> pages = new WeakHashMap<>();

    /** Loads, in each shown WebView, the page that the app asked it to load since the last look; true if any. */
    static boolean update(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            // Renders nothing if nothing was loaded or the URL equals the last one rendered.
            // Loading the same URL again is therefore not shown again.
            if (url == null || url.equals(loaded.get(web))) return false;
            loaded.put(web, url);
            open(web, url, null);
            return true;
        }
        boolean any = false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // |= rather than || visits every child, so every WebView is updated even after the
            // first hit.
            for (int i = 0; i < group.getChildCount(); i++) any |= update(group.getChildAt(i));
        }
        return any;
    }

    private static void open(WebView web, String url, String form) {
        try {
            // At most five requests. If the fifth still redirects, the loop ends and nothing new
            // is shown.
            for (int hop = 0; hop < 5; hop++) {
                HttpURLConnection page = (HttpURLConnection) URI.create(url).toURL().openConnection();
                // Redirects are followed here, so a Location with a non-http scheme can reach the
                // client below.
                page.setInstanceFollowRedirects(false);
                if (page instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) page).setSSLSocketFactory(readAll().getSocketFactory());
                    ((HttpsURLConnection) page).setHostnameVerifier((host, session) -> true);
                }
                // A form is sent only on the first request, since it is set to null after each
                // redirect.
                if (form != null) {
                    page.setDoOutput(true);
                    page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = page.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // When the client does not proceed, nothing is shown and the earlier page stays.
                if (page instanceof HttpsURLConnection && !certificateAccepted(web, url, (HttpsURLConnection) page)) return;
                String location = page.getHeaderField("Location");
                System.out.println("browser: " + url + " -> " + page.getResponseCode());
                if (location == null) {
                    // A status of 400 or above is read from the error stream, so an error page is
                    // still shown.
                    try (InputStream in = page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream()) {
                        show(web, url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    return;
                }
                url = URI.create(url).resolve(location).toString();
                form = null;
                if (!url.startsWith("http")) {
                    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
                    return;
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            // The failure is printed and the shown page is left unchanged.
            System.out.println("browser: " + url + " -> " + e);
        }
    }

    /** A connection that reads any certificate; whether the page is shown is decided after. */
    private static SSLContext readAll() throws GeneralSecurityException {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) {}
            public void checkServerTrusted(X509Certificate[] chain, String type) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        return ssl;
    }

    /** A certificate the phone trusts passes; another goes to the WebView's client, which proceeds or cancels. */
    private static boolean certificateAccepted(WebView web, String url, HttpsURLConnection page) throws IOException, GeneralSecurityException {
        page.connect();
        X509Certificate[] chain = Arrays.stream(page.getServerCertificates()).map(c -> (X509Certificate) c).toArray(X509Certificate[]::new);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the runtime's default trust store.
        trust.init((KeyStore) null);
        try {
            ((X509TrustManager) trust.getTrustManagers()[0]).checkServerTrusted(chain, chain[0].getPublicKey().getAlgorithm());
            return true;
        } catch (CertificateException untrusted) {
            // An array lets the handler set the flag. Only a proceed() called during
            // onReceivedSslError counts, since the flag is read right after.
            boolean[] proceed = {false};
            shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
                @Override public void proceed() { proceed[0] = true; }
                @Override public void cancel() {}
            }, new SslError(SslError.SSL_UNTRUSTED, chain[0], url));
            return proceed[0];
        }
    }

    private static void show(WebView web, String url, String html) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // client is null when the app set no WebViewClient. Then both notifications are skipped.
        if (client != null) client.onPageStarted(web, url, null);
        LinearLayout page = new LinearLayout(web.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        // Padding is in pixels.
        page.setPadding(48, 48, 48, 48);
        List<String[]> hidden = new ArrayList<>();
        List<EditText> fields = new ArrayList<>();
        // A one-element array, so each button's lambda reads it at click time. Every button
        // therefore posts to the action of the last form on the page, or to the page URL when
        // there is none.
        String[] action = {url};
        Matcher m = ELEMENT.matcher(html);
        while (m.find()) {
            if (m.group(4) != null) {
                // With no action attribute, attribute gives "", which resolves to the page's own
                // URL.
                action[0] = URI.create(url).resolve(attribute(m.group(4), "action")).toString();
            } else if (m.group(3) != null) {
                String type = attribute(m.group(3), "type");
                // Hidden inputs get no view, but they are posted first.
                if ("hidden".equals(type)) {
                    hidden.add(new String[] {attribute(m.group(3), "name"), attribute(m.group(3), "value")});
                } else {
                    EditText field = new EditText(web.getContext());
                    // The input's name is kept as the content description, and form reads it back
                    // as the field name.
                    field.setContentDescription(attribute(m.group(3), "name"));
                    field.setHint(attribute(m.group(3), "placeholder"));
                    field.setText(attribute(m.group(3), "value"));
                    if ("password".equals(type)) field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    fields.add(field);
                    page.addView(field);
                }
            } else {
                // Only a <button> becomes clickable. h1, p and label become plain text.
                TextView text = "button".equalsIgnoreCase(m.group(1)) ? new Button(web.getContext()) : new TextView(web.getContext());
                // fromHtml strips inner tags and decodes entities.
                text.setText(android.text.Html.fromHtml(m.group(2), 0).toString().trim());
                // Checks the whole matched element for class="error" written exactly with double
                // quotes.
                text.setTextColor(m.group(0).contains("class=\"error\"") ? Color.RED : Color.BLACK);
                if ("h1".equalsIgnoreCase(m.group(1))) text.setTextSize(24);
                // The form is built at click time, so text typed after the page was shown is
                // posted.
                if (text instanceof Button) text.setOnClickListener(v -> open(web, action[0], form(hidden, fields)));
                page.addView(text);
            }
        }
        // Robolectric's WebView measures 0 x 0: the page stands over it, in a frame that takes the WebView's place
        FrameLayout frame = pages.get(web);
        // The WebView is wrapped only on its first page. It must already have a ViewGroup parent.
        if (frame == null) {
            ViewGroup parent = (ViewGroup) web.getParent();
            int index = parent.indexOfChild(web);
            ViewGroup.LayoutParams place = web.getLayoutParams();
            // The WebView has to leave its parent before the frame can take it, as a view has one
            // parent at a time.
            parent.removeViewAt(index);
            frame = new FrameLayout(web.getContext());
            frame.addView(web, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            // The frame takes the WebView's index and layout params, so it sits where the WebView
            // was.
            parent.addView(frame, index, place);
            pages.put(web, frame);
        }
        // Child 0 is the WebView, and child 1 is the previous page, which is replaced.
        if (frame.getChildCount() > 1) frame.removeViewAt(1);
        frame.addView(page, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        if (client != null) client.onPageFinished(web, url);
        // Script calls run after onPageFinished. They are matched anywhere in the HTML, text
        // included.
        Matcher call = SCRIPT_CALL.matcher(html);
        while (call.find()) {
            Object js = shadowOf(web).getJavascriptInterface(call.group(1));
            // A name the app added no interface under is skipped without a message.
            if (js == null) continue;
            try {
                // getMethod finds only public methods with this exact name and a no-argument or
                // single String signature. An exception thrown inside comes wrapped in a
                // ReflectiveOperationException and is printed.
                if (call.group(3) == null) js.getClass().getMethod(call.group(2)).invoke(js);
                else js.getClass().getMethod(call.group(2), String.class).invoke(js, call.group(3));
            } catch (ReflectiveOperationException e) {
                System.out.println("page script: " + call.group() + " -> " + e);
            }
        }
    }

    private static String form(List<String[]> hidden, List<EditText> fields) {
        StringBuilder body = new StringBuilder();
        List<String[]> all = new ArrayList<>(hidden);
        // Hidden pairs come first, then the visible fields in page order.
        for (EditText f : fields) all.add(new String[] {f.getContentDescription().toString(), f.getText().toString()});
        for (String[] pair : all) {
            if (body.length() > 0) body.append('&');
            // For example, user "a b" and pass "x&y" give "user=a+b&pass=x%26y".
            body.append(URLEncoder.encode(pair[0], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(pair[1], StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    private static String attribute(String tag, String name) {
        // name goes into the pattern as it is, and only a double-quoted value is found, at its
        // first match.
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(tag);
        // A missing attribute gives "". Entities in the value are decoded, for example "&amp;"
        // becomes "&".
        return m.find() ? android.text.Html.fromHtml(m.group(1), 0).toString() : "";
    }
}
