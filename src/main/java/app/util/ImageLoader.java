package app.util;

import android.content.Context;
import android.widget.ImageView;

import b.b.a.j.j.h_2;
import b.b.a.n.f_2;

import com.bumptech.glide.Glide;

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
        loadWithOptions(context,imageView,url,placeholderResId,0);
    }

    public void loadWithOptions(Context context,ImageView imageView, String url,int placeholderResId,int fallbackResId){
        b.b.a.n.a_2 options = f_2.h0();
        ((f_2) ((f_2) options.f(h_2.a)).g().b0(true).S(placeholderResId)).i(fallbackResId);
        try {
            ((b.b.a.e_2) Glide.with(context==null?imageView.getContext():context)
                    .p(url)
                    .a(options)
                    .f(h_2.a))
                    .s0(imageView);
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
        load(null, imageView, url);
    }
}
