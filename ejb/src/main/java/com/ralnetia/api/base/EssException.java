package com.ralnetia.api.base;

/**
 * Failure of a call to the Ralnetia server
 */
public class EssException extends Exception {

    private static final long serialVersionUID = 1L;

    public EssException(String msg) {
        super(msg);
    }
}
