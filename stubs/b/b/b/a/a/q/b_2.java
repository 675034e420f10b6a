// Stand-in for the ad SDK that PlayActivity calls (not the SDK itself): no ads are fetched.
package b.b.b.a.a.q;

/** The status that the SDK reports once it has started. */
public class b_2 {
}
