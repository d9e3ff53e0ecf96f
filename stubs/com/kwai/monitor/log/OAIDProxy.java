// Stand-in for Kuaishou monitor SDK's OAIDProxy, not the real SDK.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
