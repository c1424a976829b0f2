package weblogic.ejb.internal;

/** STAND-IN for the WebLogic host, which can't be had here: a method of an EJB object, by its
 * signature. */
public class MethodInfo {

    private final String m_signature;

    public MethodInfo(String signature) {
        m_signature = signature;
    }

    public String toString() {
        return m_signature;
    }
}
