/*
 * View contract with no methods of its own; it reuses BaseView with String results.
 */
package com.brilevia.study.mvp.v;

import com.brilevia.study.base.BaseView;

public interface CommitExamView extends BaseView<String> {
}
