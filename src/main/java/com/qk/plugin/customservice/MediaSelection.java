/*
 * Pairs a list of picked media items with one path string; both public fields keep exactly the
 * references passed in.
 */
package com.qk.plugin.customservice;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MediaSelection {
    public List<LocalMedia> mediaList;
    public String path;

    public MediaSelection(List<LocalMedia> result, String path){
        this.mediaList = result;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
