package com.lanbetro.tv.Carcam.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loader options.
 */
public class ImageOptionUtils {

    /** The placeholder while loading and on failure; nothing cached. */
    public static DisplayImageOptions getNoCacheOption(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(false).cacheOnDisk(false).build();
    }

    /** No loading placeholder, the picture at its original size; the fallback on failure. */
    public static DisplayImageOptions getf1OptionNoLoadandOril(int fallback) {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(fallback).showImageOnFail(fallback)
                .cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
    }
}
