// Stand-in for ltl.LTL (not served): a plain stand-in that lets the callers run; it sends nothing.
package ltl;

import android.content.Context;

public class LTL {

    private LTL() {
    }

    public static void init(Context context) {
    }

    public static void request(Context context) {
    }
}
