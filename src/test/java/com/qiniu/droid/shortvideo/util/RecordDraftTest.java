/*
 * Builds a record draft from default camera, microphone, encode, beauty and record settings plus
 * one clip, and serialises it with toJson. It then restores a draft with the static fromJson,
 * which builds fresh setting objects from a JSON object. fromJson takes a Context, as
 * PLVideoEncodeSetting is built from one here too.
 */
package com.qiniu.droid.shortvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.core.h;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDraftTest {

    /**
     * The JSON keys are hidden strings, which all come out as the same name here, so a saved draft keeps only its
     * last entry and can't be read back whole. What is checked: a full draft is written, an empty section reads
     * back as each setting's defaults, and a draft without its key is a JSON error.
     */
    @Test
    public void draftIsWrittenAndSectionsReadBackWithDefaults() throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        RecordDraft draft = new RecordDraft("draft-1");
        draft.setCameraSetting(new PLCameraSetting());
        draft.setMicrophoneSetting(new PLMicrophoneSetting());
        // PLVideoEncodeSetting is the only setting here whose constructor takes a Context.
        draft.setVideoEncodeSetting(new PLVideoEncodeSetting(context));
        draft.setAudioEncodeSetting(new PLAudioEncodeSetting());
        // The beauty levels 0.5, 0.3 and 0.2 go straight to the constructor and are not read back.
        draft.setFaceBeautySetting(new PLFaceBeautySetting(0.5f, 0.3f, 0.2f));
        draft.setRecordSetting(new PLRecordSetting());
        Stack<h> clips = new Stack<>();
        // One clip is enough for toJson to walk the clip stack; its values are not read back.
        clips.push(new h("clip.mp4", 1, 2, 3L, 4L, 5, 6));
        draft.setClips(clips);
        // Only a non-null result is asserted for the written draft.
        assertNotNull(draft.toJson());

        // fromJson finds its section but no fields in it, so each setting keeps its constructor
        // defaults: back camera, 44100 Hz, 30 fps and so on.
        RecordDraft restored = RecordDraft.fromJson(context, new JSONObject().put("", new JSONObject()));
        assertEquals(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK, restored.getCameraSetting().getCameraId());
        assertEquals(44100, restored.getMicrophoneSetting().getSampleRate());
        assertTrue(restored.getMicrophoneSetting().isAudioPtsOptimizeEnabled());
        assertEquals(30, restored.getVideoEncodeSetting().getVideoEncodingFps());
        // The two display modes default differently, FIT for encoding and FULL for recording, so
        // mixing up the two sections would fail one of these lines.
        assertEquals(PLDisplayMode.FIT, restored.getVideoEncodeSetting().getDisplayMode());
        assertEquals(PLDisplayMode.FULL, restored.getRecordSetting().getDisplayMode());
        // Watermark alpha defaults to 255, fully opaque.
        assertEquals(255, restored.getWatermarkSetting().getAlpha());
        // Clips restore as an empty collection, not null.
        assertTrue(restored.getClips().isEmpty());

        // With its section absent, fromJson returns null instead of passing the JSON error on.
        assertNull(RecordDraft.fromJson(context, new JSONObject()));
    }
}
