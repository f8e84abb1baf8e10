// Stand-in for the banner-slider library's image loader interface (com.ss.bannerslider, not served here).
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);
}
