// Stand-in for the DU ad platform SDK (not served): one answer of the ad server: its list of ads.
package com.fenvinia.receditor.ad.entity;

import java.util.ArrayList;
import java.util.List;

public class AdModel {
    public int pid;
    public List<AdData> list = new ArrayList<>();
}
