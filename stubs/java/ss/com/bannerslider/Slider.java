// Stand-in for the banner-slider library's Slider view (com.ss.bannerslider, not served here):
// shows the adapter's slides one at a time through the loader given to init, moving on every interval.
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final ImageView imageView;
    private SliderAdapter adapter;
    private int interval;
    private int selected;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 0) {
                setSelectedSlide((selected + 1) % adapter.getItemCount());
            }
        }
    };

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void init(ImageLoadingService loader) {
        imageLoadingService = loader;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(0);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        removeCallbacks(next);
        if (interval > 0) {
            postDelayed(next, interval);
        }
    }

    public void setSelectedSlide(int position) {
        removeCallbacks(next);
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        selected = position;
        adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView, imageLoadingService));
        if (interval > 0) {
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
