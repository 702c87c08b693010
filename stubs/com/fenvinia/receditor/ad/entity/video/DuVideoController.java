// Stand-in for the DU ad platform SDK (not served): controller of a native ad's video (no video is played by the stand-in).
package com.fenvinia.receditor.ad.entity.video;

public class DuVideoController {
}
