package com.a602.game602sdk.interf;

import java.util.Map;

public interface OnFastHttpCallBackListener {
    void onLockOpen();

    void onSucsess(Map<Object, Object> map);

    void onError();
}
