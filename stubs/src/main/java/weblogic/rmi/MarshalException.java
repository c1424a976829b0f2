package weblogic.rmi;

/** STAND-IN for the WebLogic host, which can't be had here. */
public class MarshalException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public MarshalException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
