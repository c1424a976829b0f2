package com.ralnetia.services.olap.main;

import java.io.IOException;

import com.ralnetia.services.olap.main.main_direct.EssNetClient;
import com.ralnetia.services.olap.maxl.EssMaxlNetClient;
import com.ralnetia.services.olap.maxl.EssMaxlSessionInfo;
import com.ralnetia.services.olap.maxl.MaxLException;

/**
 * Connection to an OLAP server; it asks the agent for the server version when it is opened
 */
public class Connection {

    /** Request code that asks the agent for its version */
    public static final short REQUEST_VERSION = 3;

    private String m_serverName;
    private EssNetClient m_session;
    private int m_serverVersion;

    /** Opens a connection to the agent of the given server */
    public Connection(String serverName, int agentPort) throws IOException, MaxLException {
        m_serverName = serverName;
        m_session = new EssNetClient(agentPort);
        EssMaxlSessionInfo ssnInfo = new EssMaxlSessionInfo(this);
        try {
            EssMaxlNetClient.EpNetConnect(ssnInfo, serverName, agentPort);
            EssMaxlNetClient.EpNetSendRequest(ssnInfo, (short) 18000, REQUEST_VERSION);
            EssMaxlNetClient.EpNetReceiveResponse(ssnInfo);
            m_serverVersion = ((Integer) EssMaxlNetClient.EpNetReceiveNumber(ssnInfo,
                    (short) 6)).intValue();
        } finally {
            EssMaxlNetClient.EpNetDisconnect(ssnInfo);
        }
    }

    /** Gets the host name of the server */
    public String getServerName() {
        return m_serverName;
    }

    /** Gets the direct client of this connection */
    public EssNetClient getSession() {
        return m_session;
    }

    /** Gets the version the agent reported when the connection was opened */
    public int getServerVersion() {
        return m_serverVersion;
    }
}
