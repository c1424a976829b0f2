package weblogic.ejb.internal;

import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;

import weblogic.common.managedobject.BaseManagedObjectDef;
import weblogic.common.managedobject.JavaRemoteManageable;
import weblogic.ejb.extensions.EJBHome;

/** STAND-IN for the WebLogic host, which can't be had here: the home of a deployed bean. */
public abstract class EJBHomeImpl implements EJBHome, JavaRemoteManageable {

    private String m_jndiName;
    Class<?> m_beanClass;
    Class<?> m_ejbObjectClass;

    /** Sets the home up as the bean's deployment descriptor would */
    public void setup(String jndiName, Class<?> beanClass, Class<?> ejbObjectClass) {
        m_jndiName = jndiName;
        m_beanClass = beanClass;
        m_ejbObjectClass = ejbObjectClass;
    }

    public String getJNDINameAsString() {
        return m_jndiName;
    }

    public EJBMetaData getEJBMetaData() {
        return new HomeMetaData(this);
    }

    public HomeHandle getHomeHandle() {
        return new HomeMetaData(this);
    }

    public BaseManagedObjectDef getManagedObject() {
        return new BaseManagedObjectDef(m_jndiName);
    }
}
