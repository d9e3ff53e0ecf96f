/*
 * Single-method callback that receives an S6RealyNameResult, as passed to
 * IExtend.openRealNameVerCertified.
 */
package com.ma.s602.sdk.connector;

import com.ma.s602.sdk.common.S6RealyNameResult;

public interface IRealyNameListener {
	public void onResult(S6RealyNameResult result);
}
