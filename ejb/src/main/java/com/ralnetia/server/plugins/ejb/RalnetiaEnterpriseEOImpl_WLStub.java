/*
 * Acts as the client-side proxy for a remote IRalnetiaEnterprise bean over WebLogic RMI. A static
 * table of nine reflected Method objects is resolved lazily by ensureInitialized, which each
 * constructor and get_weblogic_methods call first. A method's position in that table is the
 * numeric id passed with it to ror.getRequest. Each remote method builds a request, writes any
 * argument into it, calls sendReceive and reads the typed result back. Any failure is mapped onto
 * the exceptions the method's signature allows. Class objects needed for lookup and marshalling
 * are cached in static fields shared by all of these steps.
 */
package com.ralnetia.server.plugins.ejb;

import java.io.Externalizable;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.extensions.EJBContext;
import weblogic.ejb.extensions.EJBObject;
import weblogic.rmi.MarshalException;
import weblogic.rmi.Remote;
import weblogic.rmi.RemoteException;
import weblogic.rmi.UnmarshalException;
import weblogic.rmi.extensions.RemoteObjectReference;
import weblogic.rmi.extensions.Request;
import weblogic.rmi.extensions.Stub;
import weblogic.rmi.extensions.WRMIInputStream;
import weblogic.rmi.extensions.WRMIOutputStream;
import weblogic.rmi.internal.Utilities;

/**
 * Client stub for IRalnetiaEnterprise: each call is sent as a request tagged with a method id, and
 * the reply or exception is read back.
 */
public class RalnetiaEnterpriseEOImpl_WLStub extends Stub
  implements IRalnetiaEnterprise, EJBObject, Remote, Externalizable
{
  /**
   * These nine fields stay null until ensureInitialized assigns them, and the call methods pass
   * them to getRequest, so every constructor runs ensureInitialized before any call can be made.
   */
  private static Method isIdenticalMethod;
  private static Method getPrimaryKeyMethod;
  private static Method getEJBHomeMethod;
  private static Method getHandleMethod;
  private static Method getEJBContextMethod;
  private static Method invokeMethodMethod;
  private static Method removeMethod;
  private static Method setEJBContextMethod;
  private static Method setEJBHomeMethod;
  /**
   * Built at class initialisation while all nine fields are still null, so every slot starts null
   * and ensureInitialized fills it by index. The order fixes the ids: isIdentical is 0,
   * getPrimaryKey 1, and so on up to setEJBHome at 8.
   */
  private static Method[] methods = { isIdenticalMethod, getPrimaryKeyMethod, getEJBHomeMethod, getHandleMethod, getEJBContextMethod, invokeMethodMethod, removeMethod, setEJBContextMethod, setEJBHomeMethod };

  /**
   * Held only for the re-check of the flag; the lookups in ensureInitialized run after the lock is
   * released.
   */
  private static volatile Object lock = new Object();
  /**
   * Volatile, so a thread that reads true also sees the Method fields written before the flag was
   * set.
   */
  private static volatile boolean initialized = false;
  private static final boolean verbose_methods = false;
  /**
   * Reported to the runtime through get_weblogic_template_version.
   */
  private static final int WEBLOGIC_TEMPLATE_VERSION = 4;

  /**
   * Resolves the nine Method objects on first use. The flag is set only once all nine are
   * resolved, so later callers return at once and one that comes earlier resolves them itself.
   */
  private static void ensureInitialized() {
    // Fast path once the table is filled, so each constructor after the first does no reflection.
    if (initialized) return;
    try {
      synchronized (lock) {
        // Only this re-check is under the lock; a thread that gets past it resolves all nine
        // methods itself.
        if (initialized) return;
      }
      // Resolve the remote methods; the array index is the method id sent with each request
      isIdenticalMethod = (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
         .getMethod("isIdentical", new Class[] { (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass}) : ejbObjectClass.getMethod("isIdentical", new Class[] { (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass});
      methods[0] = isIdenticalMethod;
      // Each lookup loads the declaring interface through loadClass only if its cache field is
      // still null, and reuses the cached Class after that.
      getPrimaryKeyMethod = (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
         .getMethod("getPrimaryKey", new Class[0]) : ejbObjectClass.getMethod("getPrimaryKey", new Class[0]);
      methods[1] = getPrimaryKeyMethod;
      getEJBHomeMethod = (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
         .getMethod("getEJBHome", new Class[0]) : ejbObjectClass.getMethod("getEJBHome", new Class[0]);
      methods[2] = getEJBHomeMethod;
      getHandleMethod = (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
         .getMethod("getHandle", new Class[0]) : ejbObjectClass.getMethod("getHandle", new Class[0]);
      methods[3] = getHandleMethod;
      getEJBContextMethod = (weblogicEjbObjectClass == null) ? (weblogicEjbObjectClass = loadClass("weblogic.ejb.extensions.EJBObject"))
         .getMethod("getEJBContext", new Class[0]) : weblogicEjbObjectClass.getMethod("getEJBContext", new Class[0]);
      methods[4] = getEJBContextMethod;
      // The parameter type is the Serializable[] array class, which matches the argument type
      // invokeMethod writes at call time.
      invokeMethodMethod = (iRalnetiaEnterpriseClass == null) ? (iRalnetiaEnterpriseClass = loadClass("com.ralnetia.server.plugins.ejb.IRalnetiaEnterprise"))
         .getMethod("invokeMethod", new Class[] { (serializableArrayClass == null) ? (serializableArrayClass = loadClass("[Ljava.io.Serializable;")) : serializableArrayClass}) : iRalnetiaEnterpriseClass.getMethod("invokeMethod", new Class[] { (serializableArrayClass == null) ? (serializableArrayClass = loadClass("[Ljava.io.Serializable;")) : serializableArrayClass});
      methods[5] = invokeMethodMethod;
      removeMethod = (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
         .getMethod("remove", new Class[0]) : ejbObjectClass.getMethod("remove", new Class[0]);
      methods[6] = removeMethod;
      setEJBContextMethod = (weblogicEjbObjectClass == null) ? (weblogicEjbObjectClass = loadClass("weblogic.ejb.extensions.EJBObject"))
         .getMethod("setEJBContext", new Class[] { (ejbContextClass == null) ? (ejbContextClass = loadClass("javax.ejb.EJBContext")) : ejbContextClass}) : weblogicEjbObjectClass.getMethod("setEJBContext", new Class[] { (ejbContextClass == null) ? (ejbContextClass = loadClass("javax.ejb.EJBContext")) : ejbContextClass});
      methods[7] = setEJBContextMethod;
      setEJBHomeMethod = (weblogicEjbObjectClass == null) ? (weblogicEjbObjectClass = loadClass("weblogic.ejb.extensions.EJBObject"))
         .getMethod("setEJBHome", new Class[] { (ejbHomeClass == null) ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass}) : weblogicEjbObjectClass.getMethod("setEJBHome", new Class[] { (ejbHomeClass == null) ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass});
      methods[8] = setEJBHomeMethod;
      // Set last, so an exception part-way through leaves the flag false and the next caller
      // starts the lookups again.
      initialized = true;
    } catch (NoSuchMethodException nsme) {
      // Rethrown as an Error so the constructors and get_weblogic_methods need not declare a
      // checked exception.
      throw new NoSuchMethodError(nsme.toString());
    }
  }

  protected final int get_weblogic_template_version()
  {
    return WEBLOGIC_TEMPLATE_VERSION;
  }

  public Method[] get_weblogic_methods()
  {
    ensureInitialized();
    // The caller gets the shared static array itself, so any write to it changes the table every
    // stub uses.
    return methods;
  }

  /**
   * Public no-argument constructor, as Java requires of an Externalizable class so it can be
   * rebuilt when read from a stream.
   */
  public RalnetiaEnterpriseEOImpl_WLStub()
  {
    ensureInitialized();
  }

  public RalnetiaEnterpriseEOImpl_WLStub(RemoteObjectReference remoteobjectreference) throws RemoteException
  {
    super(remoteobjectreference);
    // Runs after the superclass constructor, so the method table is filled before this stub can
    // issue any call.
    ensureInitialized();
  }

  /**
   * Sends id 0 with the other EJBObject as its argument, and reads the reply as a primitive
   * boolean rather than an object.
   */
  public boolean isIdentical(javax.ejb.EJBObject ejbobject) throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        // The Method and its id must agree with the same slot in the methods table; here that is
        // slot 0.
        request = super.ror.getRequest(isIdenticalMethod, 0);
        try {
          ((WRMIOutputStream)request).writeObject(ejbobject, (ejbObjectClass == null) ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
        } catch (RemoteException rext) {
          throw rext; 
        } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
        }
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) {
        throw new MarshalException("error marshalling arguments", ioext);
      }
      // The request goes out only after marshalling succeeds; any I/O failure while writing became
      // a MarshalException above, so nothing is sent in that case.
      WRMIInputStream stream = request.sendReceive();
      try {
        return stream.readBoolean();
      } catch (IOException ioext) {
        // A broken reply stream is reported as UnmarshalException, which keeps it apart from
        // failures while sending.
        throw new UnmarshalException("Unmarshalling return", ioext);
      }
    } catch (Throwable throwable) {
      // Translation chain for every failure. Errors and unchecked exceptions pass through
      // unchanged, so a NoClassDefFoundError from loadClass reaches the caller as is.
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      // A java.rmi.RemoteException is checked before the WebLogic type, so one that is also a
      // java.rmi.RemoteException is rethrown unchanged.
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        // A WebLogic RemoteException is converted to a java.rmi.RemoteException through
        // Utilities.theOtherException, because the method declares only the java.rmi type.
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      // Any other checked exception cannot be thrown from this signature, so it is wrapped in
      // UnexpectedException.
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  public Object getPrimaryKey() throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        // Takes no arguments, so the request from slot 1 goes straight to sendReceive with nothing
        // written.
        request = super.ror.getRequest(getPrimaryKeyMethod, 1);
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
      }
      WRMIInputStream stream = request.sendReceive();
      try {
        // Read with java.lang.Object as the expected type, since a primary key can be any object.
        return stream.readObject((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      } catch (IOException ioext) {
        throw new UnmarshalException("Unmarshalling return", ioext);
      } catch (ClassNotFoundException cnfe) {
        // Raised when the class of the returned object cannot be found on this side; it is
        // reported the same way as an I/O failure.
        throw new UnmarshalException("Unmarshalling return", cnfe);
      }
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  public EJBHome getEJBHome() throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(getEJBHomeMethod, 2);
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
      }
      WRMIInputStream stream = request.sendReceive();
      try {
        // Read with EJBHome as the expected type and then cast, so a reply of another type fails
        // here with ClassCastException.
        return (EJBHome)stream.readObject((ejbHomeClass == null) ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
      } catch (IOException ioext) {
        throw new UnmarshalException("Unmarshalling return", ioext);
      } catch (ClassNotFoundException cnfe) {
        throw new UnmarshalException("Unmarshalling return", cnfe);
      }
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  public Handle getHandle() throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(getHandleMethod, 3);
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
      }
      WRMIInputStream stream = request.sendReceive();
      try {
        // Slot 3. The returned Handle is read with javax.ejb.Handle as the expected type.
        return (Handle)stream.readObject((handleClass == null) ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
      } catch (IOException ioext) {
        throw new UnmarshalException("Unmarshalling return", ioext);
      } catch (ClassNotFoundException cnfe) {
        throw new UnmarshalException("Unmarshalling return", cnfe);
      }
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  public EJBContext getEJBContext() throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(getEJBContextMethod, 4);
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
      }
      WRMIInputStream stream = request.sendReceive();
      try {
        // Read as the WebLogic EJBContext type, which differs from the javax.ejb.EJBContext type
        // that setEJBContext sends.
        return (EJBContext)stream.readObject((weblogicEjbContextClass == null) ? (weblogicEjbContextClass = loadClass("weblogic.ejb.extensions.EJBContext")) : weblogicEjbContextClass);
      }
      catch (IOException ioext) {
        throw new UnmarshalException("Unmarshalling return", ioext);
      } catch (ClassNotFoundException cnfe) {
        throw new UnmarshalException("Unmarshalling return", cnfe);
      }
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  /**
   * Slot 5. For example, a two-element Serializable[] is written whole as one object of the array
   * class, and the single Serializable reply is returned as is.
   */
  public Serializable invokeMethod(Serializable[] arrayofSerializable) throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(invokeMethodMethod, 5);
        try {
          ((WRMIOutputStream)request).writeObject(arrayofSerializable, (serializableArrayClass == null) ? (serializableArrayClass = loadClass("[Ljava.io.Serializable;")) : serializableArrayClass);
        } catch (RemoteException rext) {
          throw rext; 
        } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
        }
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) {
        throw new MarshalException("error marshalling arguments", ioext);
      }
      WRMIInputStream stream = request.sendReceive();
      try {
        // A null reply is returned as null, because the cast to Serializable does not fail on
        // null.
        return (Serializable)stream.readObject((serializableClass == null) ? (serializableClass = loadClass("java.io.Serializable")) : serializableClass);
      } catch (IOException ioext) {
        throw new UnmarshalException("Unmarshalling return", ioext);
      } catch (ClassNotFoundException cnfe) {
        throw new UnmarshalException("Unmarshalling return", cnfe);
      }
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  /**
   * Slot 6. This is the only call that also declares RemoveException, so its translation chain has
   * one more branch.
   */
  public void remove() throws java.rmi.RemoteException, RemoveException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(removeMethod, 6);
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
      }
      // The reply stream is not read because there is no result; sendReceive still runs, so a
      // failure it throws goes through the chain below.
      request.sendReceive();
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      // Checked before the WebLogic RemoteException branch, so a RemoveException reaches the
      // caller as declared instead of being wrapped.
      if ((throwable instanceof RemoveException)) {
        throw ((RemoveException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  /**
   * Slot 7. This sends a javax.ejb.EJBContext, while getEJBContext reads back the WebLogic
   * EJBContext type.
   */
  public void setEJBContext(javax.ejb.EJBContext ejbcontext) throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        request = super.ror.getRequest(setEJBContextMethod, 7);
        try {
          ((WRMIOutputStream)request).writeObject(ejbcontext, (ejbContextClass == null) ? (ejbContextClass = loadClass("javax.ejb.EJBContext")) : ejbContextClass);
        } catch (RemoteException rext) {
          throw rext; 
        } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
        }
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) {
        throw new MarshalException("error marshalling arguments", ioext);
      }
      // The returned stream is ignored; only an exception from this call tells the caller that it
      // failed.
      request.sendReceive();
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  public void setEJBHome(EJBHome ejbhome) throws java.rmi.RemoteException {
    try {
      Request request;
      try {
        // Slot 8 is the last entry in the methods table, so it is the highest id this stub sends.
        request = super.ror.getRequest(setEJBHomeMethod, 8);
        try {
          ((WRMIOutputStream)request).writeObject(ejbhome, (ejbHomeClass == null) ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
        } catch (RemoteException rext) {
          throw rext; 
        } catch (IOException ioext) { throw new MarshalException("error marshalling arguments", ioext);
        }
      } catch (RemoteException rext) {
        throw rext; 
      } catch (IOException ioext) {
        throw new MarshalException("error marshalling arguments", ioext);
      }
      request.sendReceive();
    } catch (Throwable throwable) {
      if ((throwable instanceof Error)) {
        throw ((Error)throwable);
      }
      if ((throwable instanceof RuntimeException)) {
        throw ((RuntimeException)throwable);
      }
      if ((throwable instanceof java.rmi.RemoteException)) {
        throw ((java.rmi.RemoteException)throwable);
      }
      if ((throwable instanceof RemoteException)) {
        throw ((java.rmi.RemoteException)Utilities.theOtherException((RemoteException)throwable));
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception)throwable);
    }
  }

  /**
   * Loads by name with Class.forName. The ternaries elsewhere call it only when a cache field is
   * still null.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception) {
      // Turns the checked ClassNotFoundException into an Error, so the lookups and the remote
      // calls need not declare it. The remote calls let it through their Error branch.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Cache fields shared by ensureInitialized and the remote calls. Each is null until first
   * needed, then set to the loaded Class and reused.
   */
  static Class ejbObjectClass;
  static Class weblogicEjbObjectClass;
  static Class serializableArrayClass;
  static Class iRalnetiaEnterpriseClass;
  static Class ejbContextClass;
  static Class ejbHomeClass;
  static Class objectClass;
  static Class handleClass;
  static Class weblogicEjbContextClass;
  static Class serializableClass;
}
