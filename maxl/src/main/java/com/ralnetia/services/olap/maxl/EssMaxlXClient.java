package com.ralnetia.services.olap.maxl;

import java.util.List;

/**
 * Turns the output tree a MaxL statement received into what its result set reads
 */
public class EssMaxlXClient {

    /**
     * Output of an MDX query (scope 4) becomes the MDX grid; any other output becomes the client
     * table. Null output leaves neither.
     */
    @SuppressWarnings("unchecked")
    public static void EpXCliDispatch(EssMaxlSessionInfo ssnInfo, Object output) {
        ssnInfo.bClientTable = false;
        ssnInfo.numCliColumns = 0;
        ssnInfo.m_cliTable = null;
        ssnInfo.m_mdxGrid = null;
        if (output == null) {
            return;
        }

        List<List<String>> tree = (List<List<String>>) output;
        if (ssnInfo.OpScope == 4) {
            ssnInfo.m_mdxGrid = tree;
        } else {
            ssnInfo.m_cliTable = tree;
            ssnInfo.bClientTable = true;
            ssnInfo.numCliColumns = tree.get(0).size();
        }
    }
}
