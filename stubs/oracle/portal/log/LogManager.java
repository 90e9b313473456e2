// Stand-in for the portal's LogManager: the portal is a host these machines lack. Hands on to java.util.logging.
package oracle.portal.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogManager {

	private static final Logger sLogger = Logger.getLogger("oracle.portal");

	public static boolean isDebugEnabled() {
		return sLogger.isLoggable(Level.FINE);
	}

	public static void debug(String message) {
		sLogger.fine(message);
	}
}
