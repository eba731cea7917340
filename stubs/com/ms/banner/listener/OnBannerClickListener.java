// Stand-in for the ms Banner's page click listener, written from this app's callers.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List list, int position);
}
