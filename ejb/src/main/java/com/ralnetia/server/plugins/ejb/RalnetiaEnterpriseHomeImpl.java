/*
 * Gives IRalnetiaEnterprise clients stateful bean objects: create allocates an EJB object through
 * StatefulEJBHome, runs its own create, and returns it.
 */
package com.ralnetia.server.plugins.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import weblogic.ejb.deployment.dd.MethodDescriptor;
import weblogic.ejb.internal.StatefulEJBHome;

public class RalnetiaEnterpriseHomeImpl extends StatefulEJBHome
  implements IRalnetiaEnterpriseHome
{
  public IRalnetiaEnterprise create()
    throws CreateException, RemoteException
  {
    // The cast fails with ClassCastException if the allocated object is not an
    // RalnetiaEnterpriseEOImpl.
    RalnetiaEnterpriseEOImpl enterprise = (RalnetiaEnterpriseEOImpl)allocateEJBObject();
    // Runs before the object is returned, so a CreateException from it reaches the caller and no
    // object is handed out.
    enterprise.create();
    return enterprise;
  }

  final MethodDescriptor md_invokeMethod_ASerializable = new MethodDescriptor("invokeMethod_ASerializable");
}
