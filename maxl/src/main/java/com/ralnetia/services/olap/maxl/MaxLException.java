package com.ralnetia.services.olap.maxl;

/**
 * Thrown when a MaxL statement fails; it carries the failure's message
 */
public class MaxLException extends Exception {

    private static final long serialVersionUID = 1L;

    private Message maxlMessage;

    public MaxLException(Message msg) {
        super(msg.toString());
        this.maxlMessage = msg;
    }

    /** Gets the message of the failure */
    public Message getMaxlMessage() {
        return this.maxlMessage;
    }
}
