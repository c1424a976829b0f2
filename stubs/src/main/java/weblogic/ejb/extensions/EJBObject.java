package weblogic.ejb.extensions;

import java.rmi.RemoteException;

/** STAND-IN for the WebLogic host, which can't be had here: the host's EJB object. */
public interface EJBObject extends javax.ejb.EJBObject {

    EJBContext getEJBContext() throws RemoteException;

    void setEJBContext(javax.ejb.EJBContext context) throws RemoteException;

    void setEJBHome(javax.ejb.EJBHome home) throws RemoteException;
}
