/*
 * Full-screen popup listing area codes, with each row showing the area and its code. The
 * constructor builds the adapter from the given list and then calls init, which inflates the
 * window and attaches the adapter. Touching the root view dismisses the popup. Callers register an
 * item click listener and read the chosen entry with getItem, using the clicked position.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilevia.study.R;
import com.brilevia.study.mvp.m.AreaCodeBean;
import com.brilevia.study.utils.MyAdapter;

import java.util.List;

public class AreaCodeWindow extends PopupWindow {
    private View view;
    private ListView listView;
    private Context context;
    private MyAdapter<AreaCodeBean.AreaCode> areaCodeMyAdapter;

    public AreaCodeWindow(Context context,List<AreaCodeBean.AreaCode> list) {
        super(context);
        this.context = context;
        // The adapter wraps the caller's list, and each row shows area in tvArea and code in
        // tvCode.
        areaCodeMyAdapter=new MyAdapter<AreaCodeBean.AreaCode>(R.layout.item_area_code,list) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, AreaCodeBean.AreaCode obj) {
                holder.setText(R.id.tvArea,obj.area).setText(R.id.tvCode,obj.code);
            }
        };
        // Because init runs inside the constructor, listView has already been looked up before any
        // caller can reach setOnItemClickListener.
        init();
    }

    public void init() {
        view = View.inflate(context, R.layout.window_area_code, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed, so the popup is dismissed and the
                // event still carries on as normal.
                return false;
            }
        });
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key input, so the back key can close it.
        this.setFocusable(true);
        setOutsideTouchable(true);
        listView = view.findViewById(R.id.listView);
        // When init runs from the constructor no listener has been stored yet; this branch takes
        // effect only if init is called again after a listener was saved.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        listView.setAdapter(areaCodeMyAdapter);
    }
    public AreaCodeBean.AreaCode getItem(int index){
        // The index is a position in the list given to the constructor, which matches the position
        // passed to the item click listener.
        return areaCodeMyAdapter.getItem(index);
    }

    AdapterView.OnItemClickListener itemClickListener;

    /**
     * The listener is attached straight away when the list view exists; otherwise it is kept in
     * itemClickListener for init to attach.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            this.itemClickListener = onItemClickListener;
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
