/*
 * Step that receives a named transition together with a message of its type parameter C.
 */
package com.oblevex.justinmobile.obscured;

public interface ProtocolHandler<C extends com.oblevex.justinmobile.obscured.Message> extends ProtocolStep{
    public void handleEvent(Named transition, C message);

}
