package weblogic.ejb.internal;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.extensions.EJBObject;

/** STAND-IN for the WebLogic host, which can't be had here: the home of a stateful session bean,
 * which keeps each session under its key. */
public abstract class StatefulEJBHome extends EJBHomeImpl {

    private final Map<Object, StatefulEJBObject> m_sessions =
            new HashMap<Object, StatefulEJBObject>();
    private long m_lastKey;

    /** Makes a new EJB object of the deployed class, not yet created */
    protected StatefulEJBObject allocateEJBObject() throws RemoteException {
        try {
            StatefulEJBObject ejbObject = (StatefulEJBObject) m_ejbObjectClass
                    .getConstructor(EJBHomeImpl.class).newInstance(this);
            ejbObject.setup();
            return ejbObject;
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("cannot allocate " + m_ejbObjectClass.getName(), e);
        }
    }

    /** A key for a new session */
    public synchronized Object getStatefulSessionKey() {
        return Long.valueOf(++m_lastKey);
    }

    synchronized void putSession(Object key, StatefulEJBObject ejbObject) {
        if (ejbObject == null) {
            m_sessions.remove(key);
        } else {
            m_sessions.put(key, ejbObject);
        }
    }

    public synchronized EJBObject findSessionByPrimaryKey(Object key)
            throws ObjectNotFoundException {
        StatefulEJBObject ejbObject = m_sessions.get(key);
        if (ejbObject == null) {
            throw new ObjectNotFoundException("no session " + key);
        }
        return ejbObject;
    }

    public void remove(Object key) throws RemoteException, RemoveException {
        StatefulEJBObject ejbObject;
        synchronized (this) {
            ejbObject = m_sessions.get(key);
        }
        if (ejbObject == null) {
            throw new RemoveException("no session " + key);
        }
        ejbObject.remove();
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }
}
