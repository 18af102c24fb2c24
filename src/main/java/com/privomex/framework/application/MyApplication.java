/*
 * Application base that sets up the global Universal Image Loader singleton once, in onCreate,
 * with a cache folder name that each subclass supplies. initImageLoader builds default display
 * options and a loader configuration, then passes them to ImageLoader.getInstance().init. Screens
 * such as BaseActivity then display images through that singleton.
 */
package com.privomex.framework.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public abstract class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs from onCreate, so a subclass's getCacheName must not depend on state that the
        // subclass sets up later in its own onCreate.
        initImageLoader(getCacheName());
    }

    /**
     * 获取缓存目录的名称
     */
    public abstract String getCacheName();

    /**
     * 初始化imageloader
     */
    public void initImageLoader(String fileName) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
        // memory at the cost of alpha. Images are cached both in memory and on disc, and are
        // decoded with in-sample scaling.
        DisplayImageOptions.Builder defaultOptionsBuilder = new DisplayImageOptions.Builder()

                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()//设置下载的图片是否缓存在内存中
                .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);//设置图片的缩放类型

        // These options become the defaults for every displayImage call that passes no options of
        // its own, such as BaseActivity.LoadImageUrl.
        DisplayImageOptions defaultOptions = defaultOptionsBuilder.build();


        //配置
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级
                .denyCacheImageMultipleSizesInMemory()//内存中不缓存同一图片的多种尺寸
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())//设置磁盘缓存的文件命名机制
                .tasksProcessingOrder(QueueProcessingType.LIFO)//后进先出
                .memoryCache(new UsingFreqLimitedMemoryCache(20000))//设置内存缓存的大小
                //硬盘缓存
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getOwnCacheDirectory(this, fileName), new HashCodeFileNameGenerator(), 50 * 1024 * 1024))
                .discCacheFileCount(100)// 缓存的文件数量
                .discCacheSize(50 * 1024 * 1024)// 缓存大小上限50M

                .enableLogging()
                .defaultDisplayImageOptions(defaultOptions)
                .build();//开始构建

        // The disc cache sits in an own cache directory named by getCacheName, with hash-code file
        // names and a cap of 50 * 1024 * 1024 = 52,428,800 bytes. The memory cache gets a size
        // limit of 20000. Tasks run in LIFO order, so the most recently requested image loads
        // first, on threads two steps below normal priority.
        ImageLoader.getInstance().init(configuration);

    }

}
