package weblogic.rmi.extensions;

/** STAND-IN for the WebLogic host, which can't be had here: an exported object with its skeleton. */
public class ServerObjectReference {

    private final Object m_implementation;
    final Skeleton m_skeleton;

    ServerObjectReference(Object implementation, Skeleton skeleton) {
        m_implementation = implementation;
        m_skeleton = skeleton;
    }

    public Object getImplementation() {
        return m_implementation;
    }
}
