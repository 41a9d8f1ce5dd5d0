/*
 * Base message tagged with a per-instance string made of a sequence number and the runtime class
 * name, which drives equality, hashing and toString. Payloads reach the attached channel through
 * offer or send, so setChannel must be called first. markFinished sets a finished flag and
 * releases a latch.
 */
package com.oblevex.justinmobile.obscured;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A message that can be exchanged with a lock, identified by a sequence
 * number and its class name.
 */
public class Message implements Serializable {
	
	private static final long serialVersionUID = 2324535129909715649L;
	
	private final AtomicBoolean finished = new AtomicBoolean(false);
	private final CountDownLatch doneLatch = new CountDownLatch(1);
	/**
	 * Computed at construction from a counter shared by all subclasses, e.g. a Ping created when
	 * the counter is 3 gets "3:Ping".
	 */
	private final String tag = nextId() + ":" + this.getClass().getSimpleName();
	protected static String TAG = LogTags.getTag(Message.class);
	
	private Named label;
	private static volatile long id = 1;
	
	private MessageChannel channel;

	private Payload payload;

	protected long nextId() {
		return id++;
	}

	public Named getLabel() {
		return label;
	}
	
	protected void setChannel(MessageChannel<? extends Message> channel) {
		this.channel = channel;
	}

	void setPayload(Payload payload) {
		this.payload = payload;
	}
	
	public void setLabel(Named label) {
		this.label = label;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		Message other = (Message) obj;
		return tag == other.tag;
	}

	/**
	 * Returns whether the channel accepted the payload; with no channel set it throws a
	 * NullPointerException.
	 */
	public boolean offer(Payload payload) {
		return channel.accept(payload, this);
	}
	
	protected void markFinished(){		
		finished.set(true);		
		doneLatch.countDown();
	}

	/**
	 * Unlike offer, this reports failure as a ProtocolCheckedException from the channel rather
	 * than as a return value.
	 */
	public void send(Payload payload) throws ProtocolCheckedException {
		channel.dispatch(payload, this);
	}
	
	@Override
	public int hashCode() {
		return tag.hashCode();
	}
	
	public boolean isFinished() {
		return finished.get();
	}
	
	@Override
	public String toString() {
		return tag;
	}
}
