/*
 * Runs MainActivity under Robolectric and checks the bridge end to end. It verifies the startup
 * URL and protocol version 1, that setCallActive(true) and then false posts and clears one
 * notification with the call icon, and that after the WebView loads another host the same call
 * posts nothing.
 */
package fans.alice.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pageBridgeShowsCallNotificationOnlyForTrustedPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is the content frame's only child because onCreate passes it straight to
        // setContentView.
        WebView webView = (WebView) content.getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        ShellBridge bridge = (ShellBridge) page.getJavascriptInterface(ShellBridge.NAME);
        ShadowNotificationManager notifications =
                shadowOf(activity.getSystemService(NotificationManager.class));
        assertEquals("https://alice.fans/", page.getLastLoadedUrl());
        assertEquals(1, bridge.protocolVersion());

        bridge.setCallActive(true);
        assertEquals(1, notifications.size());
        assertEquals(R.drawable.ic_stat_call,
                notifications.getAllNotifications().get(0).getSmallIcon().getResId());
        bridge.setCallActive(false);
        assertEquals(0, notifications.size());

        // This host differs from the startup one only by a leading x, and the assertion below
        // expects no notification for it.
        webView.loadUrl("https://xalice.fans/");
        bridge.setCallActive(true);
        // The count is still zero because the false call above cleared the earlier notification,
        // so any post here would make it one.
        assertEquals(0, notifications.size());
    }
}
