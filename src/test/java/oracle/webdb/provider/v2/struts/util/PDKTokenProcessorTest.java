/*
 * Tests the shared token processor against a mock request, checking that in a portal request the
 * session token and the form parameter both carry the portlet instance name as a suffix, that no
 * session is created for them, and that plain requests keep the Struts names.
 */
package oracle.webdb.provider.v2.struts.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.render.PortletRenderRequest;

import org.apache.struts.util.TokenProcessor;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PDKTokenProcessorTest {

	private final TokenProcessor mProcessor = PDKTokenProcessor.getInstance();

	private final MockHttpServletRequest mRequest = new MockHttpServletRequest();

	private void makePortalRequest() {
		mRequest.setAttribute("oracle.portal.PortletRenderRequest", new PortletRenderRequest(new PortletInstance("42"),
				"http://portal/page"));
	}

	@Test
	public void portalTokenIsScopedToTheInstance() {
		makePortalRequest();
		// The session is created first because a portal-scoped save does not create one, as the
		// next test shows.
		mRequest.getSession();
		mProcessor.saveToken(mRequest);
		String stale = (String) mRequest.getSession().getAttribute("org.apache.struts.action.TOKEN.42");
		// No token parameter has been posted yet, so the check must fail.
		assertFalse(mProcessor.isTokenValid(mRequest));
		mProcessor.saveToken(mRequest);
		// After the second save the first token is stale, so posting it must fail.
		mRequest.setParameter("org.apache.struts.taglib.html.TOKEN.42", stale);
		assertFalse(mProcessor.isTokenValid(mRequest));
		mRequest.setParameter("org.apache.struts.taglib.html.TOKEN.42",
				(String) mRequest.getSession().getAttribute("org.apache.struts.action.TOKEN.42"));
		// With reset set to true the match consumes the token, so the repeated check fails.
		assertTrue(mProcessor.isTokenValid(mRequest, true));
		assertFalse(mProcessor.isTokenValid(mRequest));
	}

	@Test
	public void portalTokenNeedsASession() {
		makePortalRequest();
		mProcessor.saveToken(mRequest);
		assertNull(mRequest.getSession(false));
		mRequest.setParameter("org.apache.struts.taglib.html.TOKEN.42", "stale");
		assertFalse(mProcessor.isTokenValid(mRequest));
	}

	@Test
	public void plainRequestKeepsStrutsTokens() {
		mProcessor.saveToken(mRequest);
		String token = (String) mRequest.getSession().getAttribute("org.apache.struts.action.TOKEN");
		mRequest.setParameter("org.apache.struts.taglib.html.TOKEN", token);
		assertTrue(mProcessor.isTokenValid(mRequest, true));
		// Resetting removes the unsuffixed session token.
		assertNull(mRequest.getSession().getAttribute("org.apache.struts.action.TOKEN"));
	}
}
