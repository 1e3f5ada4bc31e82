/*
 * Shows a swipeable gallery of images, one page per non-empty URL. start() packs the URL list and
 * a starting position into an Intent and launches through ActivityAnimationHelper from the tapped
 * ImageView. bindView() reads those extras, drops empty URLs, builds one PhotoFragment per
 * remaining URL and hands them to the ViewPager. It then jumps to the starting page and keeps an
 * "n/total" title in step with the selected page. The counter appears only when more than one
 * image is left.
 */
package com.brilevia.study.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brilevia.study.R;
import com.brilevia.study.base.BaseActivity;
import com.brilevia.study.fragment.PhotoFragment;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.view.TitleLayout;
import com.brilevia.study.view.anim.ActivityAnimationHelper;
import com.xuexiang.xui.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片查看器
 */
public class ImageBrowseActivity extends BaseActivity {

    /**
     * Extra key for the starting position. The URL list travels under the literal key "data", so
     * start() and bindView() must agree on both keys.
     */
    public static final String INDEX = "index";
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Kept in step with urls: each URL that survives the filter adds exactly one fragment, so
     * pager position i shows urls.get(i).
     */
    private List<PhotoFragment> fragments = new ArrayList<>();
    private List<String> urls;
    private int index;

    @Override
    public void bindView() {
        index = getIntent().getIntExtra(INDEX, 0);
        urls = getIntent().getStringArrayListExtra("data");
        // An explicit Iterator lets empty entries be removed from urls during the loop; removing
        // through the list inside a for-each would throw ConcurrentModificationException. Example:
        // ["a", "", "b"] leaves urls as ["a", "b"] and two fragments.
        for (Iterator<String> iterator = urls.iterator(); iterator.hasNext(); ) {
            String url = iterator.next();
            if(TextUtils.isEmpty(url)){
                iterator.remove();
            }else {
                fragments.add(
                        PhotoFragment.newInstance(url)
                );
            }
        }
        // An index beyond the filtered list opens the first page, and the title says so.
        if (index >= urls.size()) {
            index = 0;
        }
        // Example: index 1 with three URLs gives "2/3". With a single image the title is left as
        // the layout set it.
        if (urls.size() > 1) {
            titleLayout.setTitle((index + 1) + "/" + urls.size());
        }
        viewPager.setAdapter(new FragmentAdapter<PhotoFragment>(getSupportFragmentManager())
                .setFragments(fragments));

        // Page 0 is already the adapter's first page, and an index beyond the filtered list was
        // reset to it above. Because empty URLs were dropped, the index counts positions in the
        // filtered list.
        if (index > 0) {
            viewPager.setCurrentItem(index);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same guard as bindView so a one-image gallery never gets a counter. The
                // position is 0-based, hence the +1.
                if (urls.size() > 1) {
                    titleLayout.setTitle((position + 1) + "/" + urls.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void updateData() {

    }

    /**
     * Both the Intent and the animated launch use the activity AppManager reports on top, not the
     * ImageView's own context. The ImageView is only passed on to ActivityAnimationHelper.
     */
    public static void start(ImageView imageView, ArrayList<String> data, int index) {
        Intent intent = new Intent(AppManager.getAppManager().currentActivity(), ImageBrowseActivity.class);
        intent.putStringArrayListExtra("data", data);
        intent.putExtra(INDEX, index);
        ActivityAnimationHelper.startActivity(AppManager.getAppManager().currentActivity(), intent, imageView);
    }

    /**
     * Wraps a single URL as a one-element list at position 0. An empty url is dropped in bindView,
     * which then leaves the pager with no pages.
     */
    public static void start(ImageView imageView, String url) {
        ArrayList<String> data = new ArrayList<>();
        data.add(url);
        start(imageView, data, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_browse;
    }
}
