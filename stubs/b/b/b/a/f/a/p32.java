// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.f.a;

import java.util.Map;

/** A built ad request. */
public class p32 {
	public p32(Map<String, String> parameters) {
	}
}
