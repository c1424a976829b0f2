package weblogic.rmi.extensions;

/** STAND-IN for the WebLogic host, which can't be had here: the reply a skeleton writes. */
public interface OutgoingResponse {
}
