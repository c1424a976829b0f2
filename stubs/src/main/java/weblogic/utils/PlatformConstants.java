package weblogic.utils;

/** STAND-IN for the WebLogic host, which can't be had here. */
public interface PlatformConstants {

    String EOL = System.getProperty("line.separator");
}
