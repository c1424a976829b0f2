package weblogic.rmi.extensions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import weblogic.common.WLObjectInput;

/** STAND-IN for the WebLogic host, which can't be had here: a request or a reply as it is read. */
class MarshalInput extends ObjectInputStream
        implements IncomingRequest, WRMIInputStream, WLObjectInput {

    MarshalInput(byte[] bytes) throws IOException {
        super(new ByteArrayInputStream(bytes));
    }

    public Object readObject(Class declared) throws IOException, ClassNotFoundException {
        return readObject();
    }

    public String readString() throws IOException {
        try {
            return (String) readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public Object readObjectWL() throws IOException, ClassNotFoundException {
        return readObject();
    }
}
