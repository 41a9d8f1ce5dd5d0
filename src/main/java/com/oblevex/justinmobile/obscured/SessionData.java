/*
 * Carries a label and a LockResponse beside the inherited exception; clear sets all three to null
 * so the object can be reused.
 */
package com.oblevex.justinmobile.obscured;

public final class SessionData extends AbstractJustinException {
    public String label;
    public LockResponse response;

    public void clear() {
        this.label = null;
        super.exception = null;
        this.response = null;
    }
}
