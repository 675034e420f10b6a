// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.a;

import java.util.HashMap;
import java.util.Map;

/** An ad request. */
public class d {

	/** Builds a request; a holds its parameters, from which b.b.b.a.f.a.p32 is made. */
	public static class a_2 {
		public final Map<String, String> a = new HashMap<>();
	}
}
