/*
 * Static theme state. The index is read lazily from the preferences, changed by setCurrentTheme,
 * and consulted by every resolver. getThemeResId returns the day id unchanged by day; at night it
 * looks up and caches the "_night" twin. Listeners are weak references, pruned as they are read.
 * getBitmap also records the bitmaps it hands out, per group, until recycleResource drops the
 * group. The class monitor guards the theme and the bitmap groups; the id cache and the listener
 * list each have their own lock.
 */
package com.evtanix.android.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.evtanix.plat.android.HexinApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeChangeListener;

/**
 * Keeps the current theme (0 day, 1 night) and resolves resources for it. The index is kept in
 * SharedPreferences. A night resource is the day resource's name with "_night" appended, in the
 * same type and package; a resource without one is used as it is in both themes.
 */
public class ThemeManager {

    public static final int THEME_DAY = 0;
    public static final int THEME_NIGHT = 1;

    private static final String PREFS_NAME = "sp_system_property";
    private static final String KEY_THEME = "system_theme";
    private static final String NIGHT_SUFFIX = "_night";
    /** How bright network pictures are drawn at night. */
    private static final float NIGHT_DIM = 0.7f;

    /** -1 until read from the preferences. */
    private static int sCurrentTheme = -1;

    /** Day resource id -> night resource id, or the day id itself when there is no night one. */
    private static final SparseIntArray sNightResIds = new SparseIntArray();

    /** Listeners are held weakly, because activities and views register without always leaving. */
    private static final List<WeakReference<ThemeChangeListener>> sListeners =
            new ArrayList<WeakReference<ThemeChangeListener>>();

    public static synchronized int getCurrentTheme() {
        if (sCurrentTheme < 0) {
            Context context = HexinApplication.getHxApplication();
            if (context == null) {
                // Not stored yet: day, and read again once the application exists.
                return THEME_DAY;
            }
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Only a stored night value gives night; any other stored number reads as day.
            sCurrentTheme = sp.getInt(KEY_THEME, THEME_DAY) == THEME_NIGHT ? THEME_NIGHT : THEME_DAY;
        }
        return sCurrentTheme;
    }

    public static boolean isDayTheme() {
        return getCurrentTheme() == THEME_DAY;
    }

    /**
     * The script that puts the app's web pages in the current theme: they define
     * changeTheme(theme), 0 day, 1 night.
     */
    public static String getWebviewThemeFunction() {
        return "javascript:changeTheme(" + getCurrentTheme() + ")";
    }

    /**
     * Stores the theme and tells every listener. Setting the current theme again does nothing.
     */
    public static void setCurrentTheme(Context context, int theme) {
        // Any value other than 1 is treated as day, so 5 sets day.
        theme = theme == THEME_NIGHT ? THEME_NIGHT : THEME_DAY;
        synchronized (ThemeManager.class) {
            // The check and the write happen under one class lock, so of two callers both setting
            // night, only the first goes on to store and notify.
            if (theme == getCurrentTheme()) {
                return;
            }
            sCurrentTheme = theme;
        }
        if (context != null) {
            // Stored after the lock is released, and apply writes in the background. A null
            // context changes the theme for this process only, without storing it.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putInt(KEY_THEME, theme).apply();
        }
        // Listeners run on the caller's thread, after getCurrentTheme already returns the new
        // theme.
        for (ThemeChangeListener listener : getListeners()) {
            listener.notifyThemeChanged();
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, getThemeResId(context, colorRes));
    }

    public static int getDrawableRes(Context context, int drawableRes) {
        return getThemeResId(context, drawableRes);
    }

    /**
     * The id of the resource to use in the current theme for the day resource resId.
     */
    public static int getThemeResId(Context context, int resId) {
        // Id 0 and a null context pass through unchanged, so callers may hand in an optional
        // resource.
        if (resId == 0 || context == null || getCurrentTheme() == THEME_DAY) {
            return resId;
        }
        return getNightResId(context, resId);
    }

    /** The night resource of the day resource resId, or resId itself when there is none. */
    private static int getNightResId(Context context, int resId) {
        if (resId == 0 || context == null) {
            return resId;
        }
        synchronized (sNightResIds) {
            // A cached value is never 0, since the stored value is either resId or a found id, and
            // both are non-zero. So 0 marks a miss.
            int cached = sNightResIds.get(resId, 0);
            if (cached != 0) {
                return cached;
            }
            int nightId = resId;
            Resources res = context.getResources();
            try {
                // For example, a color named text_main in package p is looked up as color
                // text_main_night in p. getIdentifier gives 0 when there is none.
                int id = res.getIdentifier(res.getResourceEntryName(resId) + NIGHT_SUFFIX,
                        res.getResourceTypeName(resId), res.getResourcePackageName(resId));
                if (id != 0) {
                    nightId = id;
                }
            } catch (Resources.NotFoundException e) {
                // Not a resource of this package: used as it is.
            }
            // A miss is cached as resId itself, so a resource without a night twin is looked up
            // only once.
            sNightResIds.put(resId, nightId);
            return nightId;
        }
    }

    /**
     * The drawable resId as a bitmap, in the theme given (THEME_DAY or THEME_NIGHT; any other
     * value means the current theme). Null when the drawable cannot be loaded.
     */
    public static Bitmap getTransformedBitmap(Context context, int theme, int resId) {
        int id = resId;
        // An explicit day or night wins. For -1 the current theme decides, so a night request made
        // by day still gets the night drawable.
        if (theme == THEME_NIGHT || (theme != THEME_DAY && getCurrentTheme() == THEME_NIGHT)) {
            id = getNightResId(context, resId);
        }
        Drawable drawable = context == null ? null : ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable gives back its own bitmap rather than being drawn into a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colours, report -1. The floor of 1 gives a
        // 1x1 bitmap instead of making createBitmap fail.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The colour state list colorRes names, in the current theme. */
    public static android.content.res.ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, getThemeResId(context, colorRes));
    }

    /** The drawable resId as a bitmap in the current theme. */
    public static Bitmap getTransformedBitmap(Context context, int resId) {
        // -1 selects the current theme in the overload above.
        return getTransformedBitmap(context, -1, resId);
    }

    /**
     * A picture from outside the app (an icon loaded from the network) as the current theme
     * shows it: as it is by day, dimmed at night. Null stays null.
     */
    public static Bitmap getTransformedBitmap(Bitmap bitmap) {
        // By day, or for a recycled bitmap, the same object is returned. At night a new bitmap is
        // made and the source is left untouched.
        if (bitmap == null || bitmap.isRecycled() || getCurrentTheme() != THEME_NIGHT) {
            return bitmap;
        }
        Bitmap night = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.ColorMatrix dim = new android.graphics.ColorMatrix();
        dim.setScale(NIGHT_DIM, NIGHT_DIM, NIGHT_DIM, 1f);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(dim));
        new Canvas(night).drawBitmap(bitmap, 0, 0, paint);
        return night;
    }

    public static void addThemeChangeListener(ThemeChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            for (WeakReference<ThemeChangeListener> ref : sListeners) {
                // Compares by identity, so the same object registers only once.
                if (ref.get() == listener) {
                    return;
                }
            }
            sListeners.add(new WeakReference<ThemeChangeListener>(listener));
        }
    }

    public static void removeThemeChangeListener(ThemeChangeListener listener) {
        synchronized (sListeners) {
            // Walks backwards so that removing index i does not shift entries still to be visited.
            // Collected entries are dropped on the way.
            for (int i = sListeners.size() - 1; i >= 0; i--) {
                ThemeChangeListener l = sListeners.get(i).get();
                if (l == null || l == listener) {
                    sListeners.remove(i);
                }
            }
        }
    }

    /**
     * A copy of the live listeners, so a listener may add or remove listeners while being told.
     */
    private static List<ThemeChangeListener> getListeners() {
        List<ThemeChangeListener> result = new ArrayList<ThemeChangeListener>();
        synchronized (sListeners) {
            // Walks backwards again so removal is possible; inserting at 0 restores registration
            // order in the result.
            for (int i = sListeners.size() - 1; i >= 0; i--) {
                ThemeChangeListener l = sListeners.get(i).get();
                if (l == null) {
                    sListeners.remove(i);
                } else {
                    result.add(0, l);
                }
            }
        }
        return result;
    }

    /** Pictures handed out by getBitmap, by the group that releases them. */
    private static final android.util.SparseArray<java.util.List<Bitmap>> sBitmapGroups = new android.util.SparseArray<>();

    /** The drawable resId as a bitmap in the current theme, kept in group until recycleResource(group). */
    public static synchronized Bitmap getBitmap(Context context, int group, int resId) {
        // A null bitmap is returned without being recorded.
        Bitmap bitmap = getTransformedBitmap(context, resId);
        if (bitmap != null) {
            java.util.List<Bitmap> list = sBitmapGroups.get(group);
            if (list == null) {
                list = new java.util.ArrayList<>();
                sBitmapGroups.put(group, list);
            }
            // The same bitmap requested twice is added twice.
            list.add(bitmap);
        }
        return bitmap;
    }

    /** Forgets the pictures of the group (the screen that asked for them is gone). */
    public static synchronized void recycleResource(int group) {
        // Only the references are dropped; the bitmaps are not recycled here.
        sBitmapGroups.remove(group);
    }
}
