/*
 * Builds a tabbed pager of course categories. bindView asks the presenter for categories, and
 * loadCate turns each category into a LanguageFragment page. loadError then puts a system-course
 * page first and attaches a new adapter. The fragments and titles lists back that adapter by
 * position and must stay the same length, since getItem reads one and getCount the other. fm is
 * set when the adapter is built, so a second loadCate reuses it to remove the previous pages.
 */
package com.brilevia.study.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.brilevia.study.R;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.mvp.m.CateData;
import com.brilevia.study.mvp.p.HttpClassPresenter;
import com.brilevia.study.mvp.v.HttpClassView;
import com.brilevia.study.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 课程分类标签页
 */
public class HttpClassFragment extends BaseFragment<HttpClassPresenter> implements HttpClassView {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private FragmentManager fm;
    private SystemClassFragment systemClassFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public void bindView() {
        // Requests categories only when at most two pages exist, as on first bind, when the list
        // is empty.
        if (fragments==null||fragments.size()<=2) {
            p.loadCate();
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void loadCate(List<CateData> list) {
        // Before rebuilding, titles are emptied and the adapter is notified, so the pager sees
        // zero pages while the old fragments are removed.
        if (adapter!=null) {
            tab.removeAllTabs();

            titles.clear();
            adapter.notifyDataSetChanged();
        }

        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            // Runs the removals now rather than later; otherwise the new adapter could find the
            // old fragments under the same position tags and reuse them.
            fm.executePendingTransactions();
            fragments.clear();
        }

        for (int i = 0; i < list.size(); i++) {
            LanguageFragment languageFragment = LanguageFragment.newInstance(list.get(i).getId());
            fragments.add(languageFragment);
        }
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getTitle());
            tab.addTab(tab.newTab().setText(list.get(i).getTitle()),0);
        }
        // Example: categories A, B and C give fragments [system, A, B, C] and titles in the same
        // order, four pages in all.
        loadError();
    }

    @Override
    public void loadError() {
        systemClassFragment = new SystemClassFragment();
        fragments.add(0,systemClassFragment);
        titles.add(0,"系统课");
        tab.addTab(tab.newTab().setText("系统课"),0);

        viewPage.setAdapter(adapter=new FragmentPagerAdapter(fm=getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the tabs
        // shown follow the order of titles.
        tab.setupWithViewPager(viewPage);
    }
}
