/*
 * Empty window contract that only inherits the methods of BaseWindow.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface VideoOpenView extends BaseWindow {

}
