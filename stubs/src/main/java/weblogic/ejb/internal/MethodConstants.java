package weblogic.ejb.internal;

/** STAND-IN for the WebLogic host, which can't be had here: the kinds of call that preInvoke takes. */
public interface MethodConstants {

    int METHOD_BUSINESS = 0;
    int METHOD_CREATE = 1;
}
