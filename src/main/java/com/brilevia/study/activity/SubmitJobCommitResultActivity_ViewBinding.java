/*
 * Finds SubmitJobCommitResultActivity's four message-panel views and stores them on the activity.
 * It also sends debounced clicks on the commit, open and cancel buttons to commitLeave(),
 * openLeave() and cancelLeave(). unbind() clears those fields and listeners, then releases the
 * base binding.
 */
package com.brilevia.study.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseListActivity_ViewBinding;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;

public class SubmitJobCommitResultActivity_ViewBinding extends BaseListActivity_ViewBinding {
    /**
     * Set to null by unbind(); a second unbind() call finds it empty and throws.
     */
    private SubmitJobCommitResultActivity target;

    private View btCommitView;
    private View btOpenLeaveView;
    private View btCancelLeaveView;

    public SubmitJobCommitResultActivity_ViewBinding(SubmitJobCommitResultActivity target) {
        // Without an explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitJobCommitResultActivity_ViewBinding(final SubmitJobCommitResultActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type; the
        // description text only feeds the error message.
        target.layoutNoLeave = Utils.findRequiredViewAsType(source, R.id.layoutNoLeave, "field 'layoutNoLeave'", XUILinearLayout.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'editContent'", MultiLineEditText.class);
        target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layoutEdit, "field 'layoutEdit'", LinearLayout.class);
        target.layoutComplete = Utils.findRequiredViewAsType(source, R.id.layoutComplete, "field 'layoutComplete'", LinearLayout.class);
        // The buttons are not stored on the activity, so they are kept here for unbind() to detach
        // their listeners.
        view = Utils.findRequiredView(source, R.id.btCommit, "method 'commitLeave'");
        btCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitLeave();
            }
        });
        view = Utils.findRequiredView(source, R.id.btOpenLeave, "method 'openLeave'");
        btOpenLeaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLeave();
            }
        });
        view = Utils.findRequiredView(source, R.id.btCancelLeave, "method 'cancelLeave'");
        btCancelLeaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelLeave();
            }
        });
    }

    @Override
    public void unbind() {
        SubmitJobCommitResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled before the button listeners are removed.
        target.layoutNoLeave = null;
        target.editContent = null;
        target.layoutEdit = null;
        target.layoutComplete = null;

        btCommitView.setOnClickListener(null);
        btCommitView = null;
        btOpenLeaveView.setOnClickListener(null);
        btOpenLeaveView = null;
        btCancelLeaveView.setOnClickListener(null);
        btCancelLeaveView = null;

        // The base binding is released last, after this class's own views and listeners.
        super.unbind();
    }
}
