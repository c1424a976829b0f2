package weblogic.rmi.extensions;

/** STAND-IN for the WebLogic host, which can't be had here: a call as its skeleton reads it. */
public interface IncomingRequest {
}
