package weblogic.rmi;

/** STAND-IN for the WebLogic host, which can't be had here: marks the client side of a remote object, its
 * stub, which travels as itself; any other java.rmi.Remote object travels as its stub. */
public interface Remote extends java.rmi.Remote {
}
