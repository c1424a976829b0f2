package weblogic.rmi.extensions;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import weblogic.rmi.RemoteException;

/** STAND-IN for the WebLogic host, which can't be had here: the reference a stub holds to an object
 * exported in this process. An object is exported with its skeleton, the class of its name
 * and _WLSkel; it travels to a client as its stub, the class of its name and _WLStub. */
public class RemoteObjectReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<Integer, ServerObjectReference> s_exported =
            new HashMap<Integer, ServerObjectReference>();
    private static final Map<Object, RemoteObjectReference> s_references =
            new IdentityHashMap<Object, RemoteObjectReference>();
    private static int s_lastId;

    private final int m_objectId;

    private RemoteObjectReference(int objectId) {
        m_objectId = objectId;
    }

    /** Exports an object, once; gives its reference */
    public static synchronized RemoteObjectReference sm_export(Object implementation)
            throws RemoteException {
        RemoteObjectReference ror = s_references.get(implementation);
        if (ror == null) {
            String name = implementation.getClass().getName() + "_WLSkel";
            try {
                Skeleton skeleton = (Skeleton) Class.forName(name).getDeclaredConstructor()
                        .newInstance();
                ror = new RemoteObjectReference(++s_lastId);
                s_exported.put(ror.m_objectId, new ServerObjectReference(implementation, skeleton));
                s_references.put(implementation, ror);
            } catch (ReflectiveOperationException e) {
                throw new RemoteException("no skeleton " + name, e);
            }
        }
        return ror;
    }

    /** Ends an export; later calls through the reference fail */
    public static synchronized void sm_unexport(Object implementation) {
        RemoteObjectReference ror = s_references.remove(implementation);
        if (ror != null) {
            s_exported.remove(ror.m_objectId);
        }
    }

    /** The stub of an object, which is exported for it */
    static Object sm_stub(Object implementation) throws RemoteException {
        String name = implementation.getClass().getName() + "_WLStub";
        try {
            return Class.forName(name).getConstructor(RemoteObjectReference.class)
                    .newInstance(sm_export(implementation));
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("no stub " + name, e);
        }
    }

    static synchronized ServerObjectReference sm_exported(RemoteObjectReference ror)
            throws RemoteException {
        ServerObjectReference target = s_exported.get(ror.m_objectId);
        if (target == null) {
            throw new RemoteException("no such object: " + ror.m_objectId);
        }
        return target;
    }

    /** Starts a call of the given method; the request takes the arguments */
    public Request getRequest(Method method, int methodId) throws IOException {
        return new MarshalOutput(this, methodId);
    }
}
