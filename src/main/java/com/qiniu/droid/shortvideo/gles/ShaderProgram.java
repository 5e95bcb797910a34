/*
 * Wraps a GLES 2.0 program built from vertex and fragment source strings. build must run with a
 * current GL context and before use or any location lookup; until then programId stays -1 and
 * those calls throw. -1 marks each unset handle, so release can run more than once and deletes
 * only what exists.
 */
package com.qiniu.droid.shortvideo.gles;

import android.opengl.GLES20;

import app.util.StringDecoder;
import com.qiniu.pili.droid.shortvideo.gl.texread.GlUtil;

public class ShaderProgram {

    private String vertexSource;
    private String fragmentSource;
    private int programId = -1;
    private int vertexShader = -1;
    private int fragmentShader = -1;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public int getAttribLocation(String name) {
        if (programId == -1) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        int location = GLES20.glGetAttribLocation(programId, name);
        // glGetAttribLocation returns -1 for names absent from or optimized out of the shader, so
        // a missing attribute fails here instead of at draw time.
        if (location < 0) {
            throw new RuntimeException(StringDecoder.decode("", "") + name + StringDecoder.decode("", ""));
        }

        return location;
    }

    public void build() {
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Linking needs both shader ids, so the two compiles come first; a failed compile throws
        // and leaves programId at -1.
        programId = linkProgram();
    }

    public void release() {
        if (vertexShader != -1) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = -1;
        }
        if (fragmentShader != -1) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = -1;
        }
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    public void use() {
        if (programId == -1) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        GLES20.glUseProgram(programId);
        GlUtil.checkGlError(StringDecoder.decode("", ""));
    }

    public int getUniformLocation(String name) {
        if (programId == -1) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        int location = GLES20.glGetUniformLocation(programId, name);
        if (location < 0) {
            throw new RuntimeException(StringDecoder.decode("", "") + name + StringDecoder.decode("", ""));
        }

        return location;
    }

    private int compileShader(int shaderType, String source) {
        // Starts as GL_FALSE so a query that writes nothing still counts as failure.
        int[] result = new int[]{GLES20.GL_FALSE};

        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);
        if (result[0] != GLES20.GL_TRUE) {
            // The exception message is the driver's compile log for this shader.
            throw new RuntimeException(GLES20.glGetShaderInfoLog(shader));
        }

        GlUtil.checkGlError(StringDecoder.decode("", ""));

        return shader;
    }

    private int linkProgram() {
        int program = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure, unlike the -1 this class uses as its own unset
        // marker.
        if (program == 0) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] result = new int[]{GLES20.GL_FALSE};
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, result, 0);
        if (result[0] != GLES20.GL_TRUE) {
            // Link errors, such as varyings that differ between the two shaders, come back in the
            // program info log.
            throw new RuntimeException(GLES20.glGetProgramInfoLog(program));
        }

        GlUtil.checkGlError(StringDecoder.decode("", ""));

        return program;
    }

    public void unuse() {
        // Program 0 removes any program from the current rendering state.
        GLES20.glUseProgram(0);
    }
}
