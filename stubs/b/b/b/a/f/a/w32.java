// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.f.a;

import android.content.Context;

import b.b.b.a.a.q.b_2;
import b.b.b.a.a.q.c;

/** Starts the SDK. */
public class w32 {
	private static final w32 instance = new w32();

	public static w32 a() {
		return instance;
	}

	/** Starts at once, with nothing to fetch, and reports that to the listener. */
	public void a(Context context, String appId, c listener) {
		listener.a(new b_2());
	}
}
