// Stand-in for the portal's PortletInstance: the portal is a host these machines lack.
package oracle.portal.provider.v2;

public class PortletInstance {

	private final String mInstanceName;

	public PortletInstance(String instanceName) {
		mInstanceName = instanceName;
	}

	public String getInstanceName() {
		return mInstanceName;
	}
}
