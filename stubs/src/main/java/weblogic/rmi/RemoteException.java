package weblogic.rmi;

import java.io.IOException;

/** STAND-IN for the WebLogic host, which can't be had here: a failure of a remote call. */
public class RemoteException extends IOException {

    private static final long serialVersionUID = 1L;

    public RemoteException(String msg) {
        super(msg);
    }

    public RemoteException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
