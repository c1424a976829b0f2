/*
 * Runs MaxL scripts on a server through a request and response protocol and hands out the result
 * set a run leaves behind. execute clears the previous result and message queue. MaxLExec then
 * connects to the agent port, sends the script and operation mode, and reads a status and an
 * output scope that decide which fields follow; scope 3 continues on a second connection.
 * Everything it learns is written into the shared session info. getResultSet later reads the arity
 * there to decide whether a result set exists, so it must follow execute.
 */
package com.ralnetia.services.olap.maxl;

import com.ralnetia.services.olap.main.Connection;
import com.ralnetia.services.olap.main.main_direct.EssNetClient;
import com.brinera.dsf.server.framework.DsfLoggingService;

/**
 * Represents a statement for MaxL commands or MDX queries
 */
public class Statement {

    /**
     * Shared with MaxLExec and the result sets, which read and write its fields such as arity,
     * OpScope and the message queue.
     */
    private EssMaxlSessionInfo ssnInfo;
    /**
     * Rows per fetch handed to each new ResultSet; setFetchSize keeps it within 1 to 65535.
     */
    private int fetchSize;
    private int maxFieldSize;
    /**
     * Cached result set, owned by this statement and released through closeResult.
     */
    private MaxlResultSet rs;
    /**
     * Mode sent with every execute; parse overrides it with parse-only.
     */
    private int opMode;
    public static final int MAXL_OPMODE_DEFAULT = 0;
    public static final int MAXL_OPMODE_PARSE_ONLY = 1;  /* parse only, do not execute. */
    public static final int MaxL_OPMODE_UTF8 = 2;
    public static final int MaxL_OPMODE_UTFWARN = 3;
    int msglvl;

    /** Constructs a new statement based on the given session info */
    public Statement(EssMaxlSessionInfo ssnInfo) {
        this.rs = null;
        this.msglvl = 0;
        this.fetchSize = 1;
        this.maxFieldSize = 0;
        this.opMode = MaxL_OPMODE_UTF8;
        // The mode starts as UTF-8 and is lowered just below when the server version falls under
        // 458752.
        this.ssnInfo = ssnInfo;
        // older servers do not support the UTF-8 operation mode
        if (ssnInfo.getConnection().getServerVersion() < 458752) {
            this.opMode = MAXL_OPMODE_DEFAULT;
        }

    }

    /**
     * Frees any result sets associated with this <code>Statement</code>
     */
    public void close() {
        this.closeResult();
    }

    /**
     * Closes the held result and clears the reference, so the next getResultSet builds a new one;
     * with nothing held it only resets the field.
     */
    void closeResult() {
        if (this.rs != null) {
            this.rs.close();
        }

        this.rs = null;
    }

    /** Executes a MaxL script */
    public boolean execute(String maxlScript) throws MaxLException {
        // With no session info, nothing is closed or sent and false is returned.
        if (this.ssnInfo != null) {
            // Closing the old result and flushing queued messages keeps earlier runs from mixing
            // with this one.
            this.closeResult();
            this.ssnInfo.EpMsgQueueFlush();
            // Null, empty or whitespace-only scripts are rejected before any network call; for
            // example "   " trims to "" and queues message 1241011 at level 2.
            if (maxlScript == null || maxlScript.trim().equals("")) {
                Message msg = new Message(2, 1241011);
                this.ssnInfo.EpMsgAdd(msg);
                this.ssnInfo.msglvl = msg.msgLvl;
                return false;
            } else {
                int status = this.MaxLExec(this.ssnInfo, maxlScript, this.opMode);
                // A status of 0 or any output columns count as success.
                if (status == 0 || this.ssnInfo.getArity() > 0) {
                    return true;
                } else if (this.ssnInfo.getMessage() == null) {
                    // With no pending message, only status 2 is reported as failure.
                    return status != 2;
                } else if (status != 5 && status != 6) {
                    return false;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /** Parses a MaxL script but do not execute */
    public boolean parse(String maxlScript) throws MaxLException {
        // Always uses parse-only mode, whatever this statement's mode is; errors surface as
        // MaxLException.
        return this.MaxLExec(this.ssnInfo, maxlScript, MAXL_OPMODE_PARSE_ONLY) == 0;
    }

    /** Gets the result set for a MaxL script */
    public MaxlResultSet getResultSet() throws MaxLException {
        if (this.ssnInfo != null) {
            // With zero arity only an MDX run yields a result set, and a new one is built on each
            // call; a MaxL run gets null.
            if (this.ssnInfo.getArity() == 0) {
                if (this.ssnInfo.isMdx()) {
                    this.rs = new MdxResultSet(this.ssnInfo, this);
                    return this.rs;
                } else {
                    return null;
                }
            } else {
                // With output columns the result set is built once and reused by later calls until
                // closeResult.
                if (this.rs == null) {
                    if (this.ssnInfo.isMdx()) {
                        this.rs = new MdxResultSet(this.ssnInfo, this);
                    } else {
                        try {
                            this.rs = new ResultSet(this.ssnInfo, this,
                                    this.fetchSize, this.maxFieldSize);
                            // The session also keeps the ResultSet.
                            this.ssnInfo.rs = (ResultSet) this.rs;
                        } catch (MaxLException e) {
                            // The error is logged and rethrown; rs stays null, so a later call
                            // tries again.
                            DsfLoggingService.sm_logError(e);
                            throw e;
                        }
                    }
                }

                return this.rs;
            }
        } else {
            return null;
        }
    }

    /** Gets fetch size */
    public int getFetchSize() {
        return this.fetchSize;
    }

    /** Gets max field size */
    public int getMaxFieldSize() {
        return this.maxFieldSize;
    }

    /** Sets fetch size */
    public void setFetchSize(int size) {
        // Values outside 1 to 65535 are ignored silently; for example 70000 leaves the current
        // size.
        if (size > 0 && size <= 65535) {
            this.fetchSize = size;
        }
    }

    /** Sets max field size */
    public void setMaxFieldSize(int size) {
        // Zero or negative values are ignored, so the default 0 cannot be restored through this
        // method.
        if (size > 0) {
            this.maxFieldSize = size;
        }
    }

    /**
     * Performs one protocol run, stores every received value in ssnInfo, and returns 0 when it
     * finishes without throwing.
     */
    public int MaxLExec(EssMaxlSessionInfo ssnInfo, String maxlScript,
            int opMode) throws MaxLException {
        Connection connection = ssnInfo.getConnection();
        Object output = null;

        try {
            EssNetClient session = connection.getSession();
            // The first connection always goes to the agent port.
            EssMaxlNetClient.EpNetConnect(ssnInfo, connection.getServerName(),
                    session.getAgentPort());
            // Request code 2 with an 18000 buffer, followed by the script and the mode; every send
            // and receive below must keep the order the server uses.
            int request = 2;
            short bufSize = 18000;
            EssMaxlNetClient
                    .EpNetSendRequest(ssnInfo, bufSize, (short) request);
            EssMaxlNetClient.EpNetSendData(ssnInfo, maxlScript, (short) 10, 0);
            EssMaxlNetClient.EpNetSendData(ssnInfo, new Integer(opMode),
                    (short) 6, 0);
            EssMaxlNetClient.EpNetReceiveResponse(ssnInfo);
            // Two shorts arrive first: the execution status, kept as verb, and the output scope,
            // which picks the branch below.
            short execStatus = ((Short) EssMaxlNetClient.EpNetReceiveNumber(
                    ssnInfo, (short) 4)).shortValue();
            short outputScope = ((Short) EssMaxlNetClient.EpNetReceiveNumber(
                    ssnInfo, (short) 4)).shortValue();
            ssnInfo.verb = execStatus;
            ssnInfo.OpScope = outputScope;
            // Scope 1 carries only the elapsed time and the output arity.
            if (ssnInfo.OpScope == 1) {
                ssnInfo.elapsedTime = ((Integer) EssMaxlNetClient
                        .EpNetReceiveNumber(ssnInfo, (short) 6)).intValue();
                ssnInfo.ExecOutputArity = ((Integer) EssMaxlNetClient
                        .EpNetReceiveNumber(ssnInfo, (short) 6)).intValue();
                EssMaxlNetClient.EpNetDisconnect(ssnInfo);
            } else if (ssnInfo.OpScope == 0 || ssnInfo.OpScope == 3) {
                // Scopes 0 and 3 first carry application name, database name, access and port.
                ssnInfo.AppName = (String) EssMaxlNetClient.EpNetReceiveString(
                        ssnInfo, (short) 10);
                ssnInfo.DbsName = (String) EssMaxlNetClient.EpNetReceiveString(
                        ssnInfo, (short) 10);
                ssnInfo.access = EssMaxlNetClient.EpNetReceiveInt(ssnInfo,
                        (short) 4);
                // With tempLports set to 1, the port is read as an int.
                short tempLports = 1;
                if (tempLports == 1) {
                    ssnInfo.port = EssMaxlNetClient.EpNetReceiveInt(ssnInfo,
                            (short) 4);
                } else {
                    char port = ((Character) EssMaxlNetClient
                            .EpNetReceiveNumber(ssnInfo, (short) 2))
                            .charValue();
                    if (port != 0) {
                        ssnInfo.port = port;
                    }
                }

                // The application type and a locale string of length 132 are read only from
                // servers at version 458752 or later, the same threshold the constructor uses.
                if (connection.getServerVersion() >= 458752) {
                    ssnInfo.svrAppType = ((Short) EssMaxlNetClient
                            .EpNetReceiveNumber(ssnInfo, (short) 4))
                            .shortValue();
                    ssnInfo.svrAppLocale = (String) EssMaxlNetClient
                            .EpNetReceiveString(ssnInfo, (short) 16, 132);
                }

                if (ssnInfo.OpScope == 0) {
                    // A count precedes the output tree; the tree is read only when the count is
                    // positive, otherwise output stays null and is dispatched as null.
                    int success = ((Integer) EssMaxlNetClient.EpNetReceiveNumber(
                            ssnInfo, (short) 6)).intValue();
                    if (success > 0) {
                        output = EssMaxlNetClient.EpNetReceiveTree(ssnInfo,
                                (short) 16);
                    }
                }

                // The agent connection is closed before output is dispatched or the second
                // connection is opened.
                EssMaxlNetClient.EpNetDisconnect(ssnInfo);
                if (ssnInfo.OpScope == 0) {
                    EssMaxlXClient.EpXCliDispatch(ssnInfo, output);
                    // When dispatch built a client-side table, its column count becomes the arity
                    // that getResultSet checks.
                    if (ssnInfo.bClientTable) {
                        ssnInfo.ExecOutputArity = ssnInfo.numCliColumns;
                    }
                } else if (ssnInfo.OpScope == 3) {
                    // execution continues on the application port returned by the agent
                    EssMaxlNetClient.EpNetConnect(ssnInfo,
                            connection.getServerName(), ssnInfo.port);
                    // Request code 1 sends only the mode; the script is not sent again.
                    request = 1;
                    bufSize = 18000;
                    EssMaxlNetClient.EpNetSendRequest(ssnInfo, bufSize,
                            (short) request);
                    EssMaxlNetClient.EpNetSendData(ssnInfo, new Integer(opMode),
                            (short) 6, 0);
                    EssMaxlNetClient.EpNetReceiveResponse(ssnInfo);
                    ssnInfo.elapsedTime = ((Integer) EssMaxlNetClient
                            .EpNetReceiveNumber(ssnInfo, (short) 6)).intValue();
                    ssnInfo.ExecOutputArity = ((Integer) EssMaxlNetClient
                            .EpNetReceiveNumber(ssnInfo, (short) 6)).intValue();
                    EssMaxlNetClient.EpNetDisconnect(ssnInfo);
                }
            } else if (ssnInfo.OpScope == 4) {
                // Scope 4 reads a count and a tree as scope 0 does, but disconnects after
                // dispatch.
                int success = ((Integer) EssMaxlNetClient.EpNetReceiveNumber(
                        ssnInfo, (short) 6)).intValue();
                if (success > 0) {
                    output = EssMaxlNetClient.EpNetReceiveTree(ssnInfo,
                            (short) 16);
                }

                EssMaxlXClient.EpXCliDispatch(ssnInfo, output);
                if (ssnInfo.bClientTable) {
                    ssnInfo.ExecOutputArity = ssnInfo.numCliColumns;
                }

                EssMaxlNetClient.EpNetDisconnect(ssnInfo);
            } else {
                // Any other scope reads nothing more.
                EssMaxlNetClient.EpNetDisconnect(ssnInfo);
            }

            // On success the session gets message level 0 and status 7, its arity is copied, and
            // message 1241045 carrying that arity is queued.
            ssnInfo.msglvl = 0;
            ssnInfo.status = 7;
            ssnInfo.arity = ssnInfo.ExecOutputArity;
            ssnInfo.EpMsgAdd(new Message(0, 1241045, new Object[] { new Integer(
                    ssnInfo.ExecOutputArity) }));
            DsfLoggingService.sm_logDebug("MaxLExec completed");
        } catch (Exception e) {
            // Any failure sets message level 5; a MaxLException keeps its own message, and any
            // other error is wrapped with code 1241102 and its text.
            ssnInfo.msglvl = 5;
            DsfLoggingService.sm_logError(e);
            if (e instanceof MaxLException) {
                ssnInfo.EpMsgAdd(((MaxLException) e).getMaxlMessage());
                throw (MaxLException) e;
            }

            Message msg = new Message(2, 1241102, new Object[] { e.getMessage() });
            throw new MaxLException(msg);
        } finally {
            try {
                // The connection is closed again on every path; errors here are only logged, so
                // they never replace an exception already thrown.
                EssMaxlNetClient.EpNetDisconnect(ssnInfo);
            } catch (Exception e) {
                DsfLoggingService.sm_logError(e);
            }

        }

        // Every normal finish returns 0, so callers comparing the status see 0.
        return 0;
    }

}
