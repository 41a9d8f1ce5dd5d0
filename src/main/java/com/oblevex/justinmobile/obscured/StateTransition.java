/*
 * Describes a move from one named state to another on a Payload event. Every constructed instance
 * is appended to a per-thread pending list, which takePending hands over and clears. chain links
 * steps by setting the from-state of later transitions to this one's target. Equality and hashing
 * use only the event and from-state, so two transitions leaving the same state on the same event
 * match whatever their targets.
 */
package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.List;

public final class  StateTransition {


    private static ThreadLocal<List<StateTransition>> pending = new ThreadLocal<>();

    /**
     * Returns null if nothing was registered on this thread since the last call; removing the list
     * makes the next register start a new one.
     */
    protected static List<StateTransition> takePending() {
        List<StateTransition> result = pending.get();
        pending.remove();
        return result;
    }

    private static void register(StateTransition oneTransition) {
        List<StateTransition> result = pending.get();
        if (result == null) {
            result = new ArrayList<>();
            pending.set(result);
        }
        result.add(oneTransition);
    }

    private Payload event;
    private Named stateFrom;
    private Named stateTo;
    private boolean deferred = false;

    /**
     * Registers itself on construction, so every instance lands in this thread's pending list.
     * stateFrom stays null until chain or setStateFrom sets it, and equals and hashCode
     * dereference it.
     */
    protected StateTransition (Payload event, Named to, boolean defer) {
        this.event = event;
        this.stateTo = to;
        this.deferred = defer;
        StateTransition.register(this);
    }

    protected Payload getEvent() {
        return event;
    }

    protected Named getStateFrom() {
        return stateFrom;
    }

    /**
     * For a transition a whose target is S1, a.chain(b, c) sets the from-state of b and c to S1.
     * It returns a so that calls can be nested, and leaves a's own from-state unchanged.
     */
    public StateTransition chain(StateTransition... transitions) {
        for (StateTransition transition : transitions) {
            transition.setStateFrom(stateTo);
        }
        return this;
    }

    protected void setStateFrom(Named state) {
        this.stateFrom = state;
    }

    protected Named getStateTo() {
        return stateTo;
    }

    @Override
    public boolean equals(Object thisObj) {
        if (this == thisObj) {
            return true;
        }
        if (thisObj == null || getClass() != thisObj.getClass()) {
            return false;
        }
        StateTransition that = (StateTransition) thisObj;

        // stateTo and deferred are not compared, which keeps equals consistent with hashCode.
        if(!this.event.equals(that.event)){
            return false;
        }
        if(!this.stateFrom.equals(that.stateFrom)){
            return false;
        }
        return true;
    }

    protected boolean isDeferred() {
        return deferred;
    }

    @Override
    public int hashCode() {
        int result = this.event.hashCode();
        result = 31 * result + this.stateFrom.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Transition{" + "event=" + event + ", stateFrom=" + stateFrom + ", stateTo=" + stateTo + '}';
    }

}
