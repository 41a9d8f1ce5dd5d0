/*
 * Creates an OperationQueue under a name and ties StateTransitions to it. forTarget yields a
 * factory for secured or unsecured transitions from a target payload to a named state. build
 * stamps each transition's from-state with the queue's name and stores the reset flag as the
 * queue's deferred setting.
 */
package com.oblevex.justinmobile.obscured;

public class SessionBuilder<C extends Message> {

	private OperationQueue<C> operation;

	private SessionBuilder(Named name) {
		this.operation = new OperationQueue<>(name);
	}

	public static OperationFactory forTarget(Payload target) {
		return new OperationFactory(target);
	}

	public static <C extends Message> SessionBuilder<C> create(Named name) {
		return new SessionBuilder<C>(name);
	}

	public <C1 extends Message> OperationQueue<C1> build(boolean startWithReset, StateTransition... transitions) {		
		for (StateTransition transition : transitions) {
			transition.setStateFrom(operation.getName());
			
		}
		operation.setDeferred(startWithReset);
		// Unchecked cast; every call returns the same queue instance.
		return (OperationQueue<C1>)operation;
	}

	public <C1 extends Message> OperationQueue<C1> buildWithoutReset(StateTransition... transitions) {		
		return build(false, transitions);
	}

	public static class OperationFactory {

		private Payload target;

		private OperationFactory(Payload target) {
			this.target = target;
		}

		public StateTransition secured(Named to) {
			return new StateTransition(target, to, true);
		}

		public StateTransition unsecured(Named to) {
			return new StateTransition(target, to, false);
		}

	}

}
