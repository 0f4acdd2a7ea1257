package fans.alice.app;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Small surface exposed to the web app. Methods validate that the current
 * page is served over https from the trusted host before acting.
 */
final class ShellBridge {
    static final String NAME = "AliceShell";
    private static final int PROTOCOL_VERSION = 1;

    private final MainActivity activity;
    private final WebView webView;

    ShellBridge(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public int protocolVersion() {
        return PROTOCOL_VERSION;
    }

    @JavascriptInterface
    public void setCallActive(boolean active) {
        // Bridge calls arrive off the UI thread, but getUrl() needs the UI thread, so the page is
        // checked when the posted task runs.
        activity.runOnUiThread(() -> {
            if (!isTrustedPage()) return;
            activity.onCallActiveChanged(active);
        });
    }

    private boolean isTrustedPage() {
        String current = webView.getUrl();
        if (current == null) return false;
        Uri uri = Uri.parse(current);
        String host = uri.getHost();
        // The leading dot stops hosts like "xalice.fans" matching; only the bare host or its
        // subdomains pass.
        return "https".equals(uri.getScheme()) && host != null
                && (host.equals("alice.fans") || host.endsWith(".alice.fans"));
    }
}
