package com.calvodex.remoteaccessplus.host;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The engine of a WebView's page, as the host plays it (Robolectric's WebView loads nothing and runs no
 * script): it fetches the page the app loads and tells the app's WebViewClient that it started and finished,
 * submits the page's form as a person fills it, and hands the page's script calls to the JavaScript
 * interfaces the app added. The page's certificate is accepted, as the app's WebViewClient accepts it.
 */
final class WebPage {
    private static final Map<WebView, String[]> pages = new WeakHashMap<>(); // url asked for, page url, html
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((?:'([^']*)')?\\)");

    private WebPage() {}

    /** Loads the page the app last asked this WebView for, when it is new. */
    static void follow(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        String[] page = pages.get(view);
        if (url == null || (page != null && url.equals(page[0]))) return;
        show(view, url, url, fetch(url, null));
    }

    /** Submits the page's form with the given "name=value" fields, as a person fills and sends it. */
    static boolean submit(WebView view, String... fields) {
        String[] page = pages.get(view);
        Matcher form = page == null ? null : Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page[2]);
        if (form == null || !form.find()) return false;
        StringBuilder body = new StringBuilder();
        for (String field : fields) {
            String[] nv = field.split("=", 2);
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(nv[0], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(nv.length > 1 ? nv[1] : "", StandardCharsets.UTF_8));
        }
        String action = uriOf(page[1]).resolve(form.group(1)).toString();
        show(view, page[0], action, fetch(action, body.toString()));
        return true;
    }

    /** The page's title and the names of its form's fields, for the printed screen. */
    static String describe(WebView view) {
        String[] page = pages.get(view);
        if (page == null) return "";
        Matcher title = Pattern.compile("<title>([^<]*)</title>").matcher(page[2]);
        StringBuilder sb = new StringBuilder(" page \"").append(title.find() ? title.group(1) : page[1]).append('"');
        Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]*)\"").matcher(page[2]);
        while (input.find()) sb.append(" [").append(input.group(1)).append(']');
        return sb.toString();
    }

    private static void show(WebView view, String asked, String url, String html) {
        pages.put(view, new String[] {asked, url, html});
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null) client.onPageStarted(view, url, null);
        if (client != null) client.onPageFinished(view, url);
        Matcher call = CALL.matcher(html);
        while (call.find()) {
            Object js = shadowOf(view).getJavascriptInterface(call.group(1));
            if (js == null) continue;
            try {
                if (call.group(3) == null) js.getClass().getMethod(call.group(2)).invoke(js);
                else js.getClass().getMethod(call.group(2), String.class).invoke(js, call.group(3));
            } catch (ReflectiveOperationException e) {
                System.out.println("page script: " + call.group() + " -> " + e);
            }
        }
    }

    private static URI uriOf(String url) {
        return URI.create(url.replaceFirst("#.*", ""));
    }

    private static String fetch(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[] {new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String type) {}
                    public void checkServerTrusted(X509Certificate[] chain, String type) {}
                    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                }}, null);
                ((HttpsURLConnection) c).setSSLSocketFactory(ssl.getSocketFactory());
                ((HttpsURLConnection) c).setHostnameVerifier((host, session) -> true);
            }
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } catch (IOException | java.security.GeneralSecurityException e) {
            return "<html><head><title>" + e + "</title></head></html>";
        }
    }
}
