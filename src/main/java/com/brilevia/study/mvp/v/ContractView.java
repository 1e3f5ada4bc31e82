/*
 * Window callbacks for a commit and for loading an image URL, each paired with an error callback
 * taking a message.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseWindow;

public interface ContractView extends BaseWindow{

    void commitSucceed();

    void commitError(String msg);

    void loadImage(String url);

    void loadImageError(String msg);
}
