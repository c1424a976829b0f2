package weblogic.rmi.extensions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import weblogic.common.WLObjectOutput;

/** STAND-IN for the WebLogic host, which can't be had here: a request or a reply, written with Java
 * serialization; a server object in it is written as its stub. */
class MarshalOutput extends ObjectOutputStream
        implements Request, OutgoingResponse, WRMIOutputStream, WLObjectOutput {

    private final ByteArrayOutputStream m_bytes;
    private final RemoteObjectReference m_target;
    private final int m_methodId;

    MarshalOutput(RemoteObjectReference target, int methodId) throws IOException {
        this(new ByteArrayOutputStream(), target, methodId);
    }

    private MarshalOutput(ByteArrayOutputStream bytes, RemoteObjectReference target,
            int methodId) throws IOException {
        super(bytes);
        m_bytes = bytes;
        m_target = target;
        m_methodId = methodId;
        enableReplaceObject(true);
    }

    protected Object replaceObject(Object obj) throws IOException {
        if (obj instanceof java.rmi.Remote && !(obj instanceof weblogic.rmi.Remote)) {
            return RemoteObjectReference.sm_stub(obj);
        }
        return obj;
    }

    public void writeObject(Object obj, Class declared) throws IOException {
        writeObject(obj);
    }

    public void writeString(String text) throws IOException {
        writeObject(text);
    }

    public void writeObjectWL(Object obj) throws IOException {
        writeObject(obj);
    }

    /**
     * WebLogic RMI sends a request across the network to the server that holds the object. This
     * stub looks up the exported target in the same JVM and runs its skeleton directly on the
     * serialized bytes, then reads the reply back from memory.
     */
    public WRMIInputStream sendReceive() throws Throwable {
        ServerObjectReference target = RemoteObjectReference.sm_exported(m_target);
        MarshalOutput reply = new MarshalOutput(null, 0);
        target.m_skeleton.invoke(target, m_methodId, new MarshalInput(toByteArray()), reply);
        return new MarshalInput(reply.toByteArray());
    }

    private byte[] toByteArray() throws IOException {
        flush();
        return m_bytes.toByteArray();
    }
}
