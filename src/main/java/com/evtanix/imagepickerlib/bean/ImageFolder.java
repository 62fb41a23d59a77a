/*
 * Serializable holder for an image folder's path, name, cover image and image list, with equality
 * by case-insensitive path and name.
 */
package com.evtanix.imagepickerlib.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc : 图片文件夹类
 */

public class ImageFolder implements Serializable {
    public String path;// 图片文件全路径
    public String name;// 文件名
    public ImageItem cover;// 首张图片
    public ArrayList<ImageItem> images;// 图片集

    @Override
    public boolean equals(Object o) {
        // An argument of another class lands in the catch and falls back to identity equality, so
        // it compares unequal.
        try {
            ImageFolder other = (ImageFolder) o;
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
