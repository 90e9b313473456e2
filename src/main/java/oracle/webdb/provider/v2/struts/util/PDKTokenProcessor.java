/*
 * Scopes the Struts transaction token to a portlet instance for portal requests and defers to the
 * standard TokenProcessor otherwise. Each of the three token methods first calls
 * StrutsUtils.isPortalRequest; on the portal path, saveToken stores a generated token in the
 * session under the name from createSessionTokenName, and isTokenValid compares it with the
 * request parameter named by createRequestTokenName. A session is never created here, because
 * getSession(false) is used: without one, saving does nothing and validation returns false. The
 * token methods are synchronized on the instance, and getInstance hands out one shared instance.
 */
package oracle.webdb.provider.v2.struts.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.portal.log.LogManager;
import oracle.webdb.provider.v2.struts.StrutsUtils;
import oracle.webdb.utils.SimpleStringBuffer;

import org.apache.struts.util.TokenProcessor;

/**
 * The PDKTokenProcessor extends the TokenProcessor to make it work with the Oracle Portal environment.
 * For portal requests the token names are scoped to the portlet instance.
 */
public class PDKTokenProcessor extends TokenProcessor {

	private static TokenProcessor sInstance = new PDKTokenProcessor();

	/**
	 * Debug messages logged when a portal-path check fails; only saveToken and isTokenValid log
	 * the missing-session message.
	 */
	private static final String PORTAL_NO_SESSION_DEBUG_MSG = "The transaction token mechanism only works with "
			+ "session based providers.  There is no session associated with this request.  Either it has expired (in "
			+ "which case log out and back in to the Portal  instance) or the provider was not registered with a login "
			+ "frequency of 'Once per user session'.";

	private static final String PORTAL_NO_SESSION_TOKEN_DEBUG_MSG = "There is no transaction token session attribute "
			+ "for this portlet instance.";

	private static final String PORTAL_NO_REQUEST_TOKEN_DEBUG_MSG = "There is no transaction token request parameter "
			+ "for this portlet instance.";

	private static final String PORTAL_INVALID_TOKEN_DEBUG_MSG = "The portlet instance transaction token values for the "
			+ "session and request do not match.";

	public static TokenProcessor getInstance() {
		return sInstance;
	}

	protected PDKTokenProcessor() {
		super();
	}

	public String createSessionTokenName(HttpServletRequest request) {
		// These are the session attribute names that the struts system will look for.
		return StrutsUtils.createPDKTokenName(request, "org.apache.struts.action.TOKEN");
	}

	public String createRequestTokenName(HttpServletRequest request) {
		// Name of the request parameter that carries the submitted token.
		return StrutsUtils.createPDKTokenName(request, "org.apache.struts.taglib.html.TOKEN");
	}

	/**
	 * Checks run in order: session, stored token, optional reset, request parameter, comparison.
	 * Any missing piece yields false.
	 */
	public synchronized boolean isTokenValid(HttpServletRequest request, boolean reset) {
		if (!StrutsUtils.isPortalRequest(request)) {
			return super.isTokenValid(request, reset);
		}

		HttpSession session = request.getSession(false);
		if (session == null) {
			LogManager.debug(PORTAL_NO_SESSION_DEBUG_MSG);

			return false;
		}

		String sessionValue = (String) session.getAttribute(createSessionTokenName(request));
		if (sessionValue == null) {
			LogManager.debug(PORTAL_NO_SESSION_TOKEN_DEBUG_MSG);

			return false;
		}

		// The reset comes after the stored value is read into sessionValue, so the comparison
		// still works. It also comes before the parameter is checked, so with reset true the token
		// is removed even when validation fails. Example: the session holds "abc" and the request
		// sends "xyz": the method returns false and the token is gone.
		if (reset) {
			resetToken(request);
		}

		String requestValue = request.getParameter(createRequestTokenName(request));
		if (requestValue == null) {
			LogManager.debug(PORTAL_NO_REQUEST_TOKEN_DEBUG_MSG);

			return false;
		}

		boolean result = sessionValue.equals(requestValue);
		if (!result) {
			LogManager.debug(PORTAL_INVALID_TOKEN_DEBUG_MSG);
		}

		return result;
	}

	public synchronized void resetToken(HttpServletRequest request) {
		if (!StrutsUtils.isPortalRequest(request)) {
			super.resetToken(request);

			return;
		}

		// Make sure a session exists
		HttpSession session = request.getSession(false);
		// With no session there is nothing to remove, and returning here avoids creating one.
		if (session == null) {
			return;
		}

		session.removeAttribute(createSessionTokenName(request));
	}

	public synchronized void saveToken(HttpServletRequest request) {
		if (!StrutsUtils.isPortalRequest(request)) {
			super.saveToken(request);

			return;
		}

		// Make sure a session exists
		HttpSession session = request.getSession(false);
		if (session == null) {
			LogManager.debug(PORTAL_NO_SESSION_DEBUG_MSG);

			return;
		}

		String token = generateToken(request);

		// Nothing is stored if generateToken returns null.
		if (token != null) {
			// Save this token in our session
			String tokenName = createSessionTokenName(request);
			// The check skips building the log string when debug output is off.
			if (LogManager.isDebugEnabled()) {
				LogManager.debug(new SimpleStringBuffer(100).append("Setting session transaction token name to: ").append(
						tokenName).append("  value to: ").append(token).toString());
			}
			session.setAttribute(tokenName, token);
		}
	}
}
