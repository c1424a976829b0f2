package weblogic.ejb.internal;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.transaction.Transaction;

import weblogic.ejb.extensions.EJBContext;
import weblogic.ejb.extensions.EJBObject;
import weblogic.rmi.extensions.RemoteObjectReference;

/** STAND-IN for the WebLogic host, which can't be had here: the EJB object of a stateful session,
 * which runs each call on its bean instance. */
public abstract class StatefulEJBObject implements EJBObject {

    protected StatefulEJBHome ejbHome;
    private EJBContext m_context;
    private Object m_primaryKey;

    public StatefulEJBObject() {
    }

    public StatefulEJBObject(EJBHomeImpl home) {
        this.ejbHome = (StatefulEJBHome) home;
    }

    /** Called when the home has allocated the object */
    public void setup() {
    }

    protected MethodInfo findMethodInfo(String signature) {
        return new MethodInfo(signature);
    }

    /** Gives the context of the call; on create it makes the bean instance and its context */
    protected EJBContext preInvoke(MethodInfo minfo, int kind) throws Exception {
        if (kind == MethodConstants.METHOD_CREATE) {
            SessionBean bean = (SessionBean) ejbHome.m_beanClass.getDeclaredConstructor()
                    .newInstance();
            m_context = new BasicSessionContext(bean, ejbHome);
            bean.setSessionContext(m_context);
        }
        return m_context;
    }

    /** Registers the created session under its key */
    protected void postCreate(EJBContext ejbc, Object key, MethodInfo minfo) {
        m_primaryKey = key;
        ejbHome.putSession(key, this);
    }

    /** Ends the call: its failure is thrown, the bean's own unwrapped */
    protected void postInvoke(EJBContext ejbc, Transaction beginningTx, Transaction newTx,
            MethodInfo minfo, Throwable failure) throws Exception {
        if (failure instanceof PreInvokeException) {
            failure = failure.getCause();
        }
        if (failure instanceof Error) {
            throw (Error) failure;
        }
        if (failure != null) {
            throw (Exception) failure;
        }
    }

    /** Calls ejbRemove and ends the session; later calls on it fail */
    protected void remove(MethodInfo minfo) throws RemoteException, RemoveException {
        ((SessionBean) m_context.getBean()).ejbRemove();
        ejbHome.putSession(m_primaryKey, null);
        m_context = null;
        RemoteObjectReference.sm_unexport(this);
    }

    public boolean isIdentical(javax.ejb.EJBObject other) throws RemoteException {
        return other != null && m_primaryKey.equals(other.getPrimaryKey());
    }

    public Object getPrimaryKey() {
        return m_primaryKey;
    }

    public Handle getHandle() {
        return new EJBObjectHandle(this);
    }

    public javax.ejb.EJBHome getEJBHome() {
        return ejbHome;
    }

    public EJBContext getEJBContext() {
        return m_context;
    }

    public void setEJBContext(javax.ejb.EJBContext context) {
        m_context = (EJBContext) context;
    }

    public void setEJBHome(javax.ejb.EJBHome home) {
        this.ejbHome = (StatefulEJBHome) home;
    }

    /** A handle that leads back to the EJB object, or to its stub once it has travelled */
    private static class EJBObjectHandle implements Handle, Serializable {

        private static final long serialVersionUID = 1L;

        private final javax.ejb.EJBObject m_ejbObject;

        EJBObjectHandle(javax.ejb.EJBObject ejbObject) {
            m_ejbObject = ejbObject;
        }

        public javax.ejb.EJBObject getEJBObject() {
            return m_ejbObject;
        }
    }
}
