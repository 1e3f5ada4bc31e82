/*
 * Top navigation bar built in code: a back icon on the left, a centred title and a right-hand text
 * or icon, plus an optional bottom line and status-bar padding. The two-argument constructor reads
 * the TitleLayout attributes into the fields, then init builds the child views from them in order;
 * the other constructors only keep the field defaults and build nothing. The setters return this
 * for chaining and record their arguments in the same fields, and rightView holds whichever
 * right-hand view is current so later calls can replace it or attach a listener.
 */
package com.brilevia.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilevia.study.R;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.Phone;

/**
 * 顶部导航栏
 */
public class TitleLayout extends RelativeLayout {
    private ImageView backView;
    private View rightView;
    private TextView titleView;
    private View lineView;
    private View fillView;//用来占位

    /**
     * Back, title and right views all get 12dp top and bottom margins, so with these 24dp defaults
     * each occupies 48dp of height.
     */
    private int backSize = Phone.dp2px(24);
    private int backRes = R.mipmap.icon_back3;
    private boolean isAddBack = true;

    private int titleSize = 16, titleHeight = 24;
    private String titleStr = "";

    private int rightTextSize = 14;
    /**
     * A rightImage of -1 marks that no icon was given.
     */
    private int rightSize = Phone.dp2px(24), rightImage = -1; //(如果有图优先显示图)

    private int lineColor = Color.parseColor("#999999");
    private int bjColor = Color.WHITE;

    private boolean isLine = false;
    private boolean isFillView = true;

    /**
     * titleColor starts equal to textColor; only the title can be recoloured by attribute, while
     * the right text always uses textColor.
     */
    private int textColor = Color.parseColor("#333333"), titleColor = textColor;

    private String rightText;

    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        if (typedArray != null) {
            isAddBack = typedArray.getBoolean(R.styleable.TitleLayout_isAddBack, true);
            // Back attributes are read only when the back button is enabled; otherwise backRes and
            // backSize keep their defaults for a later setAddBack(true).
            if (isAddBack) {
                backRes = typedArray.getResourceId(R.styleable.TitleLayout_backRes, R.mipmap.icon_back3);
                backSize = typedArray.getDimensionPixelSize(R.styleable.TitleLayout_backSize, backSize);
            }

            // Text sizes are kept in sp, as setTextSize takes them; the attribute is read in pixels.
            float scaled = getResources().getDisplayMetrics().scaledDensity;
            // Example: titleSize="54px" at scaledDensity 3 gives round(54/3) = 18 sp; with no
            // attribute the default 16*3 divides back to 16.
            titleSize = Math.round(typedArray.getDimension(R.styleable.TitleLayout_titleSize, titleSize * scaled) / scaled);
            titleStr = typedArray.getString(R.styleable.TitleLayout_titleStr);
            titleColor = typedArray.getColor(R.styleable.TitleLayout_titleColor, textColor);

            bjColor = typedArray.getColor(R.styleable.TitleLayout_bjColor, Color.WHITE);


            rightText = typedArray.getString(R.styleable.TitleLayout_rightText);
            rightImage = typedArray.getResourceId(R.styleable.TitleLayout_rightImage, rightImage);
            rightSize = typedArray.getDimensionPixelSize(R.styleable.TitleLayout_rightSize, rightSize);
            rightTextSize = Math.round(typedArray.getDimension(R.styleable.TitleLayout_rightTextSize, rightTextSize * scaled) / scaled);
            isLine = typedArray.getBoolean(R.styleable.TitleLayout_isLine, false);

            isFillView = typedArray.getBoolean(R.styleable.TitleLayout_isFillView, true); //是否添加占位View
            // Must come after the last read, since the array cannot be used once recycled.
            typedArray.recycle();
        }
        // init runs only here, after every field is filled, because it builds the child views from
        // those fields.
        init();
    }

    public TitleLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public boolean isFillView() {
        return isFillView;
    }

    //是否添加返回按钮
    public void setAddBack(boolean addBack) {
        isAddBack = addBack;
        if (addBack) {
            if (backView != null)
                backView.setVisibility(VISIBLE);
            else
                setBack(backRes, backSize); //返回按钮
        } else {
            if (backView != null)
                backView.setVisibility(GONE);
        }
    }

    public void init() {

        //背景色
        setBackgroundColor(bjColor);
        //返回按钮
        if (isAddBack) {
            setBack(backRes, backSize); //返回按钮
        }
        // A null or blank title from the attributes adds no title view.
        setTitle(titleStr, titleSize);  //标题
        if (rightImage != -1) {
            setRight(rightImage, rightSize); //右边图标
        } else {
            setRight(rightText, rightTextSize, rightSize); //右边文字
        }

        //是否有线
        if (isLine) {
            setBottomLine();
        }
        //占位 view
        if (isFillView) {
            setFill();
        }
    }

    /**
     * 添加返回图标
     */
    public TitleLayout setBack(int res, int size) {
        // -1 means no icon. Each accepted call creates a new ImageView and inserts it at index 0,
        // and backView then refers to the newest one.
        if (res == -1) return this;
        this.backRes = res;
        this.backSize = size;
        backView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(Phone.dp2px(10), Phone.dp2px(12), 0, Phone.dp2px(12));
        backView.setLayoutParams(params);
        backView.setId(R.id.ivBack);
        backView.setImageResource(res);
        backView.setBackgroundResource(R.drawable.ll_customer_selector);
        // Runs after backView is assigned, since setBackClick uses backView; null installs the
        // default listener that finishes the activity.
        setBackClick(null);
        addView(backView, 0);
        return this;
    }

    public TitleLayout setTitle(String title) {
        return setTitle(title, titleSize);
    }

    /**
     * 设置标题
     */
    public TitleLayout setTitle(String title, int textSize) {
        // Blank titles are ignored and leave the current title in place. The TextView is created
        // and added once, then reused by later calls.
        if (title == null || title.trim().equals("")) return this;
        this.titleStr = title;
        this.titleSize = textSize;
        if (titleView == null) {
            titleView = new TextView(getContext());
            addView(titleView);
        }
        // setTextSize takes sp, matching how the constructor stores titleSize.
        titleView.setTextSize(textSize);
        titleView.setTextColor(titleColor);
        titleView.setId(R.id.tvTitle);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, Phone.dp2px(titleHeight));
        // Centred horizontally only; the vertical position comes from the 12dp margins around a
        // 24dp-high box.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = Phone.dp2px(12);
        params.bottomMargin = Phone.dp2px(12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setLayoutParams(params);
        return this;
    }

    /**
     * 设置右边文字
     */
    public TitleLayout setRight(String right, OnClickListener listener) {
        // If the text is blank no new view is made, so the listener goes to the existing right
        // view, if any.
        setRight(right, rightTextSize, rightSize);
        return setRightClick(listener);
    }

    /**
     * 设置右边文字
     */
    public TitleLayout setRight(String right) {
        // Reuses the existing right view when it is text; an icon is replaced by a text view.
        if (rightView instanceof TextView) {
            ((TextView) rightView).setText(right);
        } else {
            // Also reached when there is no right view yet; blank text then adds nothing.
            setRight(right, rightTextSize, rightSize);
        }
        return this;
    }

    /**
     * 设置右边文字
     */
    public TitleLayout setRight(String right, int textSize, int size) {
        // Blank text adds nothing; every accepted call replaces the right view with a new TextView.
        if (right == null || right.trim().equals("")) return this;
        // Only one right view exists at a time; the old text or icon is removed before its
        // replacement is added.
        if (rightView != null) removeView(rightView);
        this.rightText = right;
        this.rightSize = size;
        this.rightTextSize = textSize;
        TextView textView = new TextView(getContext());
        textView.setTextColor(textColor);
        // Text and icon share this id, so code that looks the right view up by id gets whichever
        // is current.
        textView.setId(ivRightId);
        textView.setBackgroundResource(R.drawable.ll_customer_selector);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, Phone.dp2px(12), Phone.dp2px(10), Phone.dp2px(12));
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(right);
        textView.setLayoutParams(params);
        rightView = textView;
        addView(textView);
        return this;
    }

    /**
     * Fixed id assigned in code to the right view; unlike ivBack and tvTitle it does not come from
     * R.id.
     */
    public final static int ivRightId = 584501;

    /**
     * 设置右边图标
     */
    public TitleLayout setRight(int right, int size) {
        // -1 is the no-icon value that init receives when the rightImage attribute is absent.
        if (right == -1) return this;
        if (rightView != null) removeView(rightView);
        this.rightImage = right;
        this.rightSize = size;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(ivRightId);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, Phone.dp2px(12), Phone.dp2px(10), Phone.dp2px(12));
        imageView.setImageResource(right);
        imageView.setBackgroundResource(R.drawable.ll_customer_selector);
        imageView.setLayoutParams(params);
        rightView = imageView;
        addView(imageView);
        return this;
    }

    /**
     * 添加底部分割线
     */
    public TitleLayout setBottomLine() {
        lineView = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Placed below the view with id ivBack, the back icon; each call adds one more 1px line.
        params.addRule(RelativeLayout.BELOW, R.id.ivBack);
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(lineColor);
        addView(lineView);
        return this;
    }

    /**
     * 填充，状态栏占位
     */
    public TitleLayout setFill() {
        // Replaces all padding: the top becomes the status bar height so the bar's content sits
        // beneath the status bar, and the other sides become 0.
        setPadding(0, Phone.getStatusBarHeight(), 0, 0);
        return this;
    }

    /**
     * 为返回按钮设置监听器
     */
    public TitleLayout setBackClick(OnClickListener listener) {
        // Needs setBack to have created backView first.
        if (listener != null) {
            backView.setOnClickListener(listener);
        } else {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Default back behaviour: finish the current activity through AppManager.
                    AppManager.getAppManager().finishActivity();
                }
            });
        }
        return this;
    }

    /**
     * 为右边按钮设置监听器(文字，图片公用)
     */
    public TitleLayout setRightClick(OnClickListener listener) {
        // A null listener or a missing right view leaves things unchanged; an earlier listener is
        // not cleared.
        if (listener != null && rightView != null) {
            rightView.setOnClickListener(listener);
        }
        return this;
    }
}
