package com.youth.banner.listener;

/**
 * Stand-in for youth Banner (not served by any registry): told the index of a tapped banner page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
