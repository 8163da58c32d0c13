/*
 * Empty FileProvider subclass; all file-sharing behaviour is inherited unchanged.
 */
package com.calmetra.tools;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
