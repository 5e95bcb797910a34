// Stand-in for the vendor's face beauty renderer (not served): it draws no beauty and hands the frame on as it is.
package com.qiniu.pili.droid.beauty;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;

public class FaceBeautyProcessor {
    private PLFaceBeautySetting setting;

    public FaceBeautyProcessor(Context context, PLFaceBeautySetting setting) {
        this.setting = setting;
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public boolean isEnabled() {
        return setting != null && setting.isEnabled();
    }

    public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
        return texId;
    }

    public void updateSetting(PLFaceBeautySetting setting) {
        this.setting = setting;
    }

    public void release() {
    }
}
