package com.ralnetia.example;

import java.io.Serializable;

import com.ralnetia.server.framework.EssServerFramework;
import com.ralnetia.server.plugins.ejb.IRalnetiaEnterprise;
import com.ralnetia.server.plugins.ejb.IRalnetiaEnterpriseHome;
import com.ralnetia.server.plugins.ejb.RalnetiaEnterprise;
import com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseEOImpl;
import com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl;
import com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub;
import com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_WLStub;

import weblogic.rmi.extensions.RemoteObjectReference;

/**
 * Does the host's part for the EJB plug-in: deploys the bean, exports its home and hands the
 * client the cluster-aware home stub. Then, as the client, runs each MaxL statement against the
 * agent and prints what came back.
 * <p>
 * Usage: DeployExample host agentPort statement...
 */
public class DeployExample {

    public static void main(String[] args) throws Exception {
        RalnetiaEnterpriseHomeImpl home = new RalnetiaEnterpriseHomeImpl();
        home.setup("RalnetiaEnterprise", RalnetiaEnterprise.class, RalnetiaEnterpriseEOImpl.class);
        IRalnetiaEnterpriseHome client = new RalnetiaEnterpriseHomeImpl_ServiceStub(
                new RalnetiaEnterpriseHomeImpl_WLStub(RemoteObjectReference.sm_export(home)));

        IRalnetiaEnterprise enterprise = client.create();
        for (int i = 2; i < args.length; i++) {
            System.out.println(args[i] + ": " + enterprise.invokeMethod(new Serializable[] {
                    EssServerFramework.EXECUTE_MAXL, args[0], Integer.valueOf(args[1]), args[i] }));
        }
        enterprise.remove();
    }
}
