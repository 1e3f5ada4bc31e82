/*
 * Shows a full-screen popup listing area entries, each row binding an area name and its code from
 * the given list. The constructor builds the adapter before calling init(), which inflates the
 * layout, configures the window and attaches the adapter, so listView exists once the object is
 * built. Callers read the tapped row back through getItem().
 */
package com.brilevia.study.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilevia.study.R;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.utils.MyAdapter;

import java.util.List;

public class AreaCodeWindow extends PopupWindow {

    private  Context context;

    private  View view;

    private ListView listView;

    private MyAdapter<AreaCodeBean.AreaCode> areaCodeMyAdapter;

    /**
     * Kept only when setOnItemClickListener runs before listView exists; init() then attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public AreaCodeWindow(Context context, List<AreaCodeBean.AreaCode> list) {
        super(context);

        this.context = context;

        areaCodeMyAdapter = new MyAdapter<AreaCodeBean.AreaCode>(R.layout.item_area_code, list) {
            @Override
            public void bindView(ViewHolder holder, AreaCodeBean.AreaCode obj) {

                holder.setText(R.id.tvArea, obj.area).setText(R.id.tvCode, obj.code);

            }
        };
        init();
    }

    public void init() {
        view = View.inflate(context, R.layout.window_area_code, null);
        // A touch reaching the root view dismisses the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        setContentView(view);
        /* 设置弹出窗口的宽 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗口的高 */
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key input such as Back, and outside-touchable lets
        // touches outside it close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        listView = view.findViewById(R.id.listView);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        listView.setAdapter(areaCodeMyAdapter);
    }

    /**
     * position is a row index into the list given to the constructor.
     */
    public AreaCodeBean.AreaCode getItem(int position) {
        return areaCodeMyAdapter.getItem(position);
    }

    /**
     * Once construction has finished, listView is set, so the listener is attached directly.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        } else {
            this.itemClickListener = itemClickListener;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
