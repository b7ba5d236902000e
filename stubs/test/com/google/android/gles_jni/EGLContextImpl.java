/*
 * Stand-in for Android's EGL context, part of the GL renderer stand-in (see GameHost): it only
 * holds its handle, as EGL10.EGL_NO_CONTEXT needs one without native code.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
