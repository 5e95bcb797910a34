/*
 * initialize loads the lookup image, uploads it as a texture, and builds the program, coordinate
 * buffers, output texture and framebuffer. drawOwnTexture then renders any input texture through
 * the table into that output texture. setSurfaceSize must come before initialize, because
 * initialize allocates the output texture at that size. All calls need the same current GL
 * context, and release can be called more than once.
 */
package com.qiniu.droid.shortvideo.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// Colour filter from a lookup image: a 512x512 picture of 8x8 tiles, each tile a 64x64 red/green slice for one
// blue level. Draws the input texture through the table into the filter's own texture.
public class ImageTextureFilter {
    private static final String TAG = "ImageTextureFilter";

    /**
     * Passes positions and texture coordinates through unchanged.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                    + "    vTexCoord = aTexCoord;\n"
                    + "}\n";

    /**
     * Blue scaled to 0..63 picks two tiles, floor and ceil, and red and green address a texel
     * inside each. The two lookups are mixed by the fraction of blue, and the input's alpha is
     * kept. For blue 0.5, 31.5 gives tile 31 at column 7, row 3 and tile 32 at column 0, row 4,
     * mixed half and half. inTile keeps samples at texel centres: r = 0 lands half a texel in, and
     * r = 1 half a texel short of the tile's edge.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uInput;\n"
                    + "uniform sampler2D uLookup;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(uInput, vTexCoord);\n"
                    + "    float blue = color.b * 63.0;\n"
                    + "    vec2 tile1;\n"
                    + "    tile1.y = floor(floor(blue) / 8.0);\n"
                    + "    tile1.x = floor(blue) - tile1.y * 8.0;\n"
                    + "    vec2 tile2;\n"
                    + "    tile2.y = floor(ceil(blue) / 8.0);\n"
                    + "    tile2.x = ceil(blue) - tile2.y * 8.0;\n"
                    + "    vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
                    + "    vec4 color1 = texture2D(uLookup, tile1 * 0.125 + inTile);\n"
                    + "    vec4 color2 = texture2D(uLookup, tile2 * 0.125 + inTile);\n"
                    + "    gl_FragColor = vec4(mix(color1, color2, fract(blue)).rgb, color.a);\n"
                    + "}\n";

    private final Context context;
    private final String path;
    private final boolean fromAssets;

    private int width;
    private int height;
    private int programId;
    private int positionLocation;
    private int texCoordLocation;
    private int inputLocation;
    private int lookupLocation;
    private int lookupTextureId;
    private int textureId;
    private int framebufferId;
    private FloatBuffer vertices;
    private FloatBuffer texCoords;

    public ImageTextureFilter(Context context, String path, boolean fromAssets) {
        this.context = context;
        this.path = path;
        this.fromAssets = fromAssets;
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return false when the lookup image can't be read or the program can't be built
     */
    public boolean initialize() {
        Bitmap lookup = loadBitmap();
        if (lookup == null) {
            Logger.FILTER.error(TAG, "no lookup image at " + path);
            return false;
        }
        lookupTextureId = GlUtils.loadTexture(lookup);
        // The bitmap isn't needed after loadTexture, so its pixel memory is freed at once.
        lookup.recycle();

        programId = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (programId == 0) {
            // release frees the lookup texture that was already made.
            release();
            return false;
        }
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoord");
        inputLocation = GLES20.glGetUniformLocation(programId, "uInput");
        lookupLocation = GLES20.glGetUniformLocation(programId, "uLookup");

        vertices = toBuffer(GlUtils.VERTEX_COORDS);
        texCoords = toBuffer(GlUtils.TEXTURE_COORDS);
        // Sized from setSurfaceSize; a later size change doesn't reach this texture.
        textureId = GlUtils.createTexture(null, width, height, GLES20.GL_RGBA);
        framebufferId = GlUtils.genFramebuffer();
        return GlUtils.checkGlError(TAG + " initialize");
    }

    /**
     * @return the filter's own texture holding the filtered picture
     */
    public int drawOwnTexture(int inputTextureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // The output texture is attached on every draw and the viewport is set to its size, so the
        // draw fills exactly that texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The input goes on texture unit 0 and the lookup on unit 1, matching the sampler values
        // set right after each bind.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
        GLES20.glUniform1i(inputLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
        GLES20.glUniform1i(lookupLocation, 1);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Unbinds unit 1, then unit 0, leaving unit 0 active and the default framebuffer bound for
        // the caller.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The same id comes back on every call, so each draw overwrites the previous picture.
        return textureId;
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != 0 || lookupTextureId != 0) {
            // Both textures are deleted in one call, and GL ignores a zero name in the list, so
            // this works when only one of them was made.
            GLES20.glDeleteTextures(2, new int[]{textureId, lookupTextureId}, 0);
            textureId = 0;
            lookupTextureId = 0;
        }
    }

    private Bitmap loadBitmap() {
        if (!fromAssets) {
            // decodeFile returns null when the file can't be decoded, which initialize reports as
            // a failure.
            return BitmapFactory.decodeFile(path);
        }
        // try-with-resources closes the asset stream, and an asset that can't be opened also gives
        // null.
        try (InputStream is = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
