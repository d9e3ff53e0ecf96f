// Stand-in for ByteDance AppLog's InitConfig, not the real SDK.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;
    private int uriConfig;
    private boolean abEnable;
    private boolean enablePlay;
    private boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " uriConfig=" + uriConfig + " abEnable=" + abEnable
                + " enablePlay=" + enablePlay + " autoStart=" + autoStart;
    }
}
