package com.ralnetia.services.olap.maxl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import com.ralnetia.services.olap.main.Connection;

/**
 * State of a MaxL session: the output of the last statement, its messages and the socket to the
 * server
 */
public class EssMaxlSessionInfo {

    public int verb;
    public int OpScope;
    public int elapsedTime;
    public int ExecOutputArity;
    public String AppName;
    public String DbsName;
    public int access;
    public int port;
    public int svrAppType;
    public String svrAppLocale;
    public boolean bClientTable;
    public int numCliColumns;
    public int status;
    public int arity;
    public int msglvl;
    public ResultSet rs;

    /** Rows of the client table, the header row first */
    List<List<String>> m_cliTable;
    /** Member names of each axis of the MDX grid */
    List<List<String>> m_mdxGrid;

    Socket m_socket;
    DataInputStream m_in;
    DataOutputStream m_out;

    private Connection m_connection;
    private LinkedList<Message> m_messages = new LinkedList<Message>();

    public EssMaxlSessionInfo(Connection connection) {
        m_connection = connection;
    }

    public Connection getConnection() {
        return m_connection;
    }

    /** Queues a message */
    public void EpMsgAdd(Message msg) {
        m_messages.add(msg);
    }

    /** Drops all queued messages */
    public void EpMsgQueueFlush() {
        m_messages.clear();
    }

    /** Hands out the next queued message, or null when none is left */
    public Message getMessage() {
        return m_messages.poll();
    }

    /** Gets the arity of the last script that succeeded */
    public int getArity() {
        return this.arity;
    }

    /** Tells whether the last output was an MDX grid */
    public boolean isMdx() {
        return this.OpScope == 4 && m_mdxGrid != null;
    }
}
