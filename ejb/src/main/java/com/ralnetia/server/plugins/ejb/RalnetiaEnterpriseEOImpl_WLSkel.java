/*
 * Server-side dispatcher that turns a numbered remote call into a call on the bean's EJB object.
 * invoke switches on methodId: 0 isIdentical, 1 getPrimaryKey, 2 getEJBHome, 3 getHandle, 4
 * getEJBContext, 5 invokeMethod, 6 remove, 7 setEJBContext, 8 setEJBHome. For each call it reads
 * any argument from the request stream, calls the implementation held by the server object
 * reference, writes any return value to the response stream and returns that response. Class
 * objects used for reading and writing are loaded by name on first use and cached in static
 * fields. Read failures become UnmarshalException, write failures MarshalException, and an unknown
 * id also yields UnmarshalException.
 */
package com.ralnetia.server.plugins.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import weblogic.rmi.extensions.IncomingRequest;
import weblogic.rmi.extensions.OutgoingResponse;
import weblogic.rmi.extensions.ServerObjectReference;
import weblogic.rmi.extensions.Skeleton;
import weblogic.rmi.extensions.WRMIInputStream;
import weblogic.rmi.extensions.WRMIOutputStream;

public final class RalnetiaEnterpriseEOImpl_WLSkel extends weblogic.rmi.extensions.Skeleton {
    private static final boolean verbose_methods = false;

    /**
     * Reported to the runtime through get_weblogic_template_version below.
     */
    static final int WEBLOGIC_TEMPLATE_VERSION = 4;

    protected final int
    get_weblogic_template_version () {
        return WEBLOGIC_TEMPLATE_VERSION;
    }

    // java.io.Serializable invokeMethod(java.io.Serializable[])
    static Class serializableArrayClass;

    /**
     * Declared type for writing the invokeMethod result in case 5.
     */
    static Class serializableClass;

    // weblogic.ejb.extensions.EJBContext getEJBContext()
    static Class weblogicEjbContextClass;

    // EJBHome getEJBHome(), setEJBHome(EJBHome)
    static Class ejbHomeClass;

    // java.lang.Object getPrimaryKey()
    static Class objectClass;

    /**
     * Declared type for writing the handle in case 3.
     */
    static Class handleClass;

    /**
     * Declared type for reading the setEJBContext argument in case 7.
     */
    static Class ejbContextClass;

    // boolean isIdentical(javax.ejb.EJBObject)
    static Class ejbObjectClass;

    /**
     * Exceptions thrown by the target methods are not caught here; they leave invoke unchanged,
     * since it declares Throwable.
     */
    public OutgoingResponse
    invoke (ServerObjectReference theObject, int methodId, IncomingRequest in, OutgoingResponse out)
            throws Throwable
    {
        // The casts require the WRMI stream subtypes; any other request or response type fails
        // with ClassCastException.
        WRMIInputStream wrmiin = (WRMIInputStream) in;
        WRMIOutputStream wrmiout = (WRMIOutputStream) out;
        switch (methodId) {

        case 0: // isIdentical(javax.ejb.EJBObject) returns boolean
            {
                javax.ejb.EJBObject other;
                try {
                    // Each class cache starts null and is filled on first use; concurrent first
                    // calls may each load the class and store it. Only IOException and
                    // ClassNotFoundException from readObject are turned into UnmarshalException.
                    other = (EJBObject) wrmiin.readObject( ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass );
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",ioe);
                } catch (java.lang.ClassNotFoundException cnfe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",cnfe);
                }

                // Standard EJB object operations go through WebLogic's EJBObject interface; only
                // case 5 casts to IRalnetiaEnterprise.
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                boolean returnValue__ = theRealObject.isIdentical(other);
                try {
                    // Written as a primitive boolean, so no class lookup is needed.
                    wrmiout.writeBoolean(returnValue__);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 1: // getPrimaryKey() returns java.lang.Object
            {
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                Object returnValue__ = theRealObject.getPrimaryKey();
                try {
                    // The declared type is Object, matching the return type of getPrimaryKey.
                    wrmiout.writeObject(returnValue__, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 2: // getEJBHome() returns EJBHome
            {
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                EJBHome returnValue__ = theRealObject.getEJBHome();
                try {
                    wrmiout.writeObject(returnValue__, ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 3: // getHandle() returns javax.ejb.Handle
            {
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                javax.ejb.Handle returnValue__ = theRealObject.getHandle();
                try {
                    wrmiout.writeObject(returnValue__, handleClass == null ? (handleClass = classForName("javax.ejb.Handle")) : handleClass);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 4: // getEJBContext() returns weblogic.ejb.extensions.EJBContext
            {
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                weblogic.ejb.extensions.EJBContext returnValue__ = theRealObject.getEJBContext();
                try {
                    wrmiout.writeObject(returnValue__, weblogicEjbContextClass == null ? (weblogicEjbContextClass = classForName("weblogic.ejb.extensions.EJBContext")) : weblogicEjbContextClass);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 5: // invokeMethod(java.io.Serializable[]) returns java.io.Serializable
            {
                java.io.Serializable[] params;
                try {
                    // "[Ljava.io.Serializable;" is the JVM binary name of the Serializable array
                    // type, in the form Class.forName accepts for arrays.
                    params = (java.io.Serializable[]) wrmiin.readObject( serializableArrayClass == null ? (serializableArrayClass = classForName("[Ljava.io.Serializable;")) : serializableArrayClass );
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",ioe);
                } catch (java.lang.ClassNotFoundException cnfe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",cnfe);
                }

                // The implementation must implement IRalnetiaEnterprise, as
                // RalnetiaEnterpriseEOImpl does.
                IRalnetiaEnterprise theRealObject = (IRalnetiaEnterprise)
                        theObject.getImplementation();
                // The result can be an exception object that the bean returned as a value; it is
                // written like any other Serializable.
                java.io.Serializable returnValue__ = theRealObject.invokeMethod(params);
                try {
                    wrmiout.writeObject(returnValue__, serializableClass == null ? (serializableClass = classForName("java.io.Serializable")) : serializableClass);
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.MarshalException("error marshalling return", ioe);
                }

                break;
            }

        case 6: // remove()
            {
                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                // Nothing is written to the response for this void call.
                theRealObject.remove();

                break;
            }

        case 7: // setEJBContext(javax.ejb.EJBContext) returns void
            {
                javax.ejb.EJBContext context;
                try {
                    context = (javax.ejb.EJBContext) wrmiin.readObject( ejbContextClass == null ? (ejbContextClass = classForName("javax.ejb.EJBContext")) : ejbContextClass );
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",ioe);
                } catch (java.lang.ClassNotFoundException cnfe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",cnfe);
                }

                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                // Nothing is written to the response for this void call either.
                theRealObject.setEJBContext(context);

                break;
            }

        case 8: // setEJBHome(javax.ejb.EJBHome) returns void
            {
                javax.ejb.EJBHome home;
                try {
                    // Shares the ejbHomeClass cache with case 2, so whichever case runs first
                    // loads it.
                    home = (EJBHome) wrmiin.readObject( ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass );
                } catch (java.io.IOException ioe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",ioe);
                } catch (java.lang.ClassNotFoundException cnfe) {
                    throw new weblogic.rmi.UnmarshalException("error unmarshalling arguments",cnfe);
                }

                weblogic.ejb.extensions.EJBObject theRealObject = (weblogic.ejb.extensions.EJBObject)
                        theObject.getImplementation();
                theRealObject.setEJBHome(home);

                break;
            }

        default:
            // methodInfo, inherited from Skeleton, supplies the text describing the unknown id.
            throw new weblogic.rmi.UnmarshalException("Method identifier ["+
                methodInfo(methodId)+"] out of range");
        }
        // The same response object that came in is returned, now holding any written result.
        return out;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError. Because that is an Error, it
     * passes through the IOException and ClassNotFoundException handlers in invoke, even though
     * the lookup is evaluated inside their try blocks.
     */
    static Class
    classForName (String theName) {
        try {
            return Class.forName (theName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError (cnfe.getMessage());
        }
    }
}
