/*
 * Acts as the client-side proxy for the enterprise home, forwarding each remote method to the
 * object held in delegateObj. Each call first passes its reflected Method and arguments to the
 * base class's load-balancing hook. It then calls the delegate and retries after handing any
 * weblogic.rmi.RemoteException detail to the failover hook. The reflected Method objects are
 * static and filled once, under a lock, by ensureInitialized, which both constructors call before
 * anything else. The delegate is carried through writeExternal and readExternal, and weblogic.rmi
 * exceptions leaving a call are rewrapped as java.rmi.RemoteException.
 */
package com.ralnetia.server.plugins.ejb;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.common.WLObjectInput;
import weblogic.common.WLObjectOutput;
import weblogic.common.managedobject.BaseManagedObjectDef;
import weblogic.common.managedobject.JavaRemoteManageable;
import weblogic.ejb.extensions.EJBHome;
import weblogic.ejb.extensions.EJBObject;
import weblogic.rmi.ConnectException;
import weblogic.rmi.Remote;
import weblogic.service.BasicServiceStub;

/**
 * Implements the weblogic and javax EJB home views as well as the application home, so the
 * delegate must implement every interface the methods below cast it to.
 */
public class RalnetiaEnterpriseHomeImpl_ServiceStub extends BasicServiceStub implements JavaRemoteManageable, EJBHome,
		IRalnetiaEnterpriseHome, Remote, Externalizable {
	private static final boolean verbose = false;
	private static volatile boolean initialized = false; // to avoid re-entrancy
	/**
	 * Target of every forwarded call; it is null until set by the one-argument constructor,
	 * _wl_setCurrentDelegate or readExternal, and each method throws ConnectException when it is
	 * still null after load balancing.
	 */
	private Object delegateObj;

	// Reflected methods of the remote interface
	private static Method getJNDINameAsStringMethod;
	private static Method getEJBMetaDataMethod;
	private static Method getHomeHandleMethod;
	private static Method getManagedObjectMethod;
	private static Method findSessionByPrimaryKeyMethod;
	private static Method createMethod;
	private static Method removeObjectMethod;
	/**
	 * The two remove overloads need separate Method objects because they differ only by parameter
	 * type, Object versus Handle.
	 */
	private static Method removeHandleMethod;

	// to prevent multiple threads accessing the static methods list at the same
	// time
	private static volatile Object lock = new Object();

	/**
	 * Class caches used by ensureInitialized; each is filled through loadClass on first use and
	 * reused after that.
	 */
	static Class stubClass;

	static Class objectClass;

	static Class handleClass;

	/**
	 * Public no-argument constructor needed for Externalizable deserialization; it leaves the
	 * delegate null until readExternal fills it.
	 */
	public RalnetiaEnterpriseHomeImpl_ServiceStub() {
		ensureInitialized();
	}

	/**
	 * The delegate is not checked here; a null one makes each call fail with ConnectException.
	 */
	public RalnetiaEnterpriseHomeImpl_ServiceStub(Object o) {
		ensureInitialized();
		this.delegateObj = o;
	}

	public Object _wl_getCurrentDelegate() {
		return this.delegateObj;
	}

	protected void _wl_setCurrentDelegate(Object obj) {
		this.delegateObj = obj;
	}

	public String getJNDINameAsString() throws RemoteException {
		try {
			Object args[] = new Object[0];
			// The load-balancing hook runs before delegateObj is read, so the null check and the
			// call below see whatever delegate is in place after it.
			this._wl_autoLoadBalance(getJNDINameAsStringMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			// delta is 0, so retry == retry + delta holds on every pass and the loop ends only by
			// returning or throwing; retry counts attempts, e.g. 0 for the first call and 1 after
			// one failover.
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					return ((EJBHome) this.delegateObj).getJNDINameAsString();
				} catch (RemoteException rex) {
					// Only failures whose detail is a weblogic.rmi.RemoteException go to the
					// failover hook, together with the attempt number. If the hook returns, the
					// loop calls the delegate again; if it throws a weblogic.rmi.RemoteException,
					// the outer catch wraps it. Any other RemoteException goes straight to the
					// caller.
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(getJNDINameAsStringMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			// Unreachable, since the loop condition never turns false; Java still needs a
			// statement here because that condition is not a constant expression.
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			// Wraps with an empty message and keeps the weblogic exception as the detail, so
			// callers see only java.rmi.RemoteException.
			throw new RemoteException("", rex);
		}

	}

	public EJBMetaData getEJBMetaData() throws RemoteException {
		try {
			Object args[] = new Object[0];
			this._wl_autoLoadBalance(getEJBMetaDataMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					// Cast to javax.ejb.EJBHome here but to the weblogic EJBHome in
					// getJNDINameAsString; a delegate lacking either interface fails with
					// ClassCastException.
					return ((javax.ejb.EJBHome) this.delegateObj).getEJBMetaData();
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(getEJBMetaDataMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public HomeHandle getHomeHandle() throws RemoteException {
		try {
			Object args[] = new Object[0];
			this._wl_autoLoadBalance(getHomeHandleMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					return ((javax.ejb.EJBHome) this.delegateObj).getHomeHandle();
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(getHomeHandleMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public BaseManagedObjectDef getManagedObject() throws RemoteException {
		try {
			Object args[] = new Object[0];
			this._wl_autoLoadBalance(getManagedObjectMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					// Cast to JavaRemoteManageable, one more interface the delegate must
					// implement.
					return ((JavaRemoteManageable) this.delegateObj).getManagedObject();
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(getManagedObjectMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public EJBObject findSessionByPrimaryKey(Object p0) throws FinderException, RemoteException {
		try {
			// The key goes into args so both hooks see the same arguments as the delegate call.
			Object args[] = new Object[] { p0 };
			this._wl_autoLoadBalance(findSessionByPrimaryKeyMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					return ((EJBHome) this.delegateObj).findSessionByPrimaryKey(p0);
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(findSessionByPrimaryKeyMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public IRalnetiaEnterprise create() throws CreateException, RemoteException {
		try {
			Object args[] = new Object[0];
			this._wl_autoLoadBalance(createMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					// Cast to the application home interface, the only method here that needs it.
					return ((IRalnetiaEnterpriseHome) this.delegateObj).create();
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(createMethod, args, (weblogic.rmi.RemoteException) rex.detail,
								retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public void remove(Object p0) throws RemoteException, RemoveException {
		try {
			Object args[] = new Object[] { p0 };
			this._wl_autoLoadBalance(removeObjectMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					((javax.ejb.EJBHome) this.delegateObj).remove(p0);
					// This return ends the retry loop after a successful void call; without it the
					// loop would call remove again.
					return;
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(removeObjectMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	public void remove(Handle p0) throws RemoteException, RemoveException {
		try {
			Object args[] = new Object[] { p0 };
			this._wl_autoLoadBalance(removeHandleMethod, args);
			if (this.delegateObj == null) {
				throw new ConnectException("No server can be reached");
			}
			int delta = 0;
			for (int retry = 0; retry == retry + delta; retry++) {
				try {
					((javax.ejb.EJBHome) this.delegateObj).remove(p0);
					// Same explicit return as in remove(Object), to leave the loop after success.
					return;
				} catch (RemoteException rex) {
					if (rex.detail instanceof weblogic.rmi.RemoteException) {
						this._wl_autoFailOver(removeHandleMethod, args,
								(weblogic.rmi.RemoteException) rex.detail, retry);
					} else {
						throw rex;
					}
				}
			}
			throw new Error("Inconceivable!");
		} catch (weblogic.rmi.RemoteException rex) {
			throw new RemoteException("", rex);
		}

	}

	/**
	 * Uses double-checked initialization: the volatile flag is read without the lock for the fast
	 * path, then read again under the lock so only one thread performs the reflection.
	 */
	private static void ensureInitialized() {
		if (initialized) {
			return;
		}
		try {
			synchronized (lock) {
				if (initialized) {
					return;
				}

				try {
					Class s[] = new Class[0];
					// Methods are looked up on this stub class itself, by name and parameter
					// types; a missing method becomes ExceptionInInitializerError, which aborts
					// construction.
					getJNDINameAsStringMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("getJNDINameAsString", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					Class s[] = new Class[0];
					getEJBMetaDataMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("getEJBMetaData", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					Class s[] = new Class[0];
					getHomeHandleMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("getHomeHandle", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					Class s[] = new Class[0];
					getManagedObjectMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("getManagedObject", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					// The Object parameter type matches findSessionByPrimaryKey(Object).
					Class s[] = new Class[] { objectClass == null ? (objectClass = loadClass("java.lang.Object"))
							: objectClass };
					findSessionByPrimaryKeyMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("findSessionByPrimaryKey", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					Class s[] = new Class[0];
					createMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("create", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					Class s[] = new Class[] { objectClass == null ? (objectClass = loadClass("java.lang.Object"))
							: objectClass };
					removeObjectMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("remove", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}

				try {
					// The Handle parameter type selects the remove(Handle) overload rather than
					// remove(Object).
					Class s[] = new Class[] { handleClass == null ? (handleClass = loadClass("javax.ejb.Handle"))
							: handleClass };
					removeHandleMethod = ((stubClass == null) ? (stubClass = loadClass(
							"com.ralnetia.server.plugins.ejb.RalnetiaEnterpriseHomeImpl_ServiceStub")) : stubClass)
							.getMethod("remove", s);
				} catch (Exception ex) {
					throw new ExceptionInInitializerError(ex);
				}
				// Set last, so a thread that sees true through the volatile flag also sees every
				// Method field assigned above.
				initialized = true;

			}
		} catch (Exception ex) {
			// Errors raised inside, including the ExceptionInInitializerError above, are not
			// Exceptions and pass through this catch unchanged.
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * Writes the base-class state first and then the delegate, using the WebLogic-specific write
	 * when the stream supports it; readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		if (out instanceof WLObjectOutput) {
			((WLObjectOutput) out).writeObjectWL(this.delegateObj);
		} else {
			out.writeObject(this.delegateObj);
		}
	}

	/**
	 * Mirrors writeExternal, reading base-class state first and then the delegate, which replaces
	 * any current one.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		if (in instanceof WLObjectInput) {
			this.delegateObj = ((WLObjectInput) in).readObjectWL();
		} else {
			this.delegateObj = in.readObject();
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so lookups can sit
	 * inside conditional expressions without a try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
