package weblogic.rmi.extensions;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** STAND-IN for the WebLogic host, which can't be had here: the client side of a remote object, which
 * sends each call through its reference. */
public abstract class Stub implements Externalizable {

    protected RemoteObjectReference ror;

    public Stub() {
    }

    public Stub(RemoteObjectReference ror) {
        this.ror = ror;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.ror);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.ror = (RemoteObjectReference) in.readObject();
    }
}
