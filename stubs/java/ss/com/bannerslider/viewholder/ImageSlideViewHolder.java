// Stand-in for the banner-slider library's slide holder (com.ss.bannerslider, not served here).
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Binding passes the URL and held image view to the loader, and does nothing when the holder was
 * built without a loader.
 */
public class ImageSlideViewHolder {
    private final ImageView imageView;
    private final ImageLoadingService loader;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService loader) {
        this.imageView = imageView;
        this.loader = loader;
    }

    public void bindImageSlide(String url) {
        if (loader != null) {
            loader.loadImage(url, imageView);
        }
    }
}
