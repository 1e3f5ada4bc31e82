/*
 * Jzvd media backend that passes construction and prepare straight through to JZMediaSystem.
 */
package com.brilevia.study.view;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class MyMediaSystem extends JZMediaSystem {
    public MyMediaSystem(Jzvd jzvd) {
        super(jzvd);

    }
    @Override
    public void prepare() {
        super.prepare();

    }


}
