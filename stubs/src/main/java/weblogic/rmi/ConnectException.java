package weblogic.rmi;

/** STAND-IN for the WebLogic host, which can't be had here. */
public class ConnectException extends RemoteException {

    private static final long serialVersionUID = 1L;

    public ConnectException(String msg) {
        super(msg);
    }
}
