/*
 * Home interface whose create call returns a new IRalnetiaEnterprise remote reference or fails
 * with CreateException.
 */
package com.ralnetia.server.plugins.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IRalnetiaEnterpriseHome extends EJBHome
{
  public IRalnetiaEnterprise create()
    throws CreateException, RemoteException;
}
