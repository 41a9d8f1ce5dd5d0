/*
 * Callback contract that reports either an audit trail or a failure, each with a message.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import lockdata.AuditTrail;

public interface SessionListener {
	void onNotify(AuditTrail audit,String message);
    void onFailure(JustinException e, String message);

}
