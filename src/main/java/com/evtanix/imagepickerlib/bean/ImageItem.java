/*
 * Serializable record of one image's path, size, name, dimensions, MIME type, add time and
 * compressed path; two items are equal when their paths match ignoring case and their add times
 * match.
 */
package com.evtanix.imagepickerlib.bean;

import java.io.Serializable;

/**
 * desc : 图片类
 */

public class ImageItem implements Serializable {
    public String path;//图片的路径
    public long size;//图片的大小
    public String name;//图片的名字
    public int width;//图片的宽度
    public int height;//图片的高度
    public String mimeType;//图片的类型
    public long addTime;//图片的创建时间
    public String compressPath;// 压缩后的路径

    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            // Example: the same path with add time 100 on one item and 200 on the other compares
            // unequal.
            return path.equalsIgnoreCase(other.path) && addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
