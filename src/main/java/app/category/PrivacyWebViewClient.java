/*
 * Hides the privacy activity's progress bar once a page finishes or a link is followed, and keeps
 * followed links inside the same WebView.
 */
package app.category;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltario.lyrical.video.status.maker.app.Activity_Privacy_Policy;

public final class PrivacyWebViewClient extends WebViewClient {
    public final Activity_Privacy_Policy activity;

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (activity.progressBar.isShown()) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (activity.progressBar.isShown()) {
            activity.progressBar.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
        // Returning true after loadUrl tells the WebView the app handled the URL itself, so it
        // does not open another app.
        return true;
    }

    public PrivacyWebViewClient(Activity_Privacy_Policy privacyPolicy) {
        activity = privacyPolicy;
    }
}
