/*
 * Destroys every WebView in the activity's window by walking the view tree from the decor view.
 * Each one is detached from its parent before it is stopped and destroyed.
 */
package com.ma.s602.sdk.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class BaseWebActivity extends BaseActivity {

    protected void destroyWebView() {
        destroyWebViews(getWindow().getDecorView());
    }

    private void destroyWebViews(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks the children from the last index, so removing a WebView from this group does
            // not shift the ones still to visit.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                destroyWebViews(group.getChildAt(i));
            }
        }
    }
}
