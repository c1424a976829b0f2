/*
 * Drives the EJB plug-in the way a remote caller would. Each test deploys a home, exports it and
 * wraps it in a WL stub and then a service stub, then calls through that client. One StandInAgent
 * is started before all tests and closed after them. sm_maxl sends EXECUTE_MAXL calls to that
 * agent, and EssServerFramework.invokeMethod turns each result into rows with the column names
 * first. The last tests reach the framework and the plug-in type lookup directly, with no stubs.
 */
package com.ralnetia.server.plugins.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBMetaData;
import javax.ejb.ObjectNotFoundException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.session.IRalnetia;
import com.ralnetia.server.framework.EssServerFramework;
import com.ralnetia.services.olap.maxl.MaxLException;
import com.ralnetia.stubs.StandInAgent;

import weblogic.rmi.ConnectException;
import weblogic.rmi.extensions.RemoteObjectReference;

/** Through the stubs and skeletons as the host joins them */
public class RalnetiaEnterpriseTest {

    /**
     * One agent serves every test of this class, so what one test creates can still be held when
     * another runs.
     */
    private static StandInAgent s_agent;

    @BeforeClass
    public static void startAgent() throws Exception {
        // The agent is given port 0, and sm_maxl always reads the real port back through getPort.
        s_agent = new StandInAgent(0, StandInAgent.DEFAULT_VERSION);
        s_agent.start();
    }

    @AfterClass
    public static void stopAgent() throws Exception {
        s_agent.close();
    }

    /**
     * Each call gives a new home under the JNDI name "RalnetiaEnterprise", so a test that
     * unexports or removes things does not disturb the others.
     */
    private static RalnetiaEnterpriseHomeImpl sm_deploy() {
        RalnetiaEnterpriseHomeImpl home = new RalnetiaEnterpriseHomeImpl();
        home.setup("RalnetiaEnterprise", RalnetiaEnterprise.class, RalnetiaEnterpriseEOImpl.class);
        return home;
    }

    private static IRalnetiaEnterpriseHome sm_client(RalnetiaEnterpriseHomeImpl home)
            throws Exception {
        // Export first, then the WL stub, then the service stub; homeCalls later casts the client
        // back to the service stub.
        return new RalnetiaEnterpriseHomeImpl_ServiceStub(
                new RalnetiaEnterpriseHomeImpl_WLStub(RemoteObjectReference.sm_export(home)));
    }

    private static Serializable sm_maxl(IRalnetiaEnterprise enterprise, String script)
            throws RemoteException {
        // The array is laid out as invokeMethod reads it: call name, server name, agent port as an
        // Integer, then the script. Another type in slot 2 fails at the Integer cast there.
        return enterprise.invokeMethod(new Serializable[] { EssServerFramework.EXECUTE_MAXL,
                "localhost", Integer.valueOf(s_agent.getPort()), script });
    }

    @Test
    public void createInvokeRemove() throws Exception {
        IRalnetiaEnterprise enterprise = sm_client(sm_deploy()).create();
        assertTrue(enterprise instanceof RalnetiaEnterpriseEOImpl_WLStub);
        // A create statement leaves no result set, so invokeMethod skips its row loop and returns
        // an empty ArrayList, which equals Arrays.asList() by List equality.
        assertEquals(Arrays.asList(), sm_maxl(enterprise, "create application EjbA"));
        List<?> rows = (List<?>) sm_maxl(enterprise, "display application");
        assertEquals(Arrays.asList("application"), rows.get(0));
        // Rows are checked with contains, because the shared agent may hold other applications
        // too.
        assertTrue(rows.contains(Arrays.asList("EjbA")));
        // Creating the same application twice is expected to come back as a returned
        // MaxLException, not a thrown one.
        assertTrue(sm_maxl(enterprise, "create application EjbA") instanceof MaxLException);

        enterprise.remove();
        try {
            sm_maxl(enterprise, "display application");
            fail();
        } catch (RemoteException e) {
            // the session has ended
        }
    }

    @Test
    public void homeCalls() throws Exception {
        IRalnetiaEnterpriseHome client = sm_client(sm_deploy());
        assertEquals("RalnetiaEnterprise",
                ((weblogic.ejb.extensions.EJBHome) client).getJNDINameAsString());
        EJBMetaData metaData = client.getEJBMetaData();
        assertEquals(IRalnetiaEnterpriseHome.class, metaData.getHomeInterfaceClass());
        assertEquals(IRalnetiaEnterprise.class, metaData.getRemoteInterfaceClass());
        // Sessions must be stateful; each create gives its own primary key, as sessionIdentity
        // checks.
        assertFalse(metaData.isStatelessSession());
        assertTrue(client.getHomeHandle().getEJBHome() instanceof RalnetiaEnterpriseHomeImpl_WLStub);
        assertEquals("RalnetiaEnterprise", ((RalnetiaEnterpriseHomeImpl_ServiceStub) client)
                .getManagedObject().getName());

        weblogic.ejb.extensions.EJBHome home = (weblogic.ejb.extensions.EJBHome) client;
        IRalnetiaEnterprise byKey = client.create();
        IRalnetiaEnterprise byHandle = client.create();
        assertTrue(byKey.isIdentical(home.findSessionByPrimaryKey(byKey.getPrimaryKey())));
        // The key is kept before the session is removed, so the lookup after the removal does not
        // need the removed object.
        Object key = byHandle.getPrimaryKey();
        // One session is removed by primary key and the other by handle, so both remove paths of
        // the home are covered.
        client.remove(byKey.getPrimaryKey());
        client.remove(byHandle.getHandle());
        try {
            home.findSessionByPrimaryKey(key);
            fail();
        } catch (ObjectNotFoundException e) {
            // the session has ended
        }
    }

    @Test
    public void sessionIdentity() throws Exception {
        IRalnetiaEnterpriseHome client = sm_client(sm_deploy());
        IRalnetiaEnterprise first = client.create();
        IRalnetiaEnterprise second = client.create();
        assertFalse(first.getPrimaryKey().equals(second.getPrimaryKey()));
        assertTrue(first.isIdentical(first.getHandle().getEJBObject()));
        assertFalse(first.isIdentical(second));
        assertEquals("RalnetiaEnterprise", ((weblogic.ejb.extensions.EJBHome) first.getEJBHome())
                .getJNDINameAsString());
    }

    @Test
    public void serviceStubSerializedAndRestored() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(sm_client(sm_deploy()));
        IRalnetiaEnterpriseHome restored = (IRalnetiaEnterpriseHome) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The restored stub must still create a session and run MaxL. Only the type of the result
        // is checked, since the databases held depend on earlier tests.
        assertTrue(sm_maxl(restored.create(), "display database") instanceof List);
    }

    @Test
    public void serviceStubWithNoServerToReach() throws Exception {
        try {
            // A stub with no reference to reach must wrap a ConnectException in the
            // RemoteException.
            new RalnetiaEnterpriseHomeImpl_ServiceStub(null).create();
            fail();
        } catch (RemoteException e) {
            assertTrue(e.detail instanceof ConnectException);
        }
        // a home that is no longer exported fails over to no other replica
        RalnetiaEnterpriseHomeImpl home = sm_deploy();
        IRalnetiaEnterpriseHome client = sm_client(home);
        RemoteObjectReference.sm_unexport(home);
        try {
            client.create();
            fail();
        } catch (RemoteException e) {
            assertTrue(e.detail instanceof weblogic.rmi.RemoteException);
        }
    }

    @Test
    public void frameworkRejectsUnknownCallsAndTypes() throws Exception {
        // The unknown-call check runs before the orb check, so a one-item message is enough here.
        EssServerFramework direct = new EssServerFramework(IRalnetia.EEssOrbPluginType.EJB,
                IRalnetia.EEssOrbPluginType.DIRECT);
        try {
            direct.invokeMethod(new Serializable[] { "noSuchCall" }, false, null, false);
            fail();
        } catch (EssException e) {
            // unknown call
        }
        try {
            // The orb check comes before any Connection is built, so port 0 is never dialed.
            new EssServerFramework(IRalnetia.EEssOrbPluginType.EJB,
                    IRalnetia.EEssOrbPluginType.EJB).invokeMethod(new Serializable[] {
                            EssServerFramework.EXECUTE_MAXL, "localhost", Integer.valueOf(0),
                            "display application" }, false, null, false);
            fail();
        } catch (EssException e) {
            // only the direct orb reaches the OLAP server
        }
        try {
            // sm_fromString compares exact enum names, so "CORBA" matches neither EJB nor DIRECT.
            IRalnetia.EEssOrbPluginType.sm_fromString("CORBA");
            fail();
        } catch (EssException e) {
            // unknown type
        }
    }
}
