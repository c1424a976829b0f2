package weblogic.transaction.utils;

import javax.transaction.Transaction;

/** STAND-IN for the WebLogic host, which can't be had here: there is no transaction manager here. */
public class TxUtils {

    /** The current transaction: none */
    public static Transaction getTransaction() {
        return null;
    }
}
