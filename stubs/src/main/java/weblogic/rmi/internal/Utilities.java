package weblogic.rmi.internal;

import weblogic.rmi.RemoteException;

/** STAND-IN for the WebLogic host, which can't be had here. */
public class Utilities {

    /** The java.rmi form of a failure, which keeps it as its detail */
    public static java.rmi.RemoteException theOtherException(RemoteException e) {
        return new java.rmi.RemoteException(e.getMessage(), e);
    }
}
