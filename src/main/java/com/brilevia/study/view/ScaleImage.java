/*
 * A rounded image view that derives one side from the other by the scale attribute. With
 * widthOrHeight true (the default), the height is width times scale, and with false the width is
 * height times scale; a scale of 0 or less leaves measuring unchanged.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilevia.study.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class ScaleImage extends RadiusImageView {
    private float scale = 0;
    private boolean widthOrHeight=true;
    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ScaleImage);
        if(typedArray!=null){
            scale=typedArray.getFloat(R.styleable.ScaleImage_scale,0);
            widthOrHeight=typedArray.getBoolean(R.styleable.ScaleImage_widthOrHeight,true);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, width 300 and scale 0.5 give a height spec of 150 with the width's mode.
        if(scale>0){
            if(widthOrHeight)
                heightMeasureSpec=View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * scale), View.MeasureSpec.getMode(widthMeasureSpec));
            else
                widthMeasureSpec=View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * scale), View.MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    public void setScale(float scale){
        // The new ratio is applied on the next measure pass.
        this.scale=scale;
        invalidate();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return  super.dispatchTouchEvent(event);
    }
}
