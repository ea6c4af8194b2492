/*
 * Wraps Glide image loading behind a lazily created singleton. Each load variant fills in defaults
 * and forwards to loadWithOptions, which caches all data on disk, skips the memory cache, disables
 * animation and applies placeholder and error resources.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * @Description: Glide 图片加载工具类
 */
public class ImageLoader {

    /**
     * 实例对象 volatile修饰
     */
    public volatile static ImageLoader instance = null;

    /**
     * volatile可以告诉jvm和cpu，应该直接向共享内存（主存）写入。
     * @return  instance
     */
    public static ImageLoader getInstance() {
        // Double-checked locking stops concurrent first callers from creating two instances.
        if(instance == null) {
            synchronized (ImageLoader.class) {
                if(instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     * @param context
     * @param imageView
     * @param url
     */
    public void load(Context context, ImageView imageView, String url) {
       // Passes 0 as the placeholder resource.
       loadWithPlaceholder(context,imageView,url,0);
    }

    /**
     *
     * @param context
     * @param imageView
     * @param url
     * @param placeholderResId 占位图
     */
    public void loadWithPlaceholder(Context context, ImageView imageView, String url,int placeholderResId){
        // Passes 0 as the error resource.
        loadWithOptions(context,imageView,url,placeholderResId,0);
    }

    public void loadWithOptions(Context context,ImageView imageView, String url,int placeholderResId,int fallbackResId){
        RequestOptions options = new RequestOptions();
        // skipMemoryCache(true) means every load is served from disk or the network rather than
        // reused from memory.
        options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true).placeholder(placeholderResId).error(fallbackResId);
        try {
            // A null context falls back to the ImageView's own context; any throwable from Glide,
            // such as a request for a destroyed Activity, is printed and ignored.
            Glide.with(context==null?imageView.getContext():context)
                    .load(url)
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }catch (Throwable e){
            e.printStackTrace();
        }


    }

    /**
     * 不带context的加载图片
     * @param imageView
     * @param url
     */
    public void loadWithoutContext(ImageView imageView, String url) {
        // Null makes loadWithOptions use the ImageView's context.
        load(null, imageView, url);
    }
}
