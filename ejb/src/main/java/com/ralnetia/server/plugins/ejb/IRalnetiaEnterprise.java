/*
 * Remote interface with one generic call that takes serializable arguments and returns a
 * serializable result over RMI.
 */
package com.ralnetia.server.plugins.ejb;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface IRalnetiaEnterprise extends EJBObject
{
  public Serializable invokeMethod(Serializable[] args)
    throws RemoteException;
}
