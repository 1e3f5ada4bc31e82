/*
 * An image view that works as a checkbox, switching between two drawables whose defaults the
 * unChoose, choose and isChecked XML attributes can override. A tap flips isChecked, swaps the
 * image and notifies the OnCheckClickListener, while setChecked(boolean) changes state without a
 * callback.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brilevia.study.R;

public class RadioImage extends AppCompatImageView {
    private int unChoose = R.mipmap.icon_unchoose;
    private int choose = R.mipmap.icon_choose;
    private View.OnClickListener onClickListener;
    private OnCheckClickListener onCheckClickListener;
    /**
     * Writing this public field directly does not change the image; setChecked(boolean) does.
     */
    public boolean isChecked = false;
    public RadioImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.RadioImage);
        if(typedArray!=null){
            unChoose=typedArray.getResourceId(R.styleable.RadioImage_unChoose,unChoose);
            choose=typedArray.getResourceId(R.styleable.RadioImage_choose,choose);
            isChecked=typedArray.getBoolean(R.styleable.RadioImage_isChecked,false);
            typedArray.recycle();
        }
      // The listener is kept in a field so setChecked() can run the same toggle from code.
      onClickListener= new OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked=!isChecked;
                if(isChecked)
                    setImageResource(choose);
                else
                    setImageResource(unChoose);
                if(onCheckClickListener!=null){
                    onCheckClickListener.OnClick(isChecked);
                }

            }
        };
      setOnClickListener(onClickListener);
      // The first image follows the isChecked attribute, defaulting to unchecked.
      if(isChecked)
        setImageResource(choose);
      else
          setImageResource(unChoose);
    }

    public void setChecked(){
        // Behaves exactly like a tap, flipping the state and calling the listener.
        onClickListener.onClick(this);
    }
    public void setChecked(boolean isChecked){
        // Setting the current value returns early; no listener is called either way.
        if(this.isChecked==isChecked){
            return;
        }
        this.isChecked=isChecked;
        if(isChecked){
            setImageResource(choose);
        }else
            setImageResource(unChoose);
    }

    /**
     * Overload taking OnCheckClickListener; it does not replace the view click listener set in the
     * constructor.
     */
    public void setOnClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    public interface OnCheckClickListener {
        void OnClick(boolean isChecked);
    }
}
