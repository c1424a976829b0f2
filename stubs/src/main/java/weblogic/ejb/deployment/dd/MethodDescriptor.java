package weblogic.ejb.deployment.dd;

/** STAND-IN for the WebLogic host, which can't be had here: a bean method as a deployment descriptor
 * names it. */
public class MethodDescriptor {

    private final String m_name;

    public MethodDescriptor(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
