// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.a;

import android.content.Context;

import b.b.b.a.f.a.p32;

/** An interstitial ad. */
public class i {

	public final Interstitial a_5 = new Interstitial();

	public i(Context context) {
	}

	/** Takes the ad unit id, which the stand-in neither reads nor checks. */
	public void a(String adUnitId) {
	}

	public static class Interstitial {
		private boolean loaded;
		/** How often an ad was shown. */
		public int shown;

		/** Loads an ad; with no network the load completes at once. */
		public void a(p32 request) {
			loaded = true;
		}

		/** Whether an ad is loaded and not yet shown. */
		public boolean b() {
			return loaded;
		}

		/** Shows the loaded ad, which is then used up. */
		public void c() {
			shown++;
			loaded = false;
		}
	}
}
