// Stand-in for Kuaishou monitor SDK's OAIDListener, not the real SDK.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
