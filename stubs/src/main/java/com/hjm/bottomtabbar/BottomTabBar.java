/* Stand-in for BottomTabBar's BottomTabBar (the library is not served): a view holding a fragment container above a row of tabs (icon over text), built in code; tapping a tab shows its fragment and hides the others through the FragmentManager, the selected tab in the change colour with its selected icon. */
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {
    /**
     * Id of the fragment container, the same in every instance so that fragments the
     * FragmentManager restores after the activity is recreated find their container again.
     */
    private static final int CONTAINER_ID = 0x00fffff0;
    private static final String TAG_PREFIX = "BottomTabBar:";

    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int selected = -1;
    private int imgWidth;
    private int imgHeight;
    private float fontSize = 12;
    private int selectedColor = 0xFF3F51B5;
    private int unselectedColor = 0xFF999999;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imgWidth = imgHeight = dp(24);
        FrameLayout container = new FrameLayout(context);
        container.setId(CONTAINER_ID);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Starts a new set of tabs whose fragments this manager shows. */
    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        tabs.clear();
        tabRow.removeAllViews();
        selected = -1;
        return this;
    }

    /** Icon size in dp. */
    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = dp(width);
        imgHeight = dp(height);
        return this;
    }

    /** Text size in sp. */
    public BottomTabBar setFontSize(float size) {
        fontSize = size;
        return this;
    }

    public BottomTabBar setChangeColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        return this;
    }

    /** Adds a tab; the first one added is selected. */
    public BottomTabBar addTabItem(String name, int selectedIcon, int unselectedIcon, Class<? extends Fragment> fragmentClass) {
        final Tab tab = new Tab();
        tab.index = tabs.size();
        tab.selectedIcon = selectedIcon;
        tab.unselectedIcon = unselectedIcon;
        tab.fragmentClass = fragmentClass;

        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(5), 0, dp(5));
        tab.icon = new ImageView(getContext());
        item.addView(tab.icon, new LayoutParams(imgWidth, imgHeight));
        tab.text = new TextView(getContext());
        tab.text.setText(name);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(2);
        item.addView(tab.text, textParams);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.index);
            }
        });
        tabRow.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        paint(tab, false);
        if (selected < 0) {
            select(0);
        }
        return this;
    }

    /** Shows the fragment of this tab (made on first use) and hides the other tabs' fragments. */
    private void select(int index) {
        if (index == selected) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Tab tab : tabs) {
            if (tab.fragment == null) {
                // a fragment the manager restored after the activity was recreated
                tab.fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + tab.index);
            }
            if (tab.index == index) {
                if (tab.fragment == null) {
                    tab.fragment = fragmentManager.getFragmentFactory()
                            .instantiate(getContext().getClassLoader(), tab.fragmentClass.getName());
                    transaction.add(CONTAINER_ID, tab.fragment, TAG_PREFIX + tab.index);
                } else {
                    transaction.show(tab.fragment);
                }
            } else if (tab.fragment != null) {
                transaction.hide(tab.fragment);
            }
            paint(tab, tab.index == index);
        }
        transaction.commit();
        selected = index;
    }

    private void paint(Tab tab, boolean isSelected) {
        tab.icon.setImageResource(isSelected ? tab.selectedIcon : tab.unselectedIcon);
        tab.text.setTextColor(isSelected ? selectedColor : unselectedColor);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private static class Tab {
        int index;
        int selectedIcon;
        int unselectedIcon;
        Class<? extends Fragment> fragmentClass;
        Fragment fragment;
        ImageView icon;
        TextView text;
    }
}
