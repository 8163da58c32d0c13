package com.calmetra;

import com.calmetra.app.CrashHandler;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Robolectric runner whose sandbox rewrites app.CrashHandler's call of System.exit into a call of {@link Exit#exit}, which
 * notes the status and ends the calling thread with an {@link Exit.Called} instead of ending the test JVM. The app's
 * code stays as it is; only its loading in this sandbox differs (as Robolectric already does for System.nanoTime etc.).
 */
public class ExitInterceptingRunner extends RobolectricTestRunner {

    public ExitInterceptingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new Exit());
        return interceptors;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedClass(CrashHandler.class.getName())
                .build();
    }

    /** Loaded again inside the sandbox (by name), so the test reads the statuses noted there. */
    public static class Exit extends Interceptor {
        public static final List<Integer> statuses = new ArrayList<>();

        public Exit() {
            super(new MethodRef("java.lang.System", "exit"));
        }

        public static void exit(int status) {
            synchronized (statuses) {
                statuses.add(status);
            }
            throw new Called(status);
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(Exit.class, "exit", MethodType.methodType(void.class, int.class));
        }

        public static class Called extends RuntimeException {
            Called(int status) {
                super("System.exit(" + status + ")");
            }
        }
    }
}
