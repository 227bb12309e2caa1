/*
 * Callback that receives a URL to act on.
 */
package com.cyvotia.app284608.webview;

public interface UrlActionListener {

    public void onUrlAction(String url);
}
