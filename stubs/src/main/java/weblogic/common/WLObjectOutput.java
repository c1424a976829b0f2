package weblogic.common;

import java.io.IOException;
import java.io.ObjectOutput;

/** STAND-IN for the WebLogic host, which can't be had here: the host's object output. */
public interface WLObjectOutput extends ObjectOutput {

    void writeObjectWL(Object obj) throws IOException;
}
