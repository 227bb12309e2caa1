/*
 * Reports a session to a server with a single HTTP GET. prepareUrl must run before send: it builds
 * the request URL from app config and settings, or turns the sender off when sessions are disabled
 * or no host is set. send then issues the GET and returns true only for a 200 response, and
 * returns true without any request when disabled.
 */
package com.cyvotia.app284608.session.upload;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.config.AppConfig;
import com.cyvotia.app284608.session.SessionSendable;
import com.cyvotia.app284608.util.Md5Utils;
import com.cyvotia.app284608.util.StringUtils;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSendable {

    private boolean enabled = true;
    private String url;

    public final void prepareUrl() {
        // url: <host><session.url.root>?udid=<udid>&app=<pk>&build=<build>&k=<upper-case md5 of salt + udid + pk>
        AppConfig appConfig = SystemManager.getInstance().getConfigComponent().getConfig();
        // Both the session.enabled setting and a non-blank host are required; if either fails, the
        // sender is disabled.
        if(SystemManager.getInstance().getConfigComponent().getSettings().getBoolean("session.enabled") && !StringUtils.isNullOrBlank(appConfig.getHost())) {
            String udid = appConfig.getDeviceId();
            int pk = appConfig.getPk();
            String buildId = appConfig.getBuildPk();
            // The int pk is appended in decimal, so with pk 7 the string ends in the device id
            // followed by the character 7 before it is hashed.
            String s = "SALT_PLACEHOLDER" + udid + pk;
            String k = Md5Utils.md5(s).toUpperCase();
            // The path falls back to /analytics/log_application_download when session.url.root is
            // not set.
            url = appConfig.getHost() + SystemManager.getInstance().getConfigComponent().getSettings().getString("session.url.root", "/analytics/log_application_download") + "?udid=" + udid + "&app=" + pk + "&build=" + buildId + "&k=" + k;
        } else {
            enabled = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        boolean success = false;
        if (enabled) {
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                AnalyticsComponent.getLogger().info("Calling session api [" + url + "]");
                HttpGet httpGet = new HttpGet(url);
                int responseCode = httpClient.execute(httpGet).getStatusLine().getStatusCode();

                // Any other status, including other 2xx codes, is logged and leaves success false.
                if (responseCode == HttpStatus.SC_OK) {
                    success = true;
                } else {
                    AnalyticsComponent.getLogger().warn("Session api responded with [" + responseCode + "].  Session will be queued");
                }

            } finally {
                // A new client is created for each send, so its connection manager is shut down
                // after every call.
                httpClient.getConnectionManager().shutdown();
            }
        }

        // a disabled sender counts as a successful send
        if (!enabled) success = true;
        return success;
    }
}
