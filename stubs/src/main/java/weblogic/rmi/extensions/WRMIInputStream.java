package weblogic.rmi.extensions;

import java.io.IOException;

/** STAND-IN for the WebLogic host, which can't be had here: where arguments and replies are read. */
public interface WRMIInputStream {

    Object readObject(Class declared) throws IOException, ClassNotFoundException;

    String readString() throws IOException;

    boolean readBoolean() throws IOException;
}
