package weblogic.ejb.internal;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.HomeHandle;

/** STAND-IN for the WebLogic host, which can't be had here: what a client may know of a home, and its
 * handle. */
class HomeMetaData implements EJBMetaData, HomeHandle {

    private static final long serialVersionUID = 1L;

    private final EJBHome m_home;
    private final Class<?> m_homeInterface;
    private final Class<?> m_remoteInterface;
    private final boolean m_stateless;

    HomeMetaData(EJBHomeImpl home) {
        m_home = home;
        m_homeInterface = sm_interface(home.getClass(), EJBHome.class);
        m_remoteInterface = sm_interface(home.m_ejbObjectClass, EJBObject.class);
        m_stateless = !(home instanceof StatefulEJBHome);
    }

    /** The interface a class declares that extends the given one */
    private static Class<?> sm_interface(Class<?> implementation, Class<?> base) {
        for (Class<?> type : implementation.getInterfaces()) {
            if (base.isAssignableFrom(type)) {
                return type;
            }
        }
        return base;
    }

    public EJBHome getEJBHome() {
        return m_home;
    }

    public Class getHomeInterfaceClass() {
        return m_homeInterface;
    }

    public Class getRemoteInterfaceClass() {
        return m_remoteInterface;
    }

    /** Sessions are found by the keys the home gives them */
    public Class getPrimaryKeyClass() {
        return Long.class;
    }

    public boolean isSession() {
        return true;
    }

    public boolean isStatelessSession() {
        return m_stateless;
    }
}
