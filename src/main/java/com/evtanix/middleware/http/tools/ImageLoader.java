/*
 * Describes one image download through chained setters: url, file extension, save path, tag,
 * priority and cache flag. The loader itself is handed to CallServer.loadImage. create works out
 * the extension from the url. download first fills in a default save path under the shared cache
 * directory when none is set. It then reports completion to the given listener twice: once with
 * the file path and once with a file Uri made from it.
 */
package com.evtanix.middleware.http.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.middleware.http.CallServer;

import java.io.File;

import unnamed.AppContextHolder;
import unnamed.ImageQueue;
import unnamed.UrlUtils;

public class ImageLoader {

    public String url;

    public String extension;

    public ImageQueue.Listener downloadListener;

    public Object tag;

    public int priority;

    public Boolean useCache;

    public String savePath;

    /**
     * Shared by every loader. It starts as the app's cache directory when the class loads, and
     * setCachePath replaces it for all later downloads.
     */
    public static String cachePath = AppContextHolder.getContext().getCacheDir().getAbsolutePath();

    /**
     * Unlike create, this constructor does not resolve the extension.
     */
    public ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader create(String url) {

        return new ImageLoader(url).resolveExtension();
    }

    public void download(final OnImageDownFinishListener downloadListener) {

        // For example, cache directory /c, a file name n from UrlUtils.toFileName and extension
        // .jpg give /c/n.jpg. The path is stored on this loader, so later downloads reuse it.
        if (TextUtils.isEmpty(savePath)) {

            savePath = new StringBuffer(cachePath).append(File.separator)
                    .append(UrlUtils.toFileName(url)).append(extension).toString();
        }

        CallServer.loadImage(this, new ImageQueue.Listener() {
            @Override
            public void onDownFinish(String url, String path, boolean isCacheMode, Object tag) {

                if (downloadListener != null){
                    downloadListener.onDownFinish(url,path,isCacheMode,tag);
                    // Both overloads are called, path first and then the Uri, so a subclass of
                    // OnImageDownFinishListener can override whichever form it needs.
                    downloadListener.onDownFinish(url, Uri.fromFile(new File(path)),isCacheMode,tag);
                }

            }
        });

    }

    public ImageLoader setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Changes the static path for every loader. A null or empty value is rejected before anything
     * is changed.
     */
    public void setCachePath(String cachePath) {
        if (TextUtils.isEmpty(cachePath)) {
            throw new NullPointerException("cachePath can't null");
        }
        ImageLoader.cachePath = cachePath;

        File file = new File(cachePath);

        // A plain file at this path is deleted so a directory can be created there instead.
        if (file.exists() && file.isFile()){
            file.delete();
        }

        if (!file.exists()){
            file.mkdirs();
        }


    }

    /**
     * 解析后缀
     */
    public ImageLoader resolveExtension(){

        // An extension already set, by setExtension or an earlier call, is kept and is only
        // normalized below.
        if (TextUtils.isEmpty(extension)){

            try {
                // Keeps the text after the last dot of the last path segment: "…/b.jpg?x=1" gives
                // "jpg", which becomes ".jpg". A null url or a segment without a dot falls to "png".
                String segment = Uri.parse(url).getLastPathSegment();
                int dot = segment.lastIndexOf('.');
                extension = dot >= 0 ? segment.substring(dot + 1) : "png";
            }catch (Exception e){
                e.printStackTrace();
                extension = "png";
            }
        }

        // Only endings of jpg and png are normalized to a form with a leading dot. Any other
        // value, such as gif, is kept unchanged without a dot.
        if (extension.endsWith("jpg")){
            extension = ".jpg";
        } else if (extension.endsWith("png")){
            extension = ".png";
        }

        return this;
    }

    public ImageLoader setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public ImageLoader setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public ImageLoader setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ImageLoader setPriority(int priority) {
        this.priority = priority;
        return this;
    }

}
