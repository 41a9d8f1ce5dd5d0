package com.oblevex.justinmobile.obscured;

/** Where a message's payloads go: a lock session's channel (Message.offer and Message.send). */
public interface MessageChannel<C extends Message> {

    boolean accept(Payload payload, Message message);

    void dispatch(Payload payload, Message message) throws ProtocolCheckedException;
}
