/*
 * Hosts the alice.fans web page in a full-screen WebView and turns call state, set through the
 * page bridge, into an ongoing notification. onCreate wires the bridge before loading the page,
 * and onCallActiveChanged posts or cancels notification id 1.
 */
package fans.alice.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The bridge receives both the activity and the WebView, and it is registered before
        // loadUrl so the first page load already sees it.
        webView.addJavascriptInterface(new ShellBridge(this, webView), ShellBridge.NAME);
        setContentView(webView);
        webView.loadUrl("https://alice.fans/");
    }

    void onCallActiveChanged(boolean active) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (active) {
            // Recreating an existing channel with the same id leaves its importance unchanged, so
            // repeating this on every activation does no harm.
            manager.createNotificationChannel(
                    new NotificationChannel("call", "Calls", NotificationManager.IMPORTANCE_LOW));
            manager.notify(1, new Notification.Builder(this, "call")
                    .setSmallIcon(R.drawable.ic_stat_call)
                    .setContentTitle("Call in progress")
                    .setOngoing(true)
                    .build());
        } else {
            // Uses the same id 1 passed to notify, and cancelling when nothing is posted does
            // nothing.
            manager.cancel(1);
        }
    }
}
