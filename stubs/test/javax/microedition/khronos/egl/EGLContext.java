/*
 * Stand-in for Android's EGL entry point, part of the GL renderer stand-in (see GameHost). It comes
 * ahead of android-all on the test class path, since the real one needs native code that
 * Robolectric does not have. getEGL() answers as a display with one GLES 2 config would.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
                if (method.getName().equals("eglGetError")) return EGL10.EGL_SUCCESS;
                if (method.getReturnType() == boolean.class) return true;
                if (method.getReturnType() == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
