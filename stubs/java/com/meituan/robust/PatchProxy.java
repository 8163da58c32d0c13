// Stand-in for the Robust hot-fix runtime: asks a class's redirect whether a patch replaces a method.
// With no redirect installed (always, here) the original method body runs.
package com.meituan.robust;

public class PatchProxy {
    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodId(isStatic, methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodId(isStatic, methodNumber), args);
    }

    private static String methodId(boolean isStatic, int methodNumber) {
        return (isStatic ? "static:" : "") + methodNumber;
    }
}
