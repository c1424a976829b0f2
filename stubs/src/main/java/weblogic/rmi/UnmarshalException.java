package weblogic.rmi;

/** STAND-IN for the WebLogic host, which can't be had here. */
public class UnmarshalException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public UnmarshalException(String msg) {
        super(msg);
    }

    public UnmarshalException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
