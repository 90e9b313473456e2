package oracle.webdb.provider.v2.struts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import oracle.portal.provider.v2.render.PortletRenderRequest;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * Helpers for running Struts inside the Oracle Portal environment.
 */
public class StrutsUtils {

	/**
	 * The portal sets this request attribute on render requests. A non-null value is what marks a
	 * portal request.
	 */
	private static final String PORTLET_RENDER_REQUEST = "oracle.portal.PortletRenderRequest";

	public static boolean isPortalRequest(HttpServletRequest request) {
		return request.getAttribute(PORTLET_RENDER_REQUEST) != null;
	}

	/**
	 * Scopes the name to the portlet instance of the portal request.
	 */
	public static String createPDKTokenName(HttpServletRequest request, String name) {
		// Only valid on a portal request; otherwise the attribute is null and this throws a
		// NullPointerException. For example, "action" with instance "42" gives "action.42".
		return new SimpleStringBuffer(100).append(name).append(".").append(
				getPortletRenderRequest(request).getPortletInstance().getInstanceName()).toString();
	}

	/**
	 * Creates a link back through the portal page that hands the Struts URL to this portlet instance.
	 */
	public static String createHref(HttpServletRequest request, String url) throws JspException {
		String pageURL = getPortletRenderRequest(request).getPageURL();
		try {
			// Uses "?" or "&" depending on whether the page URL already has a query. The Struts
			// URL is encoded so its own "?" and "&" stay inside one parameter.
			return new SimpleStringBuffer(200).append(pageURL).append(pageURL.indexOf('?') == -1 ? "?" : "&").append(
					createPDKTokenName(request, "action")).append("=").append(URLEncoder.encode(url, "UTF-8")).toString();
		}

		catch (UnsupportedEncodingException ex) {
			// Every Java platform must support UTF-8, so this path is not expected to run.
			throw new JspException(ex);
		}
	}

	private static PortletRenderRequest getPortletRenderRequest(HttpServletRequest request) {
		return (PortletRenderRequest) request.getAttribute(PORTLET_RENDER_REQUEST);
	}
}
