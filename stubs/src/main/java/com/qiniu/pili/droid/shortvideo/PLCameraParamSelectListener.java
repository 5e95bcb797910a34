// Stand-in for the short-video SDK's camera parameter listener (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;

import java.util.List;

public interface PLCameraParamSelectListener {

    int[] onPreviewFpsSelected(List<int[]> fpsRanges);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);

    String onFocusModeSelected(List<String> focusModes);
}
