/*
 * WebView client for H5Activity that loads every link inside the same WebView and cancels any load
 * that hits an SSL error. The constructor ignores its argument.
 */
package app.reward.callback;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaria.show.ui.H5Activity;

public class ShowWebViewClient extends WebViewClient {

    public ShowWebViewClient(H5Activity h5Activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation in this WebView instead of passing the URL
        // to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
