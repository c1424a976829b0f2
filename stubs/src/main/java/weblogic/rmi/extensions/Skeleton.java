package weblogic.rmi.extensions;

/** STAND-IN for the WebLogic host, which can't be had here: the server side of a remote class, which
 * reads a call's arguments, runs it on the implementation and writes its reply. */
public abstract class Skeleton {

    public abstract OutgoingResponse invoke(ServerObjectReference theObject, int methodId,
            IncomingRequest in, OutgoingResponse out) throws Throwable;

    public String methodInfo(int methodId) {
        return getClass().getName() + " #" + methodId;
    }
}
