/*
 * Client proxy for the enterprise home: each home operation asks the remote reference ror for a
 * request, writes any argument into it, calls sendReceive and reads the typed result from the
 * reply stream. Reflective Method handles for the eight operations are looked up once in
 * ensureInitialized, which both constructors and get_weblogic_methods run first. Each operation
 * passes getRequest its handle and that handle's index in methods, so handles and indexes must
 * stay paired. All operations share one exception funnel that rethrows errors, runtime exceptions
 * and declared exceptions and wraps the rest.
 */
package com.ralnetia.server.plugins.ejb;

import java.io.Externalizable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.common.managedobject.BaseManagedObjectDef;
import weblogic.common.managedobject.JavaRemoteManageable;
import weblogic.ejb.extensions.EJBHome;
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

public class RalnetiaEnterpriseHomeImpl_WLStub extends Stub implements JavaRemoteManageable, EJBHome, IRalnetiaEnterpriseHome, Remote, Externalizable
{
  /**
   * Handles for the eight remote operations, null until ensureInitialized looks them up; each stub
   * method reads its own handle when building a request.
   */
  private static Method jndiNameMethod;
  private static Method ejbMetaDataMethod;
  private static Method homeHandleMethod;
  private static Method managedObjectMethod;
  private static Method findByPrimaryKeyMethod;
  private static Method createMethod;
  private static Method removeByKeyMethod;
  private static Method removeByHandleMethod;
  /**
   * Built when the class is initialized, while the eight handles are still null, so every slot
   * starts null; ensureInitialized stores each handle at the index its stub method passes to
   * getRequest, for example create at 5.
   */
  private static Method[] methods = new Method[] { jndiNameMethod, ejbMetaDataMethod, homeHandleMethod, managedObjectMethod, findByPrimaryKeyMethod, createMethod, removeByKeyMethod, removeByHandleMethod };

  /**
   * Monitor held for the second check of the flag in ensureInitialized.
   */
  private static volatile Object lock = new Object();
  /**
   * Volatile, so a thread that reads true also sees the handles and slots written before the flag
   * was set.
   */
  private static volatile boolean initialized = false;
  private static final boolean verbose_methods = false;
  private static final int WEBLOGIC_TEMPLATE_VERSION = 4;
  /**
   * Class objects cached on first need through the x == null ? x = loadClass(...) : x pattern used
   * throughout; once set they are reused, and a name that cannot be loaded surfaces as
   * NoClassDefFoundError.
   */
  static Class weblogicEjbHomeClass;
  static Class ejbHomeClass;
  static Class javaRemoteManageableClass;
  static Class objectClass;
  static Class enterpriseHomeClass;
  static Class handleClass;
  static Class ejbMetaDataClass;
  static Class homeHandleClass;
  static Class managedObjectDefClass;
  static Class ejbObjectClass;
  static Class enterpriseClass;

  // Resolves the reflective method handles once, on first use.
  private static void ensureInitialized() {
    // Fast path: once the flag is set no locking is needed, so later constructors pay only this
    // read.
    if (initialized) {
      return;
    }

    try {
      synchronized (lock) {
        // Rechecks the flag while holding lock and returns if it has already been set.
        if (initialized) {
          return;
        }
      }

      // Each lookup names the method and its exact parameter types; getMethod finds only public
      // members, and a mismatch throws NoSuchMethodException, handled below.
      jndiNameMethod = ((weblogicEjbHomeClass == null ? weblogicEjbHomeClass = loadClass("weblogic.ejb.extensions.EJBHome") : weblogicEjbHomeClass))
        .getMethod("getJNDINameAsString");
      methods[0] = jndiNameMethod;
      ejbMetaDataMethod = ((ejbHomeClass == null ? ejbHomeClass = loadClass("javax.ejb.EJBHome") : ejbHomeClass))
        .getMethod("getEJBMetaData");
      methods[1] = ejbMetaDataMethod;
      homeHandleMethod = ((ejbHomeClass == null ? ejbHomeClass = loadClass("javax.ejb.EJBHome") : ejbHomeClass))
        .getMethod("getHomeHandle");
      methods[2] = homeHandleMethod;
      managedObjectMethod = ((javaRemoteManageableClass == null ? javaRemoteManageableClass = loadClass("weblogic.common.managedobject.JavaRemoteManageable") : javaRemoteManageableClass))
        .getMethod("getManagedObject");
      methods[3] = managedObjectMethod;
      // The primary-key lookup is bound to findSessionByPrimaryKey with a single Object parameter,
      // the same type the stub method below writes its key as.
      findByPrimaryKeyMethod = ((weblogicEjbHomeClass == null ? weblogicEjbHomeClass = loadClass("weblogic.ejb.extensions.EJBHome") : weblogicEjbHomeClass))
        .getMethod("findSessionByPrimaryKey", new Class[] { objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass });

      methods[4] = findByPrimaryKeyMethod;
      createMethod = ((enterpriseHomeClass == null ? enterpriseHomeClass = loadClass("com.ralnetia.server.plugins.ejb.IRalnetiaEnterpriseHome") : enterpriseHomeClass))
        .getMethod("create");
      methods[5] = createMethod;
      // The two remove overloads share a name and differ only in parameter type, Object here and
      // Handle for slot 7, so the Class array is what selects the right one.
      removeByKeyMethod = ((ejbHomeClass == null ? ejbHomeClass = loadClass("javax.ejb.EJBHome") : ejbHomeClass))
        .getMethod("remove", new Class[] { objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass });

      methods[6] = removeByKeyMethod;
      removeByHandleMethod = ((ejbHomeClass == null ? ejbHomeClass = loadClass("javax.ejb.EJBHome") : ejbHomeClass))
        .getMethod("remove", new Class[] { handleClass == null ? handleClass = loadClass("javax.ejb.Handle") : handleClass });

      methods[7] = removeByHandleMethod;
      // Set only after all eight slots are filled, so the fast path never returns while a slot is
      // still null.
      initialized = true;
    }
    catch (NoSuchMethodException e) {
      // Turns the checked lookup failure into an Error so the constructors and
      // get_weblogic_methods need not declare it.
      throw new NoSuchMethodError(e.toString());
    }
  }

  protected final int get_weblogic_template_version() {
    return WEBLOGIC_TEMPLATE_VERSION;
  }

  /**
   * Runs the lookup first so callers do not see the null slots, then returns the one static array
   * shared by all instances.
   */
  public Method[] get_weblogic_methods() {
    ensureInitialized();
    return methods;
  }

  /**
   * Public no-argument constructor, which Externalizable needs to rebuild an instance while
   * reading it from a stream; the handles are still resolved here.
   */
  public RalnetiaEnterpriseHomeImpl_WLStub()
  {
    ensureInitialized();
  }

  /**
   * Hands the reference to Stub, then resolves the handles so the first call can build its
   * request.
   */
  public RalnetiaEnterpriseHomeImpl_WLStub(RemoteObjectReference reference) throws RemoteException {
    super(reference);
    ensureInitialized();
  }

  public String getJNDINameAsString()
    throws java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        // Index 0 must match the slot of jndiNameMethod in methods; this operation takes no
        // arguments, so nothing is written after the request is obtained.
        request = this.ror.getRequest(jndiNameMethod, 0);
      }
      catch (RemoteException e)
      {
        // A RemoteException from getRequest is rethrown as is, so only other I/O failures become a
        // MarshalException.
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      // sendReceive makes the round trip; the reply stream then carries the name as a string.
      WRMIInputStream stream = request.sendReceive();
      try
      {
        return stream.readString();
      }
      catch (IOException e)
      {
        // A reply that cannot be read becomes an UnmarshalException, separating a lost result from
        // a failure to send the arguments.
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      // Exception funnel repeated in every operation: errors and runtime exceptions pass
      // unchanged, then the checked types the method declares, then the weblogic RemoteException
      // is converted, and any other Throwable is wrapped in UnexpectedException.
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        // Utilities.theOtherException supplies a counterpart that is cast to
        // java.rmi.RemoteException, the type this method declares.
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public EJBMetaData getEJBMetaData()
    throws java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        request = this.ror.getRequest(ejbMetaDataMethod, 1);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      WRMIInputStream stream = request.sendReceive();
      try
      {
        // readObject is given the expected class, javax.ejb.EJBMetaData, which is loaded and
        // cached on first use.
        return (EJBMetaData)stream.readObject(ejbMetaDataClass == null ? ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData") : ejbMetaDataClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        // Raised when the reply names a class that cannot be loaded on this side; it is reported
        // as an unmarshalling failure, the same as an I/O error.
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public HomeHandle getHomeHandle()
    throws java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        // Slot 2, matching homeHandleMethod's place in methods.
        request = this.ror.getRequest(homeHandleMethod, 2);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      WRMIInputStream stream = request.sendReceive();
      try
      {
        return (HomeHandle)stream.readObject(homeHandleClass == null ? homeHandleClass = loadClass("javax.ejb.HomeHandle") : homeHandleClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public BaseManagedObjectDef getManagedObject()
    throws java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        // Slot 3; this operation comes from the JavaRemoteManageable side of the stub rather than
        // the EJB home.
        request = this.ror.getRequest(managedObjectMethod, 3);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      WRMIInputStream stream = request.sendReceive();
      try
      {
        return (BaseManagedObjectDef)stream.readObject(managedObjectDefClass == null ? managedObjectDefClass = loadClass("weblogic.common.managedobject.BaseManagedObjectDef") : managedObjectDefClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public EJBObject findSessionByPrimaryKey(Object key)
    throws FinderException, java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        // After the request for slot 4 is obtained, the request itself is cast to WRMIOutputStream
        // and the key is written with Object as its declared type.
        request = this.ror.getRequest(findByPrimaryKeyMethod, 4);
        ((WRMIOutputStream) request).writeObject(key, objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      WRMIInputStream stream = request.sendReceive();
      try
      {
        // The result is read as a weblogic EJBObject, the return type of findSessionByPrimaryKey.
        return (EJBObject)stream.readObject(ejbObjectClass == null ? ejbObjectClass = loadClass("weblogic.ejb.extensions.EJBObject") : ejbObjectClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      // FinderException is checked before the remote types so a failed lookup reaches the caller
      // as declared instead of being wrapped in UnexpectedException.
      if (e instanceof FinderException) {
        throw (FinderException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public IRalnetiaEnterprise create()
    throws CreateException, java.rmi.RemoteException
  {
    try
    {
      Request request;
      try
      {
        // Slot 5; create takes no arguments, so only the request is sent.
        request = this.ror.getRequest(createMethod, 5);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      WRMIInputStream stream = request.sendReceive();
      try
      {
        // The reply holds the new bean's remote interface, read as IRalnetiaEnterprise.
        return (IRalnetiaEnterprise)stream.readObject(enterpriseClass == null ? enterpriseClass = loadClass("com.ralnetia.server.plugins.ejb.IRalnetiaEnterprise") : enterpriseClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("Unmarshalling return", e);
      }
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      // CreateException passes through unchanged because create declares it.
      if (e instanceof CreateException) {
        throw (CreateException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public void remove(Object key)
    throws java.rmi.RemoteException, RemoveException
  {
    try
    {
      Request request;
      try
      {
        // Slot 6 is the Object overload; the key is written the same way as in
        // findSessionByPrimaryKey.
        request = this.ror.getRequest(removeByKeyMethod, 6);
        ((WRMIOutputStream) request).writeObject(key, objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      // No result is read because remove returns nothing, but sendReceive still completes the
      // round trip, so failures it throws reach the catch below.
      request.sendReceive();
      return;
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      // RemoveException is declared by both remove overloads and passes through unchanged.
      if (e instanceof RemoveException) {
        throw (RemoveException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  public void remove(Handle handle)
    throws java.rmi.RemoteException, RemoveException
  {
    try
    {
      Request request;
      try
      {
        // Slot 7 is the Handle overload; the handle is written with javax.ejb.Handle as its
        // declared type.
        request = this.ror.getRequest(removeByHandleMethod, 7);
        ((WRMIOutputStream) request).writeObject(handle, handleClass == null ? handleClass = loadClass("javax.ejb.Handle") : handleClass);
      }
      catch (RemoteException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      request.sendReceive();
      return;
    }
    catch (Throwable e)
    {
      if (e instanceof Error) {
        throw (Error) e;
      }
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof java.rmi.RemoteException) {
        throw (java.rmi.RemoteException) e;
      }
      if (e instanceof RemoveException) {
        throw (RemoveException) e;
      }
      if (e instanceof RemoteException) {
        throw (java.rmi.RemoteException) Utilities.theOtherException((RemoteException) e);
      }
      throw new UnexpectedException("Undeclared checked exception", (Exception) e);
    }
  }

  /**
   * Wraps Class.forName so the inline cache expressions can load classes without handling the
   * checked ClassNotFoundException; a missing class becomes NoClassDefFoundError carrying the same
   * message.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
