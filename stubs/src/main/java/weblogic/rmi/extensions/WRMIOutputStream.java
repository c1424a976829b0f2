package weblogic.rmi.extensions;

import java.io.IOException;

/** STAND-IN for the WebLogic host, which can't be had here: where arguments and replies are written. */
public interface WRMIOutputStream {

    void writeObject(Object obj, Class declared) throws IOException;

    void writeString(String text) throws IOException;

    void writeBoolean(boolean value) throws IOException;
}
