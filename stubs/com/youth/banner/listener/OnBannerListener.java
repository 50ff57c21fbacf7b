// Stand-in for the com.youth.banner library, which is not served: only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
