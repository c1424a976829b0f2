package weblogic.ejb.extensions;

import javax.ejb.SessionContext;

/** STAND-IN for the WebLogic host, which can't be had here: the context of a bean instance. */
public interface EJBContext extends SessionContext {

    Object getBean();

    void setEJBObject(javax.ejb.EJBObject ejbObject);
}
