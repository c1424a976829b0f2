package com.ralnetia.services.olap.maxl;

import java.util.ArrayList;
import java.util.List;

/**
 * Result set of a MaxL statement, read from the session's client table
 */
public class ResultSet extends MaxlResultSet {

    /**
     * The client table is held whole already, so the fetch size does not change what is read; a
     * maxFieldSize above 0 cuts longer values.
     */
    public ResultSet(EssMaxlSessionInfo ssnInfo, Statement statement, int fetchSize,
            int maxFieldSize) throws MaxLException {
        List<List<String>> table = ssnInfo.m_cliTable;
        if (table == null) {
            return;
        }

        m_columns.addAll(table.get(0));
        for (List<String> values : table.subList(1, table.size())) {
            List<String> row = new ArrayList<String>();
            for (String value : values) {
                row.add(maxFieldSize > 0 && value.length() > maxFieldSize
                        ? value.substring(0, maxFieldSize) : value);
            }
            m_rows.add(row);
        }
    }
}
