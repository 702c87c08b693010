// Stand-in for RxConfig (not served): remote config whose nodes serve the callers' defaults; fetch reaches no server.
package com.rxconfig.app;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RxConfigApp {

    private static final String TAG = "RxConfigApp";
    private static final String NODE1 = "node1";

    private static final RxConfigApp INSTANCE = new RxConfigApp();

    private final Map<String, RxConfigNode> nodes = new HashMap<>();
    private Options options;
    private boolean fetched;

    private RxConfigApp() {
    }

    public static RxConfigApp get() {
        return INSTANCE;
    }

    public static void initialize(Options options) {
        synchronized (INSTANCE) {
            INSTANCE.options = options;
            INSTANCE.fetched = false;
        }
    }

    public static RxConfigNode getNode(Context context, String name) {
        return INSTANCE.node(name);
    }

    public RxConfigNode getNode1() {
        return node(NODE1);
    }

    /**
     * A fetch is due once after initialize.
     */
    public static boolean mustFetch() {
        synchronized (INSTANCE) {
            return INSTANCE.options != null && !INSTANCE.fetched;
        }
    }

    /**
     * There is no config server: the nodes keep the values set on them locally, and every other
     * key keeps serving the caller's default.
     */
    public static void fetch() {
        synchronized (INSTANCE) {
            INSTANCE.fetched = true;
            if (INSTANCE.options != null && INSTANCE.options.debuggable) {
                Log.d(TAG, "fetch for " + INSTANCE.options.appCode + ": no server, local values kept");
            }
        }
    }

    private synchronized RxConfigNode node(String name) {
        RxConfigNode node = nodes.get(name);
        if (node == null) {
            node = new RxConfigNode();
            nodes.put(name, node);
        }
        return node;
    }

    public static class Options {

        private String appCode;
        private boolean debuggable;

        public Options(Context context) {
        }

        public Options appCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Options debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }
    }
}
