/*
 * Grid spacing for a RecyclerView. Each item gets spaceVertical below it, and spaceHorizontal is
 * split so the first column gets a right gap only, the last column a left gap only and middle
 * columns both.
 */
package com.brilevia.study.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceVertical,spaceHorizontal,spanCount;

    /**
     * @param spanCount       列数
     */
    public SpaceItemDecoration(int spaceVertical, int spaceHorizontal,int spanCount) {
        this.spaceHorizontal = spaceHorizontal;
        this.spaceVertical = spaceVertical;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //设置间距

            int position = parent.getChildAdapterPosition(view) + 1;
            // With spaceHorizontal 30, space is 10: the first column gets right 20, the last gets
            // left 20 and middle columns 10 per side, so each gap between columns sums to 20.
            int space = (int) (spaceHorizontal / 3f);
        switch (position % spanCount) {
            case 1:
                outRect.right = space*2;
                break;
            case 0:
                outRect.left = space * 2;
                break;
            default:
                outRect.left = space;
                outRect.right = space;
                break;
        }
            outRect.bottom = spaceVertical;
    }
}
