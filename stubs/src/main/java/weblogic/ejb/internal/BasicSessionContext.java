package weblogic.ejb.internal;

import java.security.Identity;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.TimerService;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

import weblogic.ejb.extensions.EJBContext;

/** STAND-IN for the WebLogic host, which can't be had here: the context of a session bean instance.
 * This container has no security, transactions, timers, naming or local views, so what would
 * need them is not available. */
@SuppressWarnings("deprecation")
class BasicSessionContext implements EJBContext, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final SessionBean m_bean;
    private final EJBHome m_home;
    private EJBObject m_ejbObject;

    BasicSessionContext(SessionBean bean, EJBHome home) {
        m_bean = bean;
        m_home = home;
    }

    public Object getBean() {
        return m_bean;
    }

    public void setEJBObject(EJBObject ejbObject) {
        m_ejbObject = ejbObject;
    }

    public EJBObject getEJBObject() {
        return m_ejbObject;
    }

    public EJBHome getEJBHome() {
        return m_home;
    }

    private static IllegalStateException sm_notAvailable() {
        return new IllegalStateException("not available in this container");
    }

    /**
     * A full EJB container answers these calls from its security, transaction, timer and naming
     * services or from the bean's local views. This stub has none of them, so every one of these
     * calls throws IllegalStateException, whatever the bean's state.
     */
    public EJBLocalObject getEJBLocalObject() { throw sm_notAvailable(); }
    public MessageContext getMessageContext() { throw sm_notAvailable(); }
    public <T> T getBusinessObject(Class<T> type) { throw sm_notAvailable(); }
    public Class getInvokedBusinessInterface() { throw sm_notAvailable(); }
    public boolean wasCancelCalled() { throw sm_notAvailable(); }
    public EJBLocalHome getEJBLocalHome() { throw sm_notAvailable(); }
    public Properties getEnvironment() { throw sm_notAvailable(); }
    public Identity getCallerIdentity() { throw sm_notAvailable(); }
    public Principal getCallerPrincipal() { throw sm_notAvailable(); }
    public boolean isCallerInRole(Identity role) { throw sm_notAvailable(); }
    public boolean isCallerInRole(String role) { throw sm_notAvailable(); }
    public UserTransaction getUserTransaction() { throw sm_notAvailable(); }
    public void setRollbackOnly() { throw sm_notAvailable(); }
    public boolean getRollbackOnly() { throw sm_notAvailable(); }
    public TimerService getTimerService() { throw sm_notAvailable(); }
    public Object lookup(String name) { throw sm_notAvailable(); }
    public Map<String, Object> getContextData() { throw sm_notAvailable(); }
}
