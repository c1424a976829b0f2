package com.ralnetia.api.session;

import com.ralnetia.api.base.EssException;

/**
 * Session level types of the Ralnetia API
 */
public interface IRalnetia {

    /** How a plug-in is reached, and how the server reaches the OLAP server */
    enum EEssOrbPluginType {
        EJB, DIRECT;

        /** Finds a type by its name */
        public static EEssOrbPluginType sm_fromString(String name) throws EssException {
            for (EEssOrbPluginType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            throw new EssException("Unknown orb plugin type: " + name);
        }
    }
}
