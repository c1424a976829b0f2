/*
 * Runs Statement against a fresh StandInAgent for each test. @Before starts the agent and opens a
 * Connection, which asks the agent for its version at once. It then wraps that Connection in
 * session info and a Statement. The tests check what execute returns and the result sets it
 * leaves. They also cover queued messages and msglvl, MaxLException numbers for rejected scripts
 * and refused connections, MDX grids, and database-scoped statements. The rest covers parse, an
 * agent reporting another version, and cutting of values by maxFieldSize.
 */
package com.ralnetia.services.olap.maxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralnetia.services.olap.main.Connection;
import com.ralnetia.stubs.StandInAgent;

public class StatementTest {

    /**
     * A new agent for each test, unlike the shared one of the EJB tests.
     */
    private StandInAgent m_agent;
    private EssMaxlSessionInfo m_ssnInfo;
    private Statement m_statement;

    @Before
    public void startAgent() throws Exception {
        // m_agent is assigned before sm_open starts it, so @After can still close it if the start
        // or the Connection fails.
        m_ssnInfo = sm_open(m_agent = new StandInAgent(0, StandInAgent.DEFAULT_VERSION));
        m_statement = new Statement(m_ssnInfo);
    }

    @After
    public void stopAgent() throws Exception {
        m_agent.close();
    }

    private static EssMaxlSessionInfo sm_open(StandInAgent agent) throws Exception {
        // The agent must be listening first: Connection's constructor connects, sends
        // REQUEST_VERSION and reads the version before it returns.
        agent.start();
        return new EssMaxlSessionInfo(new Connection("localhost", agent.getPort()));
    }

    /**
     * Checks the first column of each row in order, then that the cursor is used up. With no
     * values it asserts the result set is empty.
     */
    private static void sm_assertRows(MaxlResultSet rs, String... values) {
        for (String value : values) {
            assertTrue(rs.next());
            assertEquals(value, rs.getString(1));
        }
        assertFalse(rs.next());
    }

    @Test
    public void createdApplicationsAreDisplayed() throws Exception {
        assertTrue(m_statement.execute("create application A"));
        assertNull(m_statement.getResultSet());
        // A trailing semicolon is accepted.
        assertTrue(m_statement.execute("create application B;"));
        assertTrue(m_statement.execute("display application"));
        MaxlResultSet rs = m_statement.getResultSet();
        assertEquals(1, rs.getColumnCount());
        assertEquals("application", rs.getColumnName(1));
        // Rows come back in creation order, A and then B.
        sm_assertRows(rs, "A", "B");
    }

    @Test
    public void blankScriptQueuesMessage() throws Exception {
        // A blank script is not an exception: execute returns false and queues a message at level
        // 2.
        assertFalse(m_statement.execute("  "));
        assertEquals(1241011, m_ssnInfo.getMessage().msgNum);
        assertEquals(2, m_ssnInfo.msglvl);
    }

    @Test
    public void rejectedStatementsThrow() throws Exception {
        assertRejected("frobnicate", StandInAgent.ERR_UNKNOWN_STATEMENT);
        assertRejected("drop application A", StandInAgent.ERR_NOT_HELD);
        m_statement.execute("create application A");
        assertRejected("create application A", StandInAgent.ERR_HELD_ALREADY);
        // Application A exists here but database A.B does not, so the calculation is rejected as
        // not held.
        assertRejected("execute calculation default on A.B",
                StandInAgent.ERR_NOT_HELD);
    }

    private void assertRejected(String script, int number) {
        try {
            m_statement.execute(script);
            fail(script);
        } catch (MaxLException e) {
            assertEquals(number, e.getMaxlMessage().msgNum);
            // Each rejection also sets the session's msglvl to 5.
            assertEquals(5, m_ssnInfo.msglvl);
        }
    }

    @Test
    public void refusedConnectionThrows() throws Exception {
        // Connection closes its socket in its finally block, so closing the agent fails only at
        // execute. The failure is reported as a MaxLException, not as an IOException.
        m_agent.close();
        try {
            m_statement.execute("display application");
            fail();
        } catch (MaxLException e) {
            assertEquals(1241102, e.getMaxlMessage().msgNum);
        }
    }

    @Test
    public void mdxSelectGivesGrid() throws Exception {
        m_statement.execute("create application A");
        m_statement.execute("create database A.B");
        assertTrue(m_statement.execute("select {Jan, Feb} on columns, {Sales} on rows from A.B"));
        MaxlResultSet rs = m_statement.getResultSet();
        assertTrue(rs instanceof MdxResultSet);
        // MdxResultSet puts an empty-named column first, then one column per member of axis 0: "",
        // Jan, Feb.
        assertEquals(3, rs.getColumnCount());
        assertEquals("Feb", rs.getColumnName(3));
        assertTrue(rs.next());
        // The row axis {Sales} gives a single row; the grid carries no cell values, so column 2
        // reads null.
        assertEquals("Sales", rs.getString(1));
        assertNull(rs.getString(2));
        assertFalse(rs.next());
        // the next statement's output replaces the grid
        m_statement.execute("create application C");
        // EpXCliDispatch clears the MDX grid on each new output, so a create statement leaves no
        // result set.
        assertNull(m_statement.getResultSet());
    }

    @Test
    public void databaseStatementCompletesOnApplicationPort() throws Exception {
        m_statement.execute("create application A");
        m_statement.execute("create database A.B");
        assertTrue(m_statement.execute("execute calculation default on A.B"));
        // Scope 3 and the database name B are recorded, and the session is given a port above 0.
        assertEquals(3, m_ssnInfo.OpScope);
        assertEquals("B", m_ssnInfo.DbsName);
        assertTrue(m_ssnInfo.port > 0);
        assertEquals(0, m_ssnInfo.getArity());
    }

    @Test
    public void parseChangesNothing() throws Exception {
        assertTrue(m_statement.parse("create application A"));
        m_statement.execute("display application");
        // parse returned true yet created nothing, so the display that follows is empty.
        sm_assertRows(m_statement.getResultSet());
        assertRejected("display nothing", StandInAgent.ERR_UNKNOWN_STATEMENT);
    }

    @Test
    public void olderServerSendsNoApplicationType() throws Exception {
        // The agent is given version 458751 in place of DEFAULT_VERSION. Display database then
        // gives two columns, and svrAppLocale stays null.
        StandInAgent older = new StandInAgent(0, 458751);
        try {
            EssMaxlSessionInfo ssnInfo = sm_open(older);
            Statement statement = new Statement(ssnInfo);
            statement.execute("create application A");
            statement.execute("create database A.B");
            assertTrue(statement.execute("display database"));
            MaxlResultSet rs = statement.getResultSet();
            assertEquals(2, rs.getColumnCount());
            assertTrue(rs.next());
            assertEquals("B", rs.getString(2));
            assertNull(ssnInfo.svrAppLocale);
        } finally {
            older.close();
        }
    }

    @Test
    public void maxFieldSizeCutsValues() throws Exception {
        // ResultSet cuts each value to 4 characters, so "Sample" reads as "Samp"; column names are
        // not cut.
        m_statement.setMaxFieldSize(4);
        m_statement.execute("create application Sample");
        m_statement.execute("display application");
        sm_assertRows(m_statement.getResultSet(), "Samp");
    }
}
