// Stand-in for the DU ad platform SDK (not served): one placement's pool of native ad lists.
package com.fenvinia.receditor.ad.list.cache;

import com.fenvinia.receditor.ad.list.AdListArrivalListener;

public interface INativeListRequest {
    void setListener(AdListArrivalListener listener);

    void loadList();

    void fillList();

    void destroy();
}
