package weblogic.common.managedobject;

import java.io.Serializable;

/** STAND-IN for the WebLogic host, which can't be had here: the definition of a managed object, by its
 * name. */
public class BaseManagedObjectDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_name;

    public BaseManagedObjectDef(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
