/*
 * Dispatches incoming calls for the enterprise home on the server side. invoke takes a numeric
 * method id, reads any argument from the request stream, calls the matching method on the
 * referenced implementation and writes the result into the response stream, which it returns. Ids
 * 0 to 7 each map to one home method, with 6 and 7 the Object and Handle overloads of remove, and
 * any other id is rejected. Class objects used to type marshalled values are loaded on first use
 * and cached in static fields.
 */
package com.ralnetia.server.plugins.ejb;

import java.io.IOException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.common.managedobject.BaseManagedObjectDef;
import weblogic.common.managedobject.JavaRemoteManageable;
import weblogic.ejb.extensions.EJBHome;
import weblogic.ejb.extensions.EJBObject;
import weblogic.rmi.MarshalException;
import weblogic.rmi.UnmarshalException;
import weblogic.rmi.extensions.IncomingRequest;
import weblogic.rmi.extensions.OutgoingResponse;
import weblogic.rmi.extensions.ServerObjectReference;
import weblogic.rmi.extensions.Skeleton;
import weblogic.rmi.extensions.WRMIInputStream;
import weblogic.rmi.extensions.WRMIOutputStream;

public final class RalnetiaEnterpriseHomeImpl_WLSkel extends Skeleton {
	private static final boolean verbose_methods = false;

	static Class ejbMetaDataClass;
	static Class homeHandleClass;
	static Class managedObjectDefClass;
	static Class objectClass;
	static Class ejbObjectClass;
	static Class enterpriseClass;
	static Class handleClass;

	static final int WEBLOGIC_TEMPLATE_VERSION = 4;

	protected final int get_weblogic_template_version() {
		return WEBLOGIC_TEMPLATE_VERSION;
	}

	/**
	 * Only stream errors are wrapped, as MarshalException for results and UnmarshalException for
	 * arguments; exceptions thrown by the implementation itself leave invoke unchanged through its
	 * throws Throwable clause.
	 */
	public OutgoingResponse invoke(ServerObjectReference obj, int methodID, IncomingRequest requestInput,
			OutgoingResponse responseOutput) throws Throwable {
		String jndiName;
		switch (methodID) {
		case 0: /* getJNDINameAsString */
			// Ids 0 and 4 cast the implementation to the weblogic EJBHome, and the others cast it
			// to IRalnetiaEnterpriseHome or JavaRemoteManageable, so it must implement each of
			// these.
			jndiName = ((EJBHome) obj.getImplementation()).getJNDINameAsString();
			// A String result uses writeString; other results go through writeObject along with
			// their declared type.
			try {
				((WRMIOutputStream) responseOutput).writeString(jndiName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 1: /* getEJBMetaData */
			EJBMetaData metaData = ((IRalnetiaEnterpriseHome) obj.getImplementation()).getEJBMetaData();
			try {
				((WRMIOutputStream) responseOutput).writeObject(metaData,
						ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData"))
								: ejbMetaDataClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 2: /* getHomeHandle */
			HomeHandle homeHandle = ((IRalnetiaEnterpriseHome) obj.getImplementation()).getHomeHandle();
			try {
				((WRMIOutputStream) responseOutput).writeObject(homeHandle,
						homeHandleClass == null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle"))
								: homeHandleClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 3: /* getManagedObject */
			BaseManagedObjectDef managedObject = ((JavaRemoteManageable) obj.getImplementation()).getManagedObject();
			try {
				((WRMIOutputStream) responseOutput).writeObject(managedObject,
						managedObjectDefClass == null
								? (managedObjectDefClass = loadClass(
										"weblogic.common.managedobject.BaseManagedObjectDef"))
								: managedObjectDefClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 4: /* findSessionByPrimaryKey */
			Object primaryKey;
			// The key is read typed as Object, so any deserialized value is passed on to the
			// finder.
			try {
				primaryKey = ((WRMIInputStream) requestInput)
						.readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			EJBObject session = ((EJBHome) obj.getImplementation()).findSessionByPrimaryKey(primaryKey);
			try {
				((WRMIOutputStream) responseOutput).writeObject(session,
						ejbObjectClass == null ? (ejbObjectClass = loadClass("weblogic.ejb.extensions.EJBObject"))
								: ejbObjectClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 5: /* create */
			IRalnetiaEnterprise enterprise = ((IRalnetiaEnterpriseHome) obj.getImplementation()).create();
			try {
				((WRMIOutputStream) responseOutput).writeObject(enterprise,
						enterpriseClass == null
								? (enterpriseClass = loadClass("com.ralnetia.server.plugins.ejb.IRalnetiaEnterprise"))
								: enterpriseClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;

		case 6: /* remove */
			Object key;
			try {
				key = ((WRMIInputStream) requestInput)
						.readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((IRalnetiaEnterpriseHome) obj.getImplementation()).remove(key);
			// Void methods write nothing into the response, which is still returned.
			break;

		case 7: /* remove */
			Handle handle;
			try {
				// The value read is cast to Handle, and the Handle class is also passed to the
				// stream.
				handle = (Handle) ((WRMIInputStream) requestInput)
						.readObject(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((IRalnetiaEnterpriseHome) obj.getImplementation()).remove(handle);
			break;

		default:
			// methodInfo comes from the Skeleton base class; e.g. id 8 or a negative id ends up
			// here.
			throw new UnmarshalException("Method identifier [" + methodInfo(methodID) + "] out of range");
		}
		// The same response object that was passed in is returned, now holding any written result.
		return responseOutput;
	}

	/**
	 * Converts ClassNotFoundException to NoClassDefFoundError so the cached lookups above need no
	 * try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
