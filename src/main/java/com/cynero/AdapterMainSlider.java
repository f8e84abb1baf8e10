/*
 * Feeds the banner slider from a list of ModelBanner: the slide count is the list size, and each
 * position binds the image URL of the banner at that index.
 */
package com.cynero;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Home's banner slider: one slide per banner, showing its image URL.
 */
public class AdapterMainSlider extends SliderAdapter {

    /**
     * The list is held, not copied, so later changes to it show on the next count or bind.
     */
    private List<ModelBanner> bannerlist;

    public AdapterMainSlider(List<ModelBanner> bannerlist) {
        this.bannerlist = bannerlist;
    }

    @Override
    public int getItemCount() {
        return bannerlist.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        viewHolder.bindImageSlide(bannerlist.get(position).getBanner_image());
    }
}
