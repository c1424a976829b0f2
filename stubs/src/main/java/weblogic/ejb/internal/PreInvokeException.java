package weblogic.ejb.internal;

/** STAND-IN for the WebLogic host, which can't be had here: a failure of the bean itself, which
 * postInvoke throws unwrapped. */
public class PreInvokeException extends Exception {

    private static final long serialVersionUID = 1L;

    public PreInvokeException(Throwable cause) {
        super(cause);
    }
}
