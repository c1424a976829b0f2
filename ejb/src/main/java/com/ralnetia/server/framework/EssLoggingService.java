package com.ralnetia.server.framework;

import com.brinera.dsf.server.framework.DsfLoggingService;

/**
 * Logging service of the Ralnetia server, on the framework's
 */
public class EssLoggingService extends DsfLoggingService {

    /** Logs an error message */
    public static void sm_logError(String msg) {
        s_logger.severe(msg);
    }
}
