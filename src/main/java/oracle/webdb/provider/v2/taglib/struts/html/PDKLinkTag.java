package oracle.webdb.provider.v2.taglib.struts.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import oracle.webdb.provider.v2.struts.StrutsUtils;
import oracle.webdb.utils.SimpleStringBuffer;

import org.apache.struts.taglib.html.LinkTag;

/**
 * The PDKLinkTag extends the LinkTag to make it work with the Oracle Portal environment.
 */
public class PDKLinkTag extends LinkTag {

	protected String calculateURL() throws JspException {
		String amp = "&amp;";
		String url;
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

		if (!StrutsUtils.isPortalRequest(request)) {
			return (super.calculateURL());
		}

		url = super.calculateURL();

		// Turn the escaped separators back into plain ampersands so the URL parsing below and
		// createHref work on the raw URL.
		if (url.indexOf(amp) != -1) {
			url = url.replaceAll(amp, "&");
		}

		if (getHref() != null) {
			try {
				// An href that already parses as an absolute URL is returned unchanged.
				new java.net.URL(url);

				return (url);
			}

			catch (java.net.MalformedURLException ex) {
			}

			try {
				// It is possible that we may need to add the host/port information
				// to the url in order for correct referencing.
				SimpleStringBuffer origURL = new SimpleStringBuffer(100).append(request.getScheme()).append("://").append(
						request.getServerName()).append(":").append(request.getServerPort()).append(
						request.getContextPath()).append(request.getServletPath());

				String pathInfo = request.getPathInfo();
				if (pathInfo != null) {
					origURL.append(pathInfo);
				}

				java.net.URL baseURL = new java.net.URL(origURL.toString());
				java.net.URL fullURL = new java.net.URL(baseURL, url);

				return (fullURL.toString());
			}

			catch (java.net.MalformedURLException ex) {
				throw new JspException(ex);
			}
		} else {
			// Links given without an href are passed to createHref instead.
			return (StrutsUtils.createHref(request, url));
		}
	}
}
