/*
 * Tests the link tag by rendering it into a mock page and comparing the anchor markup, covering
 * href and action links with and without a portal render request that carries instance 42 and a
 * page URL which already has a query.
 */
package oracle.webdb.provider.v2.taglib.struts.html;

import static org.junit.Assert.assertEquals;

import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.render.PortletRenderRequest;

import org.apache.struts.Globals;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PDKLinkTagTest {

	private final MockServletContext mContext = new MockServletContext();

	private final MockHttpServletRequest mRequest = new MockHttpServletRequest(mContext, "GET", "/app/pages/list.do");

	private final MockHttpServletResponse mResponse = new MockHttpServletResponse();

	private final PDKLinkTag mTag = new PDKLinkTag();

	@Before
	public void setUp() {
		// With the extension mapping and an empty module prefix, action "/save" renders under
		// context path "/app" as "/app/save.do".
		mContext.setAttribute(Globals.SERVLET_KEY, "*.do");
		mRequest.setAttribute(Globals.MODULE_KEY, new ModuleConfigImpl(""));
		mRequest.setContextPath("/app");
		mRequest.setServletPath("/pages/list.do");
	}

	private void makePortalRequest() {
		mRequest.setAttribute("oracle.portal.PortletRenderRequest", new PortletRenderRequest(new PortletInstance("42"),
				"http://portal/page?id=7"));
	}

	private String render() throws Exception {
		// A fresh page context binds the tag to the shared request and response, whose buffered
		// body is the result.
		mTag.setPageContext(new MockPageContext(mContext, mRequest, mResponse));
		mTag.doStartTag();
		mTag.doEndTag();
		return mResponse.getContentAsString();
	}

	@Test
	public void portalRelativeHrefBecomesAbsolute() throws Exception {
		makePortalRequest();
		mTag.setHref("edit.do?id=1");
		// In a portal request the relative href resolves against the request path
		// /app/pages/list.do and the mock's default host and port.
		assertEquals("<a href=\"http://localhost:80/app/pages/edit.do?id=1\"></a>", render());
	}

	@Test
	public void portalAbsoluteHrefKeepsPlainAmpersands() throws Exception {
		makePortalRequest();
		mTag.setHref("http://localhost:80/app/pages/edit.do?id=1&amp;x=2");
		// The escaped "&amp;" comes out as a plain "&" in the rendered href.
		assertEquals("<a href=\"http://localhost:80/app/pages/edit.do?id=1&x=2\"></a>", render());
	}

	@Test
	public void portalActionGoesThroughThePortalPage() throws Exception {
		makePortalRequest();
		mTag.setAction("/save");
		// The portal page URL already holds a query, so the parameter joins with "&"; it is named
		// action plus the instance suffix, and its value is the URL-encoded Struts link.
		assertEquals("<a href=\"http://portal/page?id=7&action.42=%2Fapp%2Fsave.do\"></a>", render());
	}

	@Test
	public void plainActionKeepsStrutsURL() throws Exception {
		mTag.setAction("/save");
		assertEquals("<a href=\"/app/save.do\"></a>", render());
	}
}
