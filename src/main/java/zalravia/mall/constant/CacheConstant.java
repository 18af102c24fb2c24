/*
 * Stores the home page and the category lists as JSON strings in SharedPreferences through
 * SharedUtil, one key per cached item, and reads them back with Gson into the same model types;
 * each write replaces the earlier copy under its key.
 */
package zalravia.mall.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privomex.framework.utils.SharedUtil;

import java.util.List;

import zalravia.mall.model.HomeInfo;
import zalravia.mall.model.Stair;
import zalravia.mall.model.Twocategory;

/**
 * Offline copies of the home page and the category levels, kept as JSON in SharedPreferences.
 */
public class CacheConstant {

    private static final String HOME = "cache_home";
    private static final String CLASS_FIRST = "cache_class_first";
    /**
     * Prefix joined with the first-level index, e.g. position 3 gives the key
     * cache_class_second_3, so each first-level category has its own second-level cache.
     */
    private static final String CLASS_SECOND = "cache_class_second_";

    /** 缓存首页数据 */
    public static void CacheHomeData(Context context, HomeInfo info) {
        SharedUtil.putString(context, HOME, new Gson().toJson(info));
    }

    /** 获取缓存的首页数据，没有缓存为null */
    public static HomeInfo getCacheHome(Context context) {
        return new Gson().fromJson(SharedUtil.getString(context, HOME), HomeInfo.class);
    }

    /** 缓存一级分类 */
    public static void CacheClassFirst(Context context, List<Stair.StairInfo> list) {
        SharedUtil.putString(context, CLASS_FIRST, new Gson().toJson(list));
    }

    public static List<Stair.StairInfo> getCacheClassFirst(Context context) {
        // A TypeToken carries the full List element type, which a plain class literal cannot give
        // after erasure; a null stored string makes Gson return null.
        return new Gson().fromJson(SharedUtil.getString(context, CLASS_FIRST),
                new TypeToken<List<Stair.StairInfo>>() {}.getType());
    }

    /** 缓存第position个一级分类下的二级分类 */
    public static void CacheClassSecond(Context context, int position, List<Twocategory.TwocategoryInfo> list) {
        SharedUtil.putString(context, CLASS_SECOND + position, new Gson().toJson(list));
    }

    public static List<Twocategory.TwocategoryInfo> getCacheClassSecond(Context context, int position) {
        return new Gson().fromJson(SharedUtil.getString(context, CLASS_SECOND + position),
                new TypeToken<List<Twocategory.TwocategoryInfo>>() {}.getType());
    }
}
