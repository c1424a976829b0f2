package com.brinera.dsf.server.framework;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging service of the server framework, through java.util.logging
 */
public class DsfLoggingService {

    protected static final Logger s_logger = Logger.getLogger("com.brinera.dsf");

    /** Logs a failure with its stack trace */
    public static void sm_logError(Throwable x) {
        s_logger.log(Level.SEVERE, x.getMessage(), x);
    }

    /** Logs a debug message */
    public static void sm_logDebug(String msg) {
        s_logger.fine(msg);
    }
}
