// Stand-in for the portal's PortletRenderRequest: the portal is a host these machines lack.
package oracle.portal.provider.v2.render;

import oracle.portal.provider.v2.PortletInstance;

public class PortletRenderRequest {

	private final PortletInstance mPortletInstance;

	private final String mPageURL;

	public PortletRenderRequest(PortletInstance portletInstance, String pageURL) {
		mPortletInstance = portletInstance;
		mPageURL = pageURL;
	}

	public PortletInstance getPortletInstance() {
		return mPortletInstance;
	}

	public String getPageURL() {
		return mPageURL;
	}
}
