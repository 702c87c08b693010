// Stand-in for the DU ad platform SDK (not served): drops ads whose app is installed or that were clicked recently.
package com.fenvinia.receditor.ad.base;

import android.content.Context;

import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class AdListFilter {
    public static List<AdData> filter(Context context, List<AdData> ads) {
        List<AdData> result = new ArrayList<>();
        for (AdData ad : ads) {
            if (!AdConfigUtils.isConfigured(context, ad.packageName)
                    && ClickTimeRecordStore.getInstance(context).getValidClickTime(ad.packageName) == null) {
                result.add(ad);
            }
        }
        return result;
    }
}
