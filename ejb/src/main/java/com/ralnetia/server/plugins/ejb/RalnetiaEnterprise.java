package com.ralnetia.server.plugins.ejb;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.session.IRalnetia;
import com.ralnetia.server.framework.EssLoggingService;
import com.ralnetia.server.framework.EssServerFramework;


/**
 *      Session bean that hands every call on to the Ralnetia Server Framework
 */

public class RalnetiaEnterprise implements javax.ejb.SessionBean
{

    private javax.ejb.SessionContext m_cxt;
    private static EssServerFramework s_frameWork;

    static {
        try {
            s_frameWork = new EssServerFramework(IRalnetia.EEssOrbPluginType.EJB,
                                                 IRalnetia.EEssOrbPluginType.sm_fromString("DIRECT"));
        } catch ( EssException x ) {
            System.out.println(x.getMessage());
            throw new ExceptionInInitializerError(x);
        }
    }

    /**
     * Required by the SessionBean contract
     */
    public void ejbCreate()
    {
    }

    /**
     * Required by the SessionBean contract
     */
    public void ejbRemove()
    {
    }

    /**
     * Required by the SessionBean contract
     */
    public void ejbActivate()
    {
    }

    /**
     * Required by the SessionBean contract
     */
    public void ejbPassivate()
    {
    }


    public void setSessionContext(javax.ejb.SessionContext cxt)
    {
        m_cxt = cxt;
    }

    /**
     * Forwards the call to the server framework.
     *
     * @return the framework's result, or the exception if the call failed
     * @param msg the serialized call
     */
    public java.io.Serializable invokeMethod(java.io.Serializable[] msg)
    {
        try {
            return s_frameWork.invokeMethod( msg, false, null, false);
        }

        catch ( Exception x ) {
            EssLoggingService.sm_logError (x.getMessage());
            return x;
        }
    }
    }
