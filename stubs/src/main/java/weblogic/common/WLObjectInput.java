package weblogic.common;

import java.io.IOException;
import java.io.ObjectInput;

/** STAND-IN for the WebLogic host, which can't be had here: the host's object input. */
public interface WLObjectInput extends ObjectInput {

    Object readObjectWL() throws IOException, ClassNotFoundException;
}
