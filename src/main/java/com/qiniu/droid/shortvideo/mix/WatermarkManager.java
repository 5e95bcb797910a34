/*
 * Holds per-frame video effects (an image-based filter, a model-driven DualVideoFilter, timed gif
 * watermarks and image watermarks) and draws them onto a texture in renderFrameAt in that order,
 * ending with one image watermark per output. Most setters only store a Runnable in pendingTasks
 * under a key, so a newer call with the same key replaces one that has not yet run; renderFrameAt
 * runs the queued tasks before drawing. setPrimaryWatermark and setSecondaryWatermark build or
 * update their filters at once, on the calling thread. Filters take their size when they are
 * built, so setViewSize should come first.
 */
package com.qiniu.droid.shortvideo.mix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiniu.droid.shortvideo.render3.BitmapFilter;
import com.qiniu.droid.shortvideo.render3.DualVideoFilter;
import com.qiniu.droid.shortvideo.render3.GifWatermarkFilter;
import com.qiniu.droid.shortvideo.texture.ImageTextureFilter;
import com.qiniu.droid.shortvideo.util.Logger;
import app.util.StringDecoder;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLGifWatermarkSetting;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.qiniu.pili.droid.shortvideo.core.QosManager;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WatermarkManager {

    private Context context;

    /**
     * First effect applied in renderFrameAt. The setFilter task builds it; it stays null when no
     * path is set or when its initialize fails.
     */
    private ImageTextureFilter assetFilter;

    /**
     * While this is present, its getWidth2 and getHeight2 replace the view size for every image
     * watermark built or resized, since those watermarks draw over its output.
     */
    private DualVideoFilter modelRenderer;

    /**
     * Image watermark built from the setting passed to setImageWatermark.
     */
    private BitmapFilter imageFilter;

    /**
     * Image watermark used for the primary output.
     */
    private BitmapFilter primaryFilter;

    /**
     * Watermark used instead of imageFilter when renderFrameAt draws for the secondary output
     * (updateMainFb false).
     */
    private BitmapFilter secondaryFilter;

    /**
     * Keyed by the setting object, so PLGifWatermarkSetting's equals and hashCode decide what
     * counts as the same gif. It stays null until an add or set task runs, and release nulls it
     * again.
     */
    private ConcurrentHashMap<PLGifWatermarkSetting, GifWatermarkFilter> gifWatermarks;

    /**
     * Records the source kind from the last setFilter task that had a non-null path.
     */
    private boolean fromAssets = true;

    private String filterPath;

    /**
     * True once setViewSize has run; release resets it.
     */
    private boolean sizeConfigured = false;

    private String modelPath;
    private String modelConfigPath;
    private PLWatermarkSetting watermarkSetting;
    /**
     * Copies made with fromSetting. The setters compare their bitmap reference and resource id
     * with the incoming setting to decide whether the filter must be rebuilt.
     */
    private PLWatermarkSetting primarySetting;
    private PLWatermarkSetting secondarySetting;
    // Whether gif watermarks are also drawn for the secondary output.
    private boolean forceGifs = true;
    private int viewWidth;
    private int viewHeight;

    /**
     * Volatile because setters write it and renderFrameAt reads it, possibly from different
     * threads.
     */
    private volatile boolean useFixedTimestamp;

    /**
     * Holds one pending task per key. put replaces a task with the same key that has not yet run,
     * so only the latest change of each kind lasts until the next frame.
     */
    private ConcurrentHashMap<String, Runnable> pendingTasks = new ConcurrentHashMap<>();

    public WatermarkManager(Context context) {
        this.context = context;
        QosManager.a(context).a(QosManager.KeyPoint.filter_init);
    }

    /**
     * Each release helper frees its filter and clears the matching path or setting, which is what
     * hasWatermark and the getters read.
     */
    private void releaseModel() {
        if (modelRenderer != null) {
            modelRenderer.release();
            modelRenderer = null;
        }

        modelPath = null;
        modelConfigPath = null;
    }

    private void releaseSecondaryFilter() {
        if (secondaryFilter != null) {
            secondaryFilter.release();
            secondaryFilter = null;
        }

        secondarySetting = null;
    }

    private void releasePrimaryFilter() {
        if (primaryFilter != null) {
            primaryFilter.release();
            primaryFilter = null;
        }

        primarySetting = null;
    }

    private void releaseImageFilter() {
        if (imageFilter != null) {
            imageFilter.release();
            imageFilter = null;
        }

        watermarkSetting = null;
    }

    private void releaseAssetFilter() {
        if (assetFilter != null) {
            assetFilter.release();
            assetFilter = null;
        }

        filterPath = null;
    }

    /**
     * Nulls the map after releasing every filter. A later add or set task then starts a fresh map,
     * while update and remove tasks do nothing.
     */
    private void releaseGifWatermarks() {
        if (gifWatermarks == null) {
            return;
        }

        for (PLGifWatermarkSetting gifSetting : gifWatermarks.keySet()) {
            GifWatermarkFilter filter = gifWatermarks.get(gifSetting);
            filter.release();
        }

        gifWatermarks.clear();
        gifWatermarks = null;
    }

    public String getModelPath() {
        return modelPath;
    }

    public String getModelConfigPath() {
        return modelConfigPath;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public PLWatermarkSetting getWatermarkSetting() {
        return watermarkSetting;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public boolean isSizeConfigured() {
        return sizeConfigured;
    }

    /**
     * Only the filter path, the model path, the shared image watermark setting and a non-empty gif
     * map count; primary and secondary watermarks do not.
     */
    public boolean hasWatermark() {
        if (filterPath != null || modelPath != null || watermarkSetting != null ||
                (gifWatermarks != null && !gifWatermarks.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live key view of the map rather than a copy, or null while no map exists.
     */
    public Set<PLGifWatermarkSetting> getGifWatermarkSettings() {
        return gifWatermarks == null ? null : gifWatermarks.keySet();
    }

    /**
     * Applied at once, not queued, and a null setting removes the primary watermark. A new filter
     * is built when none exists or when the bitmap reference or resource id differs. Otherwise
     * alpha, offset and scale are reapplied in place, and the surface is resized only if the
     * target size changed. With a 720x1280 view, no model and the same bitmap, only the parameters
     * change; once a model reporting 1080x1920 is loaded, sizeChanged becomes true.
     */
    public void setPrimaryWatermark(final PLWatermarkSetting setting) {
        if (setting == null) {
            releasePrimaryFilter();
            return;
        }

        // Filter not created yet.
        boolean needCreateFilter = primaryFilter == null || primarySetting == null;
        // Check if need to regenerate the filter.
        boolean needCreateBitmap = needCreateFilter
                || primarySetting.getBitmap() != setting.getBitmap()
                || primarySetting.getResourceId() != setting.getResourceId();
        // The target size is the model renderer's when one is loaded, because this watermark draws
        // on top of the model's output.
        int width = modelRenderer != null ? modelRenderer.getWidth2() : viewWidth;
        int height = modelRenderer != null ? modelRenderer.getHeight2() : viewHeight;
        boolean sizeChanged = !needCreateFilter
                && (primaryFilter.getWidth2() != width
                || primaryFilter.getHeight2() != height);
        if (needCreateBitmap) {
            releasePrimaryFilter();
            primaryFilter = createWatermarkFilter(setting);
            primarySetting = PLWatermarkSetting.fromSetting(setting);
        } else {
            applyWatermarkParams(primaryFilter, setting, sizeChanged, width, height);
        }
    }

    /**
     * Lists a decoded asset folder and returns one PLBuiltinFilter per file. Each is named after
     * its file, with an asset path made by wrapping the file name in a decoded prefix and suffix.
     * An empty folder gives an empty array; a null listing gives null, and so does an IOException,
     * after it is logged.
     */
    public PLBuiltinFilter[] getBuiltinFilters() {
        String folder = StringDecoder.decode("", "");
        try {
            String[] fileNames = context.getAssets().list(folder);
            if (fileNames != null) {
                PLBuiltinFilter[] filters = new PLBuiltinFilter[fileNames.length];
                for (int i = 0; i < fileNames.length; i++) {
                    filters[i] = new PLBuiltinFilter();
                    filters[i].setName(fileNames[i]);
                    filters[i].setAssetFilePath(StringDecoder.decode("", "") + fileNames[i] + StringDecoder.decode("", ""));
                }
                return filters;
            }
        } catch (IOException e) {
            String msg = StringDecoder.decode("", "") + e.getMessage();
            Logger.DECODER.error(StringDecoder.decode("", ""), msg);
        }
        return null;
    }

    /**
     * Follows the same rules as setPrimaryWatermark, for the watermark drawn when updateMainFb is
     * false.
     */
    public void setSecondaryWatermark(PLWatermarkSetting setting) {
        if (setting == null) {
            releaseSecondaryFilter();
            return;
        }

        // Filter not created yet.
        boolean createFilter = secondaryFilter == null || secondarySetting == null;
        // Check if need to regenerate the filter.
        boolean createBitmap = createFilter
                || secondarySetting.getBitmap() != setting.getBitmap()
                || secondarySetting.getResourceId() != setting.getResourceId();
        int width = modelRenderer != null ? modelRenderer.getWidth2() : viewWidth;
        int height = modelRenderer != null ? modelRenderer.getHeight2() : viewHeight;
        boolean updateSize = !createFilter
                && (secondaryFilter.getWidth2() != width
                || secondaryFilter.getHeight2() != height);
        if (createBitmap) {
            releaseSecondaryFilter();
            secondaryFilter = createWatermarkFilter(setting);
            secondarySetting = PLWatermarkSetting.fromSetting(setting);
        } else {
            applyWatermarkParams(secondaryFilter, setting, updateSize, width, height);
        }
    }

    /**
     * When false, gif watermarks are drawn only for the primary output.
     */
    public void setForceGifs(boolean forceGifs) {
        this.forceGifs = forceGifs;
    }

    /**
     * Queued. The task always releases the current filter first, so a null path clears it. Asset
     * paths are wrapped in a decoded prefix and suffix before loading. If initialize fails, the
     * filter is dropped, but filterPath and fromAssets keep their new values.
     */
    public void setFilter(final String path, final boolean assets) {
        Runnable filterTask = new Runnable() {
            @Override
            public void run() {
                releaseAssetFilter();

                if (path != null) {
                    filterPath = path;
                    fromAssets = assets;
                    if (fromAssets) {
                        assetFilter = new ImageTextureFilter(context,
                                StringDecoder.decode("", "") + path + StringDecoder.decode("", ""),
                                true);
                    } else {
                        assetFilter = new ImageTextureFilter(context, path, false);
                    }

                    assetFilter.setSurfaceSize(viewWidth, viewHeight);
                    if (!assetFilter.initialize()) {
                        Logger.DECODER.error(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        assetFilter = null;
                    }
                }
            }
        };
        pendingTasks.put(StringDecoder.decode("", ""), filterTask);
    }

    /**
     * Resets useFixedTimestamp at once, then queues the model change. The task drops the old
     * model; if either path is null, nothing replaces it, and a failed prepare releases the new
     * model and clears both paths. width and height size the model's surface, while prepare gets
     * the current view size.
     */
    public void setModel(final String path, final String configPath,
                         final int width, final int height) {
        useFixedTimestamp = false;
        Runnable modelTask = new Runnable() {
            @Override
            public void run() {
                releaseModel();

                if (path == null || configPath == null) {
                    return;
                }
                modelPath = path;
                modelConfigPath = configPath;
                modelRenderer = new DualVideoFilter(modelPath, modelConfigPath);
                modelRenderer.setSurfaceSize(width, height);
                if (!modelRenderer.prepare(viewWidth, viewHeight)) {
                    releaseModel();
                }
            }
        };
        pendingTasks.put(StringDecoder.decode("", ""), modelTask);

        // When changing the model, update the watermark size accordingly, unless a newer watermark is waiting.
        if (!pendingTasks.containsKey(StringDecoder.decode("", ""))) {
            // Reads watermarkSetting on the calling thread, where it holds the setting from the
            // last image watermark task that ran. The requeued task rebuilds that watermark from
            // the model or view size current when it runs.
            setImageWatermark(watermarkSetting);
        }
    }

    /**
     * When true, the secondary path passes -1 instead of the frame timestamp to
     * modelRenderer.getFrame; setModel resets it to false.
     */
    public void setUseFixedTimestamp(boolean useFixedTimestamp) {
        this.useFixedTimestamp = useFixedTimestamp;
    }

    /**
     * Queued, and a null setting only clears the shared watermark. The filter takes the model or
     * view size current when the task runs.
     */
    public void setImageWatermark(final PLWatermarkSetting watermark) {
        Runnable waterTask = new Runnable() {
            @Override
            public void run() {
                releaseImageFilter();

                if (watermark != null) {
                    watermarkSetting = watermark;
                    imageFilter = createWatermarkFilter(watermark);
                }
            }
        };
        pendingTasks.put(StringDecoder.decode("", ""), waterTask);
    }

    /**
     * The key is a decoded prefix plus the setting's hash code, so repeated updates of one setting
     * before a frame keep only the last. The task acts only if the setting is already in the map,
     * and then replaces its filter with one rebuilt from the setting's current fields.
     */
    public void updateGifWatermark(final PLGifWatermarkSetting setting) {
        if (setting == null) {
            Logger.DECODER.warn(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }

        String updateTaskKey = StringDecoder.decode("", "") + setting.hashCode();
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (gifWatermarks != null && gifWatermarks.containsKey(setting)) {
                    GifWatermarkFilter filter = gifWatermarks.remove(setting);
                    if (filter != null) {
                        filter.release();
                    }

                    GifWatermarkFilter gifWatermarkFilter = new GifWatermarkFilter(setting);
                    gifWatermarkFilter.setSurfaceSize(viewWidth, viewHeight);
                    gifWatermarkFilter.initialize();
                    gifWatermarks.put(setting, gifWatermarkFilter);
                }
            }
        };
        pendingTasks.put(updateTaskKey, updateTask);
    }

    /**
     * Queued. The task releases and removes the setting's filter, and does nothing if the setting
     * is absent.
     */
    public void removeGifWatermark(final PLGifWatermarkSetting setting) {
        if (setting == null) {
            Logger.DECODER.warn(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }

        String removeTaskKey = StringDecoder.decode("", "") + setting.hashCode();
        Runnable removeTask = new Runnable() {
            @Override
            public void run() {
                if (gifWatermarks != null && gifWatermarks.containsKey(setting)) {
                    GifWatermarkFilter filter = gifWatermarks.remove(setting);
                    if (filter != null) {
                        filter.release();
                    }
                }
            }
        };
        pendingTasks.put(removeTaskKey, removeTask);
    }

    /**
     * Queued. The task creates the map on first use and ignores a setting that is already present,
     * keeping its existing filter.
     */
    public void addGifWatermark(final PLGifWatermarkSetting setting) {
        if (setting == null) {
            Logger.DECODER.warn(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }

        String addTaskKey = StringDecoder.decode("", "") + setting.hashCode();
        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                if (gifWatermarks == null) {
                    gifWatermarks = new ConcurrentHashMap<>();
                }

                if (!gifWatermarks.containsKey(setting)) {
                    GifWatermarkFilter gifWatermarkFilter = new GifWatermarkFilter(setting);
                    gifWatermarkFilter.setSurfaceSize(viewWidth, viewHeight);
                    gifWatermarkFilter.initialize();
                    gifWatermarks.put(setting, gifWatermarkFilter);
                }
            }
        };
        pendingTasks.put(addTaskKey, addTask);
    }

    /**
     * Queued replacement of every gif: old filters are released, then one new filter is built per
     * setting, so an empty set clears them all, while a null set is ignored. The caller's set is
     * read when the task runs, not when this method is called.
     */
    public void setGifWatermarks(final Set<PLGifWatermarkSetting> settings) {
        if (settings == null) {
            return;
        }

        String setTaskKey = StringDecoder.decode("", "");
        Runnable setTask = new Runnable() {
            @Override
            public void run() {
                if (gifWatermarks == null) {
                    gifWatermarks = new ConcurrentHashMap<>();
                }
                for (GifWatermarkFilter old : gifWatermarks.values()) {
                    old.release();
                }
                gifWatermarks.clear();

                for (PLGifWatermarkSetting gifSetting : settings) {
                    GifWatermarkFilter filter = new GifWatermarkFilter(gifSetting);
                    filter.setSurfaceSize(viewWidth, viewHeight);
                    filter.initialize();
                    gifWatermarks.put(gifSetting, filter);
                }
            }
        };
        pendingTasks.put(setTaskKey, setTask);
    }

    /**
     * Updates an existing watermark in place. reset receives updateSize before the new values are
     * set, and refresh comes last so they take effect. Alpha from 0 to 255 becomes an intensity
     * from 0 to 1; for example, 128 gives about 0.502.
     */
    private void applyWatermarkParams(BitmapFilter filter, PLWatermarkSetting setting,
                                      boolean updateSize, int width, int height) {
        filter.reset(updateSize);
        filter.setIntensity(setting.getAlpha() / 255.0f);
        filter.setOffset(setting.getX(), setting.getY());
        // Scale only when an explicit size is given.
        if (setting.getWidth() > 0 && setting.getHeight() > 0) {
            filter.setScale2(setting.getWidth(), setting.getHeight());
        }
        if (updateSize) {
            filter.setSurfaceSize(width, height);
        }
        filter.refresh();
    }

    /**
     * Uses the setting's bitmap, and decodes its resource id only when the bitmap is null. Alpha
     * 255 gives full intensity 1.0. The surface takes the model renderer's size when a model is
     * loaded, otherwise the view size.
     */
    private BitmapFilter createWatermarkFilter(PLWatermarkSetting watermark) {
        BitmapFilter filter;
        Bitmap bitmap = watermark.getBitmap();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), watermark.getResourceId());
        }
        filter = new BitmapFilter(bitmap);
        filter.setIntensity(watermark.getAlpha() / 255.0f);
        filter.setOffset(watermark.getX(), watermark.getY());
        // Scale only when an explicit size is given.
        if (watermark.getWidth() > 0 && watermark.getHeight() > 0) {
            filter.setScale2(watermark.getWidth(), watermark.getHeight());
        }
        int width = modelRenderer != null ? modelRenderer.getWidth2() : viewWidth;
        int height = modelRenderer != null ? modelRenderer.getHeight2() : viewHeight;
        filter.setSurfaceSize(width, height);
        filter.initialize();
        return filter;
    }

    /**
     * Draws for the primary output at timestamp 0, so only gifs whose window includes 0 ms appear.
     */
    public int renderFrame(int texId) {
        return renderFrame(texId, 0, true);
    }

    /**
     * Render a video frame at the given time.
     *
     * @param texId        the input texture
     * @param timestampUs  current frame's timestamp in microseconds
     * @param updateMainFb whether to draw for the primary output
     * @return the output texture
     */
    public int renderFrame(int texId,
                           long timestampUs,
                           boolean updateMainFb) {
        // A globalTimestamp of 0 matters only when updateMainFb is false.
        return renderFrameAt(texId, timestampUs, updateMainFb, 0L);
    }

    /**
     * Runs the pending setting changes, then draws all effects onto the texture.
     *
     * @param texId           the input texture
     * @param timestampUs     current frame's timestamp in microseconds
     * @param updateMainFb    whether to draw for the primary output
     * @param globalTimestamp timestamp in milliseconds that decides gif visibility for the secondary output
     * @return the output texture
     */
    public int renderFrameAt(int texId, long timestampUs, boolean updateMainFb, long globalTimestamp) {
        if (!pendingTasks.isEmpty()) {
            // Tasks under different keys run in ConcurrentHashMap iteration order, which does not
            // follow the order in which the setters were called.
            for (Map.Entry<String, Runnable> runnableEntry : pendingTasks.entrySet()) {
                // A task queued under the same key meanwhile stays for the next frame
                pendingTasks.remove(runnableEntry.getKey(), runnableEntry.getValue());
                if (runnableEntry.getValue() != null) {
                    runnableEntry.getValue().run();
                }
            }
        }

        int inputTex = texId;
        // The image-based filter works on the raw frame, so overlays drawn after it are not
        // filtered.
        if (assetFilter != null) {
            inputTex = assetFilter.drawOwnTexture(inputTex);
        }

        if (gifWatermarks != null && !gifWatermarks.isEmpty() && (updateMainFb || forceGifs)) {
            for (PLGifWatermarkSetting setting : gifWatermarks.keySet()) {
                // Visibility uses the frame time in milliseconds for the primary output (2,500,000
                // µs gives 2500 ms) and globalTimestamp for the secondary output. The gif frame
                // drawn always follows the frame timestamp.
                boolean isActive = isGifActive(setting, updateMainFb ? timestampUs / 1000 : globalTimestamp);
                if (isActive) {
                    inputTex = gifWatermarks.get(setting).drawFrame(inputTex, timestampUs / 1000);
                }
            }
        }

        if (modelRenderer != null) {
            // The primary output uses getFrameAt with the frame timestamp; the secondary output
            // uses getFrame, with -1 when useFixedTimestamp is set.
            if (updateMainFb) {
                inputTex = modelRenderer.getFrameAt(inputTex, timestampUs);
            } else {
                long t = useFixedTimestamp ? -1 : timestampUs;
                inputTex = modelRenderer.getFrame(inputTex, t);
            }
        }

        // Each output gets at most one image watermark, and its own primary or secondary watermark
        // takes precedence over the shared imageFilter.
        if (updateMainFb) {
            if (primaryFilter != null) {
                inputTex = primaryFilter.draw(inputTex);
            } else if (imageFilter != null) {
                // Fall back to the shared image watermark.
                inputTex = imageFilter.draw(inputTex);
            }
        } else {
            if (secondaryFilter != null) {
                inputTex = secondaryFilter.draw(inputTex);
            } else if (imageFilter != null) {
                inputTex = imageFilter.draw(inputTex);
            }
        }

        return inputTex;
    }

    /**
     * Both ends are inclusive: with a start of 1000 ms and a duration of 2000 ms, the gif shows
     * from 1000 through 3000 ms.
     */
    private boolean isGifActive(PLGifWatermarkSetting setting, long timestampMs) {
        return timestampMs >= setting.getStartTimeMs()
                && timestampMs <= setting.getStartTimeMs() + setting.getDurationMs();
    }

    /**
     * The new size applies only to filters built afterwards and to the size check in
     * setPrimaryWatermark and setSecondaryWatermark; existing asset, gif and model filters keep
     * their size.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.sizeConfigured = true;
    }

    /**
     * Frees every filter and clears paths, settings and view size. forceGifs, fromAssets and
     * useFixedTimestamp are kept. pendingTasks is not cleared, so tasks queued earlier still run
     * on the next renderFrameAt.
     */
    public void release() {
        releaseAssetFilter();
        releaseModel();
        releaseImageFilter();
        releaseSecondaryFilter();
        releasePrimaryFilter();
        releaseGifWatermarks();
        viewWidth = 0;
        viewHeight = 0;
        sizeConfigured = false;
    }
}
