/*
 * Container-side remote object for the RalnetiaEnterprise session bean under WebLogic's stateful
 * EJB support. Both create and invokeMethod follow one sequence. They read the caller's
 * transaction, look up method info by signature and call preInvoke to get a context holding the
 * bean. Then they call the bean, keep any throwable, and always call postInvoke with both
 * transactions and that throwable. Only exceptions thrown by postInvoke leave these methods;
 * RemoteException, and CreateException in create, pass unchanged, and anything else is wrapped in
 * an UnexpectedException carrying the stack trace.
 */
package com.ralnetia.server.plugins.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

import weblogic.transaction.utils.TxUtils;

public class RalnetiaEnterpriseEOImpl extends weblogic.ejb.internal.StatefulEJBObject
        implements IRalnetiaEnterprise, weblogic.ejb.internal.MethodConstants {

    /**
     * The home held with its concrete type, set by the one-argument constructor and by setEJBHome;
     * each throws ClassCastException for a home of another class.
     */
    private RalnetiaEnterpriseHomeImpl home;

    /**
     * Leaves home null until setEJBHome is called.
     */
    public RalnetiaEnterpriseEOImpl(){}

    public RalnetiaEnterpriseEOImpl(weblogic.ejb.internal.EJBHomeImpl home)
        throws Exception
    {
        super(home);
        this.home = (RalnetiaEnterpriseHomeImpl) home;
    }

    public void setEJBHome(javax.ejb.EJBHome hm)
    {
        super.setEJBHome(hm);
        this.home = (RalnetiaEnterpriseHomeImpl) hm;
    }

    public void create()
        throws CreateException, RemoteException
    {
        weblogic.ejb.extensions.EJBContext ejbc = null;
        Throwable throwable=null;
        weblogic.ejb.internal.MethodInfo minfo = null;
        javax.transaction.Transaction beginningTx = null;
        javax.transaction.Transaction newTx = null;
        try {
            // Read before preInvoke so that postInvoke receives both the transaction present on
            // entry and the one in force after preInvoke.
            beginningTx = TxUtils.getTransaction();
        } catch (Exception e) {
            throw new RemoteException("Unable to obtain current transaction: " + e.getMessage());
        }
        // The lookup runs outside the try, so a failure here propagates directly and postInvoke is
        // not called.
        minfo = findMethodInfo("ejbCreate()");
        try {
  			ejbc = preInvoke(minfo,METHOD_CREATE);
            newTx = TxUtils.getTransaction();


            RalnetiaEnterprise thePlugin = (RalnetiaEnterprise)ejbc.getBean();
            // The EJB object is bound to the context before the bean's ejbCreate runs.
            ejbc.setEJBObject(this);
   		    try {
                //now call the bean
                thePlugin.ejbCreate();
            } catch (Throwable ex) {
                // Bean failures are wrapped in PreInvokeException, and the outer handler then
                // catches them like any other throwable.
                throw new weblogic.ejb.internal.PreInvokeException(ex);
            }
            // Reached only when ejbCreate returned normally; it passes the home's stateful session
            // key.
            postCreate(ejbc, ejbHome.getStatefulSessionKey(), minfo);
		} catch (Throwable e) {
            // Stored rather than rethrown so postInvoke runs on every path, including when
            // preInvoke failed and ejbc is still null.
            throwable=e;
        }
        try {
            postInvoke(ejbc, beginningTx, newTx, minfo, throwable);
        }
        catch (Exception e) {
	        // RemoteException and CreateException reach the caller unchanged; any other exception
	        // is wrapped below.
	        if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            if (e instanceof javax.ejb.CreateException) {
                throw (javax.ejb.CreateException)e;
            }
		    throw new java.rmi.UnexpectedException(
			  "Unexpected exception in "+ "com.ralnetia.server.plugins.ejb.RalnetiaEnterprise.create():"
              + weblogic.utils.PlatformConstants.EOL
              + weblogic.utils.StackTraceUtils.throwable2StackTrace(e ), e);
        }
    }

    public java.io.Serializable invokeMethod (java.io.Serializable[] params)
            throws RemoteException
    {
        weblogic.ejb.extensions.EJBContext ejbc = null;
        Throwable throwable=null;
        weblogic.ejb.internal.MethodInfo minfo = null;
        java.io.Serializable toReturn = null;
        javax.transaction.Transaction beginningTx = null;
        javax.transaction.Transaction newTx = null;
        try {
            beginningTx = TxUtils.getTransaction();
        } catch (Exception e) {
            throw new RemoteException("Unable to obtain current transaction: " + e.getMessage());
        }

        // The signature uses the JVM descriptor for a Serializable array.
        minfo = findMethodInfo("invokeMethod([Ljava.io.Serializable;)");
        try {
		        ejbc = preInvoke(minfo,METHOD_BUSINESS);
                newTx = TxUtils.getTransaction();


                RalnetiaEnterprise thePlugin = (RalnetiaEnterprise)ejbc.getBean();

                // RalnetiaEnterprise.invokeMethod catches its own Exceptions and returns them as
                // the result, so those arrive here as toReturn rather than as throwable.
                toReturn = thePlugin.invokeMethod(params);
        }
        catch (Throwable e) {
                throwable = e;
        }
        try{
            postInvoke(ejbc, beginningTx, newTx, minfo, throwable );
        }
        catch(Exception e) {
                // Unlike in create, a CreateException is wrapped here as well.
                if (e instanceof java.rmi.RemoteException)
                        throw (java.rmi.RemoteException)e;
                throw new java.rmi.UnexpectedException(
                                                                       "Unexpected exception in "+ "com.ralnetia.server.plugins.ejb.RalnetiaEnterprise.invokeMethod():"
                                                                       + weblogic.utils.PlatformConstants.EOL
                                                                       + weblogic.utils.StackTraceUtils.throwable2StackTrace(e ),e);
        }
        // Stays null if the bean call did not complete and postInvoke returned without throwing.
        return toReturn;
    }

    public void remove()
        throws RemoteException, RemoveException
    {
        // Delegates to the inherited remove with the method info found under ejbRemove.
        remove(findMethodInfo("ejbRemove"));
    }

    public void setup()
    {
    }


}
