/*
 * Keeps one recording draft: a key, optional groups of recorder settings, and a stack of recorded
 * clips, and turns it into a JSONObject and back. toJson sends each non-null settings group
 * through its own private writer and always adds the clip array. fromJson needs the key, parses
 * only the groups whose keys are present, and each parser fills absent values with fixed defaults.
 * setCacheDir must be called before toJson whenever a watermark setting is present, because the
 * watermark writer reads the directory's absolute path. Clips are copied on the way in and out, so
 * callers never hold the internal Stack itself.
 */
package com.qiniu.droid.shortvideo.util;

import app.util.Strings;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.qiniu.pili.droid.shortvideo.core.h;

import java.io.File;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDraft {
    /**
     * The only field equals compares. fromJson reads it with getString, so a document without it
     * does not parse.
     */
    private String draftKey;
    private PLCameraSetting cameraSetting;
    private PLMicrophoneSetting microphoneSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLAudioEncodeSetting audioEncodeSetting;
    private PLWatermarkSetting watermarkSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private PLRecordSetting recordSetting;
    /**
     * Final and never replaced. setClips and getClips copy element references in and out, so the
     * bottom-to-top order is kept.
     */
    private final Stack<h> clips = new Stack<>();

    /**
     * Read only by watermarkToJson. The setter is package-private, so only code in this package
     * can supply it.
     */
    private File cacheDir;


    /**
     * Only the key is set here. Every settings field starts null, and toJson leaves out null
     * groups entirely.
     */
    public RecordDraft(@NotNull String draftKey) {
        this.draftKey = draftKey;
    }

    public String getDraftKey() {
        return draftKey;
    }

    public void setDraftKey(String draftKey) {
        this.draftKey = draftKey;
    }

    public PLCameraSetting getCameraSetting() {
        return cameraSetting;
    }

    public void setCameraSetting(PLCameraSetting mCameraSetting) {
        this.cameraSetting = mCameraSetting;
    }

    public PLMicrophoneSetting getMicrophoneSetting() {
        return microphoneSetting;
    }

    public void setMicrophoneSetting(PLMicrophoneSetting mMicrophoneSetting) {
        this.microphoneSetting = mMicrophoneSetting;
    }

    public PLVideoEncodeSetting getVideoEncodeSetting() {
        return videoEncodeSetting;
    }

    public void setVideoEncodeSetting(PLVideoEncodeSetting mVideoEncodeSetting) {
        this.videoEncodeSetting = mVideoEncodeSetting;
    }

    public PLAudioEncodeSetting getAudioEncodeSetting() {
        return audioEncodeSetting;
    }

    public void setAudioEncodeSetting(PLAudioEncodeSetting mAudioEncodeSetting) {
        this.audioEncodeSetting = mAudioEncodeSetting;
    }

    public PLWatermarkSetting getWatermarkSetting() {
        return watermarkSetting;
    }

    public void setWatermarkSetting(PLWatermarkSetting mWatermarkSetting) {
        this.watermarkSetting = mWatermarkSetting;
    }

    public PLFaceBeautySetting getFaceBeautySetting() {
        return faceBeautySetting;
    }

    public void setFaceBeautySetting(PLFaceBeautySetting mFaceBeautySetting) {
        this.faceBeautySetting = mFaceBeautySetting;
    }

    public PLRecordSetting getRecordSetting() {
        return recordSetting;
    }

    public void setRecordSetting(PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
    }

    /**
     * Clearing first makes this a replace, not an append. The given stack is not kept, so later
     * pushes on it do not reach the draft. Each element is the same object as in the argument.
     */
    public void setClips(Stack<h> clips) {
        this.clips.clear();
        this.clips.addAll(clips);
    }

    /**
     * Iterating a Stack runs from bottom to top, so pushing in that order gives a copy with the
     * same top element. Popping the returned stack leaves the draft's clips as they were.
     */
    public Stack<h> getClips() {
        Stack<h> clips = new Stack<>();
        for (h frame : this.clips) {
            clips.push(frame);
        }
        return clips;
    }

    void setCacheDir(File dir) {
        cacheDir = dir;
    }

    /**
     * Any JSONException, including one thrown inside a group writer, drops the whole object and
     * returns null instead of a partial result.
     */
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            // Written first; it is the one value fromJson cannot do without.
            json.put(Strings.StringDecoder.decode("",""), draftKey); //记录草稿编号
            // A fixed string value, the same for every draft; fromJson never reads it back.
            json.put(Strings.StringDecoder.decode("",""), Strings.StringDecoder.decode("",""));

            if (cameraSetting != null) {
                JSONObject cameraJson = cameraToJson(cameraSetting);
                json.put(Strings.StringDecoder.decode("",""), cameraJson);
            }
            if (microphoneSetting != null) {
                JSONObject microphoneJson = microphoneToJson(microphoneSetting);
                json.put(Strings.StringDecoder.decode("",""), microphoneJson);
            }
            if (videoEncodeSetting != null) {
                JSONObject videoEncodeJson = videoEncodeToJson(videoEncodeSetting);
                json.put(Strings.StringDecoder.decode("",""), videoEncodeJson);
            }
            if (audioEncodeSetting != null) {
                JSONObject audioEncodeJson = audioEncodeToJson(audioEncodeSetting);
                json.put(Strings.StringDecoder.decode("",""), audioEncodeJson);
            }
            if (faceBeautySetting != null) {
                JSONObject faceBeautyJson = faceBeautyToJson(faceBeautySetting);
                json.put(Strings.StringDecoder.decode("",""), faceBeautyJson);
            }
            if (recordSetting != null) {
                JSONObject recordJson = recordToJson(recordSetting);
                json.put(Strings.StringDecoder.decode("",""), recordJson);
            }
            if (watermarkSetting != null) {
                JSONObject watermarkJson = watermarkToJson(watermarkSetting, cacheDir);
                json.put(Strings.StringDecoder.decode("",""), watermarkJson);
            }
            // Written even when there are no clips, which gives an empty array.
            JSONArray clipsJson = clipsToJson(clips);
            json.put(Strings.StringDecoder.decode("",""), clipsJson);
        } catch (JSONException e) {
            // Logs before printing the stack trace; the caller only sees the null return.
            Logger.DEFAULT.error(Strings.StringDecoder.decode("",""),Strings.StringDecoder.decode("",""));
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * 由 json 对象构造草稿对象
     *
     * @param context 上下文
     * @param videoDraftJson 草稿 json 对象
     *
     * @return 解析失败时返回 null
     */
    public static RecordDraft fromJson(Context context, JSONObject videoDraftJson) {
        // Only JSONException is caught. An enum name that a parser's valueOf does not know raises
        // IllegalArgumentException, and that goes on to the caller instead of producing null.
        try {
            // getString throws when the key is absent, so the key is the one required entry.
            RecordDraft draft = new RecordDraft(videoDraftJson.getString(Strings.StringDecoder.decode("","")));

            // A present value that is not an object makes getJSONObject throw, so the whole draft
            // comes back null rather than skipping the group.
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject cameraJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLCameraSetting cameraSetting = parseCameraSetting(cameraJson);
                draft.setCameraSetting(cameraSetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject microphoneJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLMicrophoneSetting microphoneSetting = parseMicrophoneSetting(microphoneJson);
                draft.setMicrophoneSetting(microphoneSetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject videoEncodeJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                // The only parser that needs the Context, because the PLVideoEncodeSetting
                // constructor takes it.
                PLVideoEncodeSetting videoEncodeSetting = parseVideoEncodeSetting(context,videoEncodeJson);
                draft.setVideoEncodeSetting(videoEncodeSetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject audioEncodeJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLAudioEncodeSetting audioEncodeSetting = parseAudioEncodeSetting(audioEncodeJson);
                draft.setAudioEncodeSetting(audioEncodeSetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject faceBeautyJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLFaceBeautySetting faceBeautySetting = parseFaceBeautySetting(faceBeautyJson);
                draft.setFaceBeautySetting(faceBeautySetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject recordJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLRecordSetting recordSetting = parseRecordSetting(recordJson);
                draft.setRecordSetting(recordSetting);
            }
            if (videoDraftJson.has(Strings.StringDecoder.decode("",""))) {
                JSONObject watermarkJson = videoDraftJson.getJSONObject(Strings.StringDecoder.decode("",""));
                PLWatermarkSetting watermarkSetting = parseWatermarkSetting(watermarkJson);
                draft.setWatermarkSetting(watermarkSetting);
            }

            if (videoDraftJson.has(Strings.StringDecoder.decode("","")))
            {
                // optJSONArray yields null for a value that is not an array; parseClips turns null
                // into an empty stack.
                JSONArray clipsJsonArray = videoDraftJson.optJSONArray(Strings.StringDecoder.decode("",""));
                draft.setClips(parseClips(clipsJsonArray));
            }
            return draft;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Drafts are equal when their keys match, whatever their settings and clips.
        RecordDraft draft = (RecordDraft) obj;
        return draft.getDraftKey().equals(draftKey);
    }

    /**
     * Enums are stored by name() so parseCameraSetting can restore them with valueOf. Renaming a
     * constant would make drafts saved before the rename fail to load.
     */
    private JSONObject cameraToJson(PLCameraSetting setting) throws JSONException {
        JSONObject cameraJson = new JSONObject();
        cameraJson.put(Strings.StringDecoder.decode("",""), setting.getCameraId().name()); //存储前后置摄像头配置
        cameraJson.put(Strings.StringDecoder.decode("",""), setting.getCameraPreviewSizeRatio().name());
        cameraJson.put(Strings.StringDecoder.decode("",""), setting.getCameraPreviewSizeLevel().name());
        return cameraJson;
    }

    /**
     * When a value is absent, the defaults are the back camera, a 16:9 ratio and the 480P preview
     * level.
     */
    private static PLCameraSetting parseCameraSetting(JSONObject json) {
        PLCameraSetting cameraSetting = new PLCameraSetting();
        String cameraId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.name(); //读取前后置摄像头配置
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.valueOf(json.optString(Strings.StringDecoder.decode("",""), cameraId)));

        String ratio = PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9.name();
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.valueOf(json.optString(Strings.StringDecoder.decode("",""), ratio)));

        String level = PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P.name();
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.valueOf(json.optString(Strings.StringDecoder.decode("",""), level)));

        return cameraSetting;
    }

    /**
     * Source, rate, channel and format are stored as the raw int constants the setting holds.
     */
    private JSONObject microphoneToJson(PLMicrophoneSetting setting) throws JSONException {
        JSONObject microphoneJson = new JSONObject();
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.getAudioSource());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.getSampleRate());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.getChannelConfig());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.getAudioFormat());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.isBluetoothSCOEnabled());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.isAudioPtsOptimizeEnabled());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.isNSEnabled());
        microphoneJson.put(Strings.StringDecoder.decode("",""), setting.isAECEnabled());
        return microphoneJson;
    }

    /**
     * When a value is absent, the defaults are MIC, 44100 Hz, mono input, 16-bit PCM, SCO off, PTS
     * optimisation on, and noise suppression and echo cancellation off.
     */
    private static PLMicrophoneSetting parseMicrophoneSetting(JSONObject json) {
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setAudioSource(json.optInt(Strings.StringDecoder.decode("",""), MediaRecorder.AudioSource.MIC));
        microphoneSetting.setSampleRate(json.optInt(Strings.StringDecoder.decode("",""), 44100));
        microphoneSetting.setChannelConfig(json.optInt(Strings.StringDecoder.decode("",""), AudioFormat.CHANNEL_IN_MONO));
        microphoneSetting.setAudioFormat(json.optInt(Strings.StringDecoder.decode("",""), AudioFormat.ENCODING_PCM_16BIT));
        microphoneSetting.setBluetoothSCOEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), false));
        microphoneSetting.setPtsOptimizeEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), true));
        microphoneSetting.setNSEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), false));
        microphoneSetting.setAECEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), false));

        return microphoneSetting;
    }

    /**
     * Enum-typed values are stored by name() to pair with the valueOf calls in
     * parseVideoEncodeSetting. Width and height are stored separately and recombined there.
     */
    private JSONObject videoEncodeToJson(PLVideoEncodeSetting setting) throws JSONException {
        JSONObject videoEncodeJson = new JSONObject();
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getVideoEncodingWidth());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getVideoEncodingHeight());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getVideoEncodingFps());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getEncodingBitrate());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getIFrameInterval());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getBitrateMode().name());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getProfileMode().name());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getEncodingSizeLevel().name());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.isHWCodecEnabled());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getRotationInMetadata());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.IsConstFrameRateEnabled());
        videoEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getDisplayMode());

        return videoEncodeJson;
    }

    /**
     * When a value is absent, the defaults are 30 fps, 1000 * 1000 = 1,000,000 bps, an I-frame
     * interval of 30, QUALITY_PRIORITY, BASELINE, 480P_1, hardware codec on, rotation 0, constant
     * frame rate off and FIT.
     */
    private static PLVideoEncodeSetting parseVideoEncodeSetting(Context context, JSONObject json) {
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(context);
        // Width comes before height in the call. A missing dimension becomes 0, so a group with
        // neither gives a preferred size of 0 x 0.
        videoEncodeSetting.setPreferredEncodingSize(json.optInt(Strings.StringDecoder.decode("",""), 0), json.optInt(Strings.StringDecoder.decode("",""), 0));
        videoEncodeSetting.setEncodingFps(json.optInt(Strings.StringDecoder.decode("",""), 30));
        videoEncodeSetting.setEncodingBitrate(json.optInt(Strings.StringDecoder.decode("",""), 1000 * 1000));
        videoEncodeSetting.setIFrameInterval(json.optInt(Strings.StringDecoder.decode("",""), 30));

        String bitrateMode = PLVideoEncodeSetting.BitrateMode.QUALITY_PRIORITY.name();
        videoEncodeSetting.setEncodingBitrateMode(PLVideoEncodeSetting.BitrateMode.valueOf(json.optString(Strings.StringDecoder.decode("",""), bitrateMode)));

        String profileMode = PLVideoEncodeSetting.ProfileMode.BASELINE.name();
        videoEncodeSetting.setProfileMode(PLVideoEncodeSetting.ProfileMode.valueOf(json.optString(Strings.StringDecoder.decode("",""), profileMode)));

        String encodeSizeLevel = PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1.name();
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.valueOf(json.optString(Strings.StringDecoder.decode("",""), encodeSizeLevel)));
        videoEncodeSetting.setHWCodecEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), true));
        videoEncodeSetting.setRotationInMetadata(json.optInt(Strings.StringDecoder.decode("",""), 0));
        videoEncodeSetting.setConstFrameRateEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), false));

        String displayMode = PLDisplayMode.FIT.name();
        videoEncodeSetting.setDisplayMode(PLDisplayMode.valueOf(json.optString(Strings.StringDecoder.decode("",""), displayMode)));
        return videoEncodeSetting;
    }

    /**
     * Four plain values; parseAudioEncodeSetting reads them back with optInt and optBoolean.
     */
    private JSONObject audioEncodeToJson(PLAudioEncodeSetting setting) throws JSONException {
        JSONObject audioEncodeJson = new JSONObject();
        audioEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getSamplerate());
        audioEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getChannels());
        audioEncodeJson.put(Strings.StringDecoder.decode("",""), setting.getBitrate());
        audioEncodeJson.put(Strings.StringDecoder.decode("",""), setting.isHWCodecEnabled());

        return audioEncodeJson;
    }

    /**
     * When a value is absent, the defaults are 44100 sample rate, 1 channel, a bitrate of 44100
     * and hardware codec on.
     */
    private static PLAudioEncodeSetting parseAudioEncodeSetting(JSONObject json) {
        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setSampleRate(json.optInt(Strings.StringDecoder.decode("",""), 44100));
        audioEncodeSetting.setChannels(json.optInt(Strings.StringDecoder.decode("",""), 1));
        audioEncodeSetting.setBitrate(json.optInt(Strings.StringDecoder.decode("",""), 44100));
        audioEncodeSetting.setHWCodecEnabled(json.optBoolean(Strings.StringDecoder.decode("",""), true));

        return audioEncodeSetting;
    }


    /**
     * The enabled flag is stored apart from the three levels because the parser gives it to
     * setEnable, not the constructor.
     */
    private JSONObject faceBeautyToJson(PLFaceBeautySetting setting) throws JSONException {
        JSONObject faceBeautyJson = new JSONObject();
        faceBeautyJson.put(Strings.StringDecoder.decode("",""), setting.isEnabled());
        faceBeautyJson.put(Strings.StringDecoder.decode("",""), setting.getBeautyLevel());
        faceBeautyJson.put(Strings.StringDecoder.decode("",""), setting.getWhiten());
        faceBeautyJson.put(Strings.StringDecoder.decode("",""), setting.getRedden());

        return faceBeautyJson;
    }

    private static PLFaceBeautySetting parseFaceBeautySetting(JSONObject json) {
        // optDouble with no fallback gives NaN for a missing level, and the float cast keeps it
        // NaN. The three levels are passed by position, so their order must follow the
        // constructor's parameters.
        PLFaceBeautySetting faceBeautySetting = new PLFaceBeautySetting(
                (float) json.optDouble(Strings.StringDecoder.decode("","")),
                (float) json.optDouble(Strings.StringDecoder.decode("","")),
                (float) json.optDouble(Strings.StringDecoder.decode("","")));
        // Enabled is on unless the stored flag says otherwise.
        faceBeautySetting.setEnable(json.optBoolean(Strings.StringDecoder.decode("",""), true));
        return faceBeautySetting;
    }

    /**
     * The two paths are stored as strings so the parser can hand them back to the setting
     * unchanged.
     */
    private JSONObject recordToJson(PLRecordSetting setting) throws JSONException {
        JSONObject recordJson = new JSONObject();
        recordJson.put(Strings.StringDecoder.decode("",""), setting.getMaxRecordDuration());
        recordJson.put(Strings.StringDecoder.decode("",""), setting.getVideoCacheDir());
        recordJson.put(Strings.StringDecoder.decode("",""), setting.getVideoFilepath());
        recordJson.put(Strings.StringDecoder.decode("",""), setting.getDisplayMode());
        recordJson.put(Strings.StringDecoder.decode("",""), setting.IsRecordSpeedVariable());

        return recordJson;
    }

    /**
     * When a value is absent, the defaults are a 10000 maximum duration, FULL display mode and
     * speed variation off. Here the display-mode default is FULL, while parseVideoEncodeSetting
     * uses FIT.
     */
    private static PLRecordSetting parseRecordSetting(JSONObject json) {
        PLRecordSetting setting = new PLRecordSetting();
        setting.setMaxRecordDuration(json.optInt(Strings.StringDecoder.decode("",""), 10000));
        // Neither path has an explicit fallback, so optString supplies its own default.
        setting.setVideoCacheDir(json.optString(Strings.StringDecoder.decode("","")));
        setting.setVideoFilepath(json.optString(Strings.StringDecoder.decode("","")));

        String displayMode = PLDisplayMode.FULL.name();
        setting.setDisplayMode(PLDisplayMode.valueOf(json.optString(Strings.StringDecoder.decode("",""), displayMode)));

        setting.setRecordSpeedVariable(json.optBoolean(Strings.StringDecoder.decode("",""), false));

        return setting;
    }


    /**
     * The bitmap itself is not stored. What gets written is the resource id, cacheDir's absolute
     * path, and the placement, size and alpha numbers.
     */
    private JSONObject watermarkToJson(PLWatermarkSetting setting, File cacheDir) throws JSONException {
        JSONObject watermarkJson = new JSONObject();
        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getResourceId());
        watermarkJson.put(Strings.StringDecoder.decode("",""), cacheDir.getAbsolutePath());

        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getX());
        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getY());
        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getWidth());
        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getHeight());
        watermarkJson.put(Strings.StringDecoder.decode("",""), setting.getAlpha());

        return watermarkJson;
    }

    /**
     * When a value is absent, the defaults are resource id 0, zero size and position, and alpha
     * 255.
     */
    private static PLWatermarkSetting parseWatermarkSetting(JSONObject json) {
        PLWatermarkSetting setting = new PLWatermarkSetting();
        setting.setResourceId(json.optInt(Strings.StringDecoder.decode("",""), 0));
        // decodeFile returns null for a path it cannot decode, and that null goes straight to
        // setBitmap.
        setting.setBitmap(BitmapFactory.decodeFile(json.optString(Strings.StringDecoder.decode("",""), "")));
        // Size is set before position. Each pair is read in its own order, and any missing number
        // becomes 0.
        setting.setSize((float) json.optDouble(Strings.StringDecoder.decode("",""), 0), (float) json.optDouble(Strings.StringDecoder.decode("",""), 0));
        setting.setPosition((float) json.optDouble(Strings.StringDecoder.decode("",""), 0), (float) json.optDouble(Strings.StringDecoder.decode("",""), 0));
        setting.setAlpha(json.optInt(Strings.StringDecoder.decode("",""), 255));
        return setting;
    }

    /**
     * A null array gives an empty stack. Array element 0 is pushed first and ends at the bottom,
     * which mirrors the bottom-to-top order clipsToJson writes.
     */
    private static Stack<h> parseClips(JSONArray clipsArray) throws JSONException {
        Stack<h> stack = new Stack<>();
        if (clipsArray != null)
        {
            for (int i = 0; i < clipsArray.length(); i++) {
                // An element that is not an object makes getJSONObject throw, and fromJson then
                // returns null for the whole draft.
                JSONObject jsonObject = clipsArray.getJSONObject(i);
                // Seven values are passed to the constructor by position. Missing ones become 0 or
                // the optString default, so each key must match the accessor clipsToJson writes
                // under it.
                stack.push(new h(jsonObject.optString(Strings.StringDecoder.decode("","")),
                        jsonObject.optInt(Strings.StringDecoder.decode("","")),
                        jsonObject.optInt(Strings.StringDecoder.decode("","")),
                        jsonObject.optLong(Strings.StringDecoder.decode("","")),
                        jsonObject.optLong(Strings.StringDecoder.decode("","")),
                        jsonObject.optInt(Strings.StringDecoder.decode("","")),
                        jsonObject.optInt(Strings.StringDecoder.decode("",""))
                ));
            }
        }
        return stack;
    }

    /**
     * Walks the stack from bottom to top and writes one object per clip, using seven accessor
     * values. Changing a key here without changing parseClips breaks the round trip.
     */
    private JSONArray clipsToJson(Stack<h> stack) throws JSONException {
        JSONArray array = new JSONArray();
        for (h frame : stack) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.e());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.d());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.i());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.g());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.f());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.c());
            jsonObject.put(Strings.StringDecoder.decode("",""), frame.h());
            array.put(jsonObject);
        }
        return array;
    }
}
