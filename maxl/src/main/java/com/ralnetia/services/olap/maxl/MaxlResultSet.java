package com.ralnetia.services.olap.maxl;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a MaxL statement or an MDX query: named columns and rows, read with a cursor that
 * starts before the first row. Columns count from 1.
 */
public abstract class MaxlResultSet {

    protected List<String> m_columns = new ArrayList<String>();
    protected List<List<String>> m_rows = new ArrayList<List<String>>();
    private int m_row = -1;

    /** Moves to the next row; false when no row is left */
    public boolean next() {
        if (m_row < m_rows.size()) {
            m_row++;
        }
        return m_row < m_rows.size();
    }

    public int getColumnCount() {
        return m_columns.size();
    }

    public String getColumnName(int column) {
        return m_columns.get(column - 1);
    }

    /** Gets a value of the current row */
    public String getString(int column) {
        return m_rows.get(m_row).get(column - 1);
    }

    /** Frees the rows */
    public void close() {
        m_rows.clear();
        m_row = -1;
    }
}
