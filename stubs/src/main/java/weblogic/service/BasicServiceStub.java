package weblogic.service;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;

import weblogic.rmi.RemoteException;

/** STAND-IN for the WebLogic host, which can't be had here: a cluster-aware stub over the replicas of
 * a service. Here a service has one replica, the current delegate, and the stub keeps no state of
 * its own. */
public abstract class BasicServiceStub implements Externalizable {

    /** Picks the replica for a call: the current delegate stays */
    protected void _wl_autoLoadBalance(Method method, Object[] args) {
    }

    /** Moves a failed call to another replica; there is none, so the failure is thrown */
    protected void _wl_autoFailOver(Method method, Object[] args, RemoteException failure,
            int retry) throws RemoteException {
        throw failure;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }
}
