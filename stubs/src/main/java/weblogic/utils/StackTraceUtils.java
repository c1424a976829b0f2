package weblogic.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** STAND-IN for the WebLogic host, which can't be had here. */
public class StackTraceUtils {

    public static String throwable2StackTrace(Throwable t) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
