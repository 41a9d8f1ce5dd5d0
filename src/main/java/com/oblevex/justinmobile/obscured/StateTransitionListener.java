/*
 * Callback told of each state transition: the event, the source and target states, and the
 * context.
 */
package com.oblevex.justinmobile.obscured;

public interface StateTransitionListener<C extends Message>  extends BaseListener {
    public void onTransition(Payload event, Named from, Named to, C context);
}
