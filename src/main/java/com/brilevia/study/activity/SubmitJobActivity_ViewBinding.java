/*
 * Finds SubmitJobActivity's viewCommit card in the layout, stores it on the activity and sends its
 * debounced clicks to commit(). unbind() later clears the field and the listener, then hands off
 * to the base binding.
 */
package com.brilevia.study.activity;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseListActivity_ViewBinding;

public class SubmitJobActivity_ViewBinding extends BaseListActivity_ViewBinding {
    /**
     * Set to null by unbind(), so a second unbind() call is detected and rejected.
     */
    private SubmitJobActivity target;

    private View commitView;

    public SubmitJobActivity_ViewBinding(SubmitJobActivity target) {
        // Without an explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitJobActivity_ViewBinding(final SubmitJobActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout has no viewCommit; the description text only feeds that error
        // message.
        view = Utils.findRequiredView(source, R.id.viewCommit, "field 'viewCommit' and method 'commit'");
        target.viewCommit = Utils.castView(view, R.id.viewCommit, "field 'viewCommit'", CardView.class);
        // Kept so unbind() can still detach the listener after the activity field is nulled.
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        SubmitJobActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewCommit = null;

        commitView.setOnClickListener(null);
        commitView = null;

        // The base binding is released last, after this class's own views.
        super.unbind();
    }
}
