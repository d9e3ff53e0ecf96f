// Stand-in for Kuaishou monitor SDK's TurboConfig, not the real SDK.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final String appId;
    final String appChannel;
    final String appName;
    final OAIDProxy oaidProxy;
    final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        appId = builder.appId;
        appChannel = builder.appChannel;
        appName = builder.appName;
        oaidProxy = builder.oaidProxy;
        enableDebug = builder.enableDebug;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appChannel=" + appChannel + " appName=" + appName + " enableDebug=" + enableDebug;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appChannel;
        private String appName;
        private OAIDProxy oaidProxy;
        private boolean enableDebug;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) {
            this.oaidProxy = oaidProxy;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
