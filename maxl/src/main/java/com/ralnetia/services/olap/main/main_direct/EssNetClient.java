package com.ralnetia.services.olap.main.main_direct;

/**
 * Direct network client of a connection: it reaches the OLAP server's agent on its port
 */
public class EssNetClient {

    private int m_agentPort;

    public EssNetClient(int agentPort) {
        m_agentPort = agentPort;
    }

    /** Gets the port the agent listens on */
    public int getAgentPort() {
        return m_agentPort;
    }
}
