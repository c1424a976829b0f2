package weblogic.common.managedobject;

import java.rmi.RemoteException;

/** STAND-IN for the WebLogic host, which can't be had here: an object the host manages. */
public interface JavaRemoteManageable {

    BaseManagedObjectDef getManagedObject() throws RemoteException;
}
