package com.ralnetia.services.olap.maxl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result set of an MDX query, read from the session's MDX grid: the first column holds the
 * members of the row axis, the others the cells under each member of the column axis. The grid
 * carries no cell values, so every cell reads as missing (null).
 */
public class MdxResultSet extends MaxlResultSet {

    public MdxResultSet(EssMaxlSessionInfo ssnInfo, Statement statement) {
        List<List<String>> axes = ssnInfo.m_mdxGrid;
        List<String> rowMembers = axes.size() > 1 ? axes.get(1) : Collections.singletonList("");
        m_columns.add("");
        m_columns.addAll(axes.get(0));
        for (String member : rowMembers) {
            List<String> row = new ArrayList<String>(Collections.nCopies(m_columns.size(),
                    (String) null));
            row.set(0, member);
            m_rows.add(row);
        }
    }
}
