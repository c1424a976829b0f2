package weblogic.rmi.extensions;

/** STAND-IN for the WebLogic host, which can't be had here: a remote call being written; it is also
 * the WRMIOutputStream its arguments go to. */
public interface Request {

    /** Hands the call to the object's skeleton; returns the reply or throws what the call threw */
    WRMIInputStream sendReceive() throws Throwable;
}
