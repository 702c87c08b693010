// Stand-in for the live-streaming client's error kinds (YouTube live back end).
package com.fenvinia.receditor.screen.recorder.main.live.common.core.error;

public enum LiveError {
    NETWORK, SERVER, AUTHORIZATION
}
