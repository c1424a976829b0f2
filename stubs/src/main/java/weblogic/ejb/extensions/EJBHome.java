package weblogic.ejb.extensions;

import java.rmi.RemoteException;

import javax.ejb.FinderException;

/** STAND-IN for the WebLogic host, which can't be had here: the host's EJB home. */
public interface EJBHome extends javax.ejb.EJBHome {

    String getJNDINameAsString() throws RemoteException;

    EJBObject findSessionByPrimaryKey(Object key) throws FinderException, RemoteException;
}
