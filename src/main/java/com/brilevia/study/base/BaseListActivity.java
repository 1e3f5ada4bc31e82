/*
 * Base screen for a pull-to-refresh list. bindView wires a SmartRefreshLayout and a RecyclerView
 * from layout_list, and builds an adapter that hands layout choice, row binding and view-type
 * choice back to the subclass's getItemLayoutId, bindData and getItemViewType. Results arrive
 * through the BaseView callbacks loadSucceed and loadError. Each closes any refresh or load-more
 * still running, then calls hideView. hideView shows the shared empty-state view when the adapter
 * has no items, and the list otherwise. bindView must run before either callback, because both use
 * srl and adapter.
 */
package com.brilevia.study.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<P extends BasePresenter, T> extends BaseActivity<P>
        implements BaseView<List<T>>, OnRefreshLoadMoreListener, RecyclerViewHolder.OnItemClickListener<T> {

    @BindView(R.id.layout)
    RelativeLayout listParentView;

    protected SmartRefreshLayout srl;
    protected RecyclerView listView;
    protected View errorView;


    protected MyBaseRecyclerAdapter<T> adapter;

    /**
     * Backing list given to the adapter when it is built; loadSucceed passes new data to
     * adapter.refresh and adapter.loadMore, not to this field.
     */
    private List<T> list = new ArrayList<>();

    protected abstract void bindData(MyViewHolder holder, int position, T data);

    protected abstract int getItemLayoutId(int position);


    /**
     * Inflates the empty-state view on the first call only and reuses it after that, so later
     * calls just change the text of the view bindView already added to listParentView. The layout
     * must contain a TextView with id tvContent.
     */
    public View getLoadErrorView(String message) {
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.layout_list_load_error, null);
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView errorText = errorView.findViewById(R.id.tvContent);
        errorText.setText(message);
        return errorView;
    }

    /**
     * Returning -1 means no custom type, and the adapter then uses its own getItemViewType. Any
     * other value picks the type for that position; for example, returning 2 for position 0 makes
     * the adapter report type 2 there.
     */
    public int getItemViewType(int position) {
        return -1;
    }

    @Override
    public void bindView() {
        listView = findViewById(R.id.recyclerView);
        srl = findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        // The title comes from the "title" string extra of the intent that started this activity.
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        titleLayout.setAddBack(true);
        // This anonymous adapter forwards layout, binding and type lookups to the activity, so
        // subclasses implement them as plain methods.
        adapter = new MyBaseRecyclerAdapter<T>(list) {
            @Override
            protected int getItemLayoutId(int position) {
                return BaseListActivity.this.getItemLayoutId(position);
            }

            @Override
            protected void bindData(MyViewHolder holder, int position, T data) {
                BaseListActivity.this.bindData(holder, position, data);
            }

            @Override
            public int getItemViewType(int position) {
                if (BaseListActivity.this.getItemViewType(position) != -1) {
                    return BaseListActivity.this.getItemViewType(position);
                }
                return super.getItemViewType(position);
            }
        };
        adapter.setOnItemClickListener(this);
        listView.setLayoutManager(getLayoutManager());
        listView.setAdapter(adapter);
        // Added as one more child of listParentView and hidden until hideView finds the adapter
        // empty.
        errorView = getLoadErrorView("暂无数据");
        listParentView.addView(errorView);
        errorView.setVisibility(View.GONE);
    }


    public int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * Override to use a grid or another layout manager; bindView applies whatever this returns.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }


    /**
     * Only closes whichever of load-more or refresh is running. The adapter keeps its current
     * items, so the empty view appears only if it already had none.
     */
    @Override
    public void loadError(String err) {
        if (srl.isLoading()) {
            srl.finishLoadMore();
        }
        if (srl.isRefreshing()) {
            srl.finishRefresh();
        }
        hideView();
    }

    /**
     * Data reaches the adapter only while srl reports a load in progress: loadMore receives it
     * during a load-more and refresh receives it during a refresh. If neither is running, the data
     * is not applied.
     */
    @Override
    public void loadSucceed(List<T> data) {
        if (srl.isLoading()) {
            srl.finishLoadMore();
            adapter.loadMore(data);
        }
        if (srl.isRefreshing()) {
            srl.finishRefresh();
            adapter.refresh(data);
        }
        hideView();
    }

    public List<T> getData() {
        return adapter.getData();
    }

    /**
     * Walks every child of listParentView, not just the list, so any other child view is hidden
     * together with the list when the adapter is empty. A null or zero-size adapter list counts as
     * empty.
     */
    private void hideView() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            for (int i = 0; i < listParentView.getChildCount(); i++) {
                View view = listParentView.getChildAt(i);
                if (view != errorView) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (int i = 0; i < listParentView.getChildCount(); i++) {
                View view = listParentView.getChildAt(i);
                if (view != errorView) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
