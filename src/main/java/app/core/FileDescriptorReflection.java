/*
 * Looks up FileDescriptor's declared getInt$ method once, when the class loads, and keeps it for
 * reflective calls. INSTANCE holds the single object created eagerly.
 */
package app.core;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

public final class FileDescriptorReflection {
    public final Method getIntMethod;
    public static FileDescriptorReflection INSTANCE;

    static {
        new FileDescriptorReflection();
    }

    public FileDescriptorReflection() {
        try {
            FileDescriptorReflection.INSTANCE = this;
            // If the method is absent, NoSuchMethodException escapes the static initializer. The
            // first use of the class then fails with ExceptionInInitializerError.
            getIntMethod = FileDescriptor.class.getDeclaredMethod("getInt$");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
