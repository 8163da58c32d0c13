// Stand-in for the Robust hot-fix runtime (not served by any registry): the redirect that a loaded
// patch installs in an instrumented class's static field. Nothing here installs one.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
