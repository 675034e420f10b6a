// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.a.q;

/** Told when the SDK has started. */
public interface c {
	void a(b_2 status);
}
