/*
 * Renders a texture into a texture attached to a framebuffer object instead of the screen.
 * initialize creates the framebuffer, and setSurfaceSize recreates an RGBA texture of that size in
 * textureId. Each draw attaches a target texture, clears it, draws through ShaderProgram, then
 * rebinds the default framebuffer. The draw helpers differ only in the target texture and the
 * rotation value they pass.
 */
package com.qiniu.droid.shortvideo.render3;

import android.annotation.TargetApi;
import android.opengl.GLES30;

import com.qiniu.droid.shortvideo.util.GlUtils;

@TargetApi(18)
public class OffscreenFilter extends ShaderProgram {
    protected int framebufferId;
    /**
     * Owned output texture: 0 means none; it is replaced on every size change and deleted on
     * release.
     */
    protected int textureId;

    private void deleteTexture() {
        if (textureId != 0) {
            GLES30.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    /**
     * The textureId parameter is the source being sampled; targetTexture receives the output and
     * is returned so passes can be chained. Rebinding framebuffer 0 at the end sends later draws
     * back to the default surface.
     */
    public int drawToFramebuffer(int textureId, float[] textureMatrix, int targetTexture, int overrideTextureRotation) {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebufferId);
        //attach texture to the framebuffer
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, targetTexture, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        drawTextureRotated(textureId, textureMatrix, overrideTextureRotation);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return targetTexture;
    }

    public int drawOwnTextureWithMatrix(int textureId, float[] textureMatrix) {
        return drawOwnTextureRotated(textureId, textureMatrix, this.textureId);
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        super.setSurfaceSize(width, height);
        // The old texture is deleted first so repeated resizes do not keep stale textures
        // allocated.
        deleteTexture();
        createTexture(width, height);
    }

    @Override
    public void release() {
        super.release();
        if (framebufferId != 0) {
            GLES30.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        deleteTexture();
    }

    @Override
    public boolean initialize() {
        // The framebuffer is created before the program, since every draw binds its id.
        createFramebuffer();
        return super.initialize();
    }

    /**
     * -1 means no rotation override, so the MVP uniform takes the stored mvpMatrix.
     */
    public int drawOwnTextureRotated(int textureId, float[] textureMatrix, int targetTexture) {
        return drawToFramebuffer(textureId, textureMatrix, targetTexture, -1);
    }

    public int drawOwnTexture(int textureId) {
        return drawOwnTextureWithMatrix(textureId, null);
    }

    public int renderIntoOwnTexture(int textureId, float[] textureMatrix, int overrideTextureRotation) {
        return drawToFramebuffer(textureId, textureMatrix, this.textureId, overrideTextureRotation);
    }

    private void createTexture(int width, int height) {
        textureId = GlUtils.createTexture(null, width, height, GLES30.GL_RGBA);
    }

    private void createFramebuffer() {
        framebufferId = GlUtils.genFramebuffer();
    }
}
