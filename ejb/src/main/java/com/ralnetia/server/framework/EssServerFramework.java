package com.ralnetia.server.framework;

import java.io.Serializable;
import java.util.ArrayList;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.session.IRalnetia;
import com.ralnetia.services.olap.main.Connection;
import com.ralnetia.services.olap.maxl.EssMaxlSessionInfo;
import com.ralnetia.services.olap.maxl.MaxlResultSet;
import com.ralnetia.services.olap.maxl.Statement;

/**
 * Runs the serialized calls a plug-in hands on: msg[0] names the call, the rest are its arguments
 */
public class EssServerFramework {

    /** Runs a MaxL script; arguments: server name, agent port (Integer), script */
    public static final String EXECUTE_MAXL = "executeMaxl";

    private IRalnetia.EEssOrbPluginType m_pluginType;
    private IRalnetia.EEssOrbPluginType m_orbType;

    public EssServerFramework(IRalnetia.EEssOrbPluginType pluginType,
            IRalnetia.EEssOrbPluginType orbType) {
        m_pluginType = pluginType;
        m_orbType = orbType;
    }

    /**
     * Runs a call. Calls run at once and keep no session here, so only msg is read.
     *
     * @return the result set's rows, column names first; empty where there is no result set
     */
    public Serializable invokeMethod(Serializable[] msg, boolean async, Object session,
            boolean internal) throws Exception {
        if (!EXECUTE_MAXL.equals(msg[0])) {
            throw new EssException("Unknown call " + msg[0] + " from " + m_pluginType);
        }
        // only the direct orb reaches the OLAP server itself
        if (m_orbType != IRalnetia.EEssOrbPluginType.DIRECT) {
            throw new EssException("Orb " + m_orbType + " cannot reach the OLAP server");
        }

        Connection connection = new Connection((String) msg[1], ((Integer) msg[2]).intValue());
        Statement statement = new Statement(new EssMaxlSessionInfo(connection));
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        statement.execute((String) msg[3]);
        MaxlResultSet rs = statement.getResultSet();
        // the first pass reads the column names, each later one a row
        for (boolean names = true; rs != null && (names || rs.next()); names = false) {
            ArrayList<String> row = new ArrayList<String>();
            for (int i = 1; i <= rs.getColumnCount(); i++) {
                row.add(names ? rs.getColumnName(i) : rs.getString(i));
            }
            rows.add(row);
        }
        statement.close();
        return rows;
    }
}
