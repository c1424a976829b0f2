package com.ralnetia.services.olap.maxl;

import java.io.Serializable;

/**
 * A message of a MaxL session: its level, its number and the arguments that fill it in
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    public int msgLvl;
    public int msgNum;
    public Object[] msgArgs;

    public Message(int level, int number) {
        this(level, number, new Object[0]);
    }

    public Message(int level, int number, Object[] args) {
        this.msgLvl = level;
        this.msgNum = number;
        this.msgArgs = args;
    }

    /** The message number followed by its arguments */
    public String toString() {
        StringBuffer text = new StringBuffer(String.valueOf(this.msgNum));
        for (int i = 0; i < this.msgArgs.length; i++) {
            text.append(' ').append(this.msgArgs[i]);
        }
        return text.toString();
    }
}
