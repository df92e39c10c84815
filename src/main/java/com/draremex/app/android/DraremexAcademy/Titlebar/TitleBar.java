/*
 * A horizontal title bar view built entirely in code: a back image button, a single-line title, a
 * centred two-option radio group inflated from a layout, and a right slot that holds either an
 * image button or a text label. It has two display modes. showCommonTitle shows the title and the
 * right image button. showRadioGroupTitle hides the title, shows the radio group and swaps the
 * right slot to its text label. Back-button and title clicks both reach onClick, while the right
 * button and radio checks go to their own listeners, each only if one has been set.
 */
package com.draremex.app.android.DraremexAcademy.Titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haixueacademy_titlebar.R;

public class TitleBar extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ImageButton buttonBack;
    private ImageButton buttonRight;
    private TextView textViewTitle;

    private RadioButton rb_left_title_bar;
    private RadioButton rb_right_title_bar;

    private RadioGroup rg_container_title_bar;
    private TextView righTextView;
    private RelativeLayout radioGroupLayout;

    /**
     * The three listeners may stay null; every callback path checks for null before calling, so
     * events with no listener are dropped.
     */
    private OnBackClickListener onBackClickListener;
    private OnRightButtonClickListener onRightButtonClickListener;
    private OnTitleBarCheckChangeListener onTitleBarCheckChangeListener;

    public void setOnTitleBarCheckChangeListener(OnTitleBarCheckChangeListener onTitleBarCheckChangeListener) {
        this.onTitleBarCheckChangeListener = onTitleBarCheckChangeListener;
    }

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order matters: the data and listener steps call methods on views that only exist after
     * initWidgets has run.
     */
    private void init() {
        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
    }

    private void initDatas() {

    }

    private void initWidgets() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 返回按钮
        buttonBack = new ImageButton(getContext());
        // An ARGB colour with alpha 0 is fully transparent, which removes the default button
        // background and leaves only the icon.
        buttonBack.setBackgroundColor(0x00FFFFFF);
        buttonBack.setPadding(20, 0, 20, 0);
        buttonBack.setImageResource(R.drawable.title_icon_returns);

        int login_title_back_padding_h = getResources().getDimensionPixelSize(R.dimen.login_title_back_padding_h);
        // This one object is reused for the right button, the right text label and the right
        // container. All of them therefore get the same wrap/fill size and the same horizontal
        // margins as the back button.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        layoutParams.leftMargin = login_title_back_padding_h;
        layoutParams.rightMargin = login_title_back_padding_h;
        addView(buttonBack, layoutParams);

        // 中间部分标题
        textViewTitle = new TextView(getContext());
        textViewTitle.setTextSize(18);
        textViewTitle.setTextColor(getResources().getColor(R.color.color_text_2));
        textViewTitle.setGravity(Gravity.LEFT);
        textViewTitle.setMaxLines(1);

        radioGroupLayout = new RelativeLayout(getContext());
        radioGroupLayout.setGravity(Gravity.CENTER);

        LayoutParams textViewTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title and the radio-group container both have weight 1. In either mode, whichever of
        // them is visible takes the width left after the back and right views.
        textViewTitleLayoutParams.weight = 1;
        addView(textViewTitle, textViewTitleLayoutParams);

        // 中间切换按钮组
        View inflate = View.inflate(getContext(), R.layout.include_radio_group, null);
        rb_left_title_bar = (RadioButton) inflate.findViewById(R.id.rb_left_title_bar);
        rb_right_title_bar = (RadioButton) inflate.findViewById(R.id.rb_right_title_bar);
        rg_container_title_bar = (RadioGroup) inflate.findViewById(R.id.rg_container_title_bar);
        rg_container_title_bar.setOnCheckedChangeListener(this);
        RelativeLayout.LayoutParams lpRadioCenter = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.title_bar_radio_group_width), getResources()
                .getDimensionPixelSize(R.dimen.title_bar_radio_group_height));
        // -1 is RelativeLayout.TRUE, so the fixed-size group is centred inside its container.
        lpRadioCenter.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        radioGroupLayout.addView(inflate, lpRadioCenter);

        // 最右边
        RelativeLayout rightRelativeLayout = new RelativeLayout(getContext());
        LayoutParams layoutParamsTitle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.weight = 1;

        addView(radioGroupLayout, layoutParamsTitle);
        // Hidden here and hidden again by showCommonTitle below; only showRadioGroupTitle makes it
        // visible.
        rg_container_title_bar.setVisibility(View.GONE);

        buttonRight = new ImageButton(getContext());
        buttonRight.setBackgroundColor(0x00FFFFFF);
        buttonRight.setPadding(20, 0, 20, 0);

        righTextView = new TextView(getContext());
        righTextView.setTextColor(Color.WHITE);
        righTextView.setGravity(Gravity.CENTER);
        righTextView.setVisibility(View.GONE);

        // Both right views sit in the same RelativeLayout and overlap. showRightButton and
        // showRightTextview keep only one of them visible at a time.
        rightRelativeLayout.addView(buttonRight, layoutParams);
        rightRelativeLayout.addView(righTextView, layoutParams);

        addView(rightRelativeLayout, layoutParams);

        // A new bar always starts in title mode, with the radio group hidden and the image button
        // showing.
        showCommonTitle();

    }

    public void showCommonTitle() {
        textViewTitle.setVisibility(View.VISIBLE);
        radioGroupLayout.setVisibility(View.GONE);
        rg_container_title_bar.setVisibility(View.GONE);
        showRightButton();
    }

    public void showRadioGroupTitle() {
        textViewTitle.setVisibility(View.GONE);
        radioGroupLayout.setVisibility(View.VISIBLE);
        rg_container_title_bar.setVisibility(View.VISIBLE);
        showRightTextview();
    }

    private void initWidgetsData() {
        setBackgroundColor(getResources().getColor(R.color.title_bar_background));
        // This runs after initWidgets, so white replaces the colour resource set on the title
        // during construction.
        textViewTitle.setTextColor(Color.WHITE);
    }

    private void initWidgetsListener() {
        // A tap on the title is handled by the same onClick as the back button, so it also fires
        // onBackClick.
        textViewTitle.setOnClickListener(this);
        buttonBack.setOnClickListener(this);

        buttonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onRightButtonClickListener) {
                    onRightButtonClickListener.onRightButtonClick();
                }
            }
        });
    }

    public void setTitle(int resId) {
        textViewTitle.setText(resId);
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setRightButtonTitle(int resId) {
        righTextView.setText(resId);
    }

    public void setRightButtonTitle(String title) {
        righTextView.setText(title);
    }

    public void setRightButtonResource(int resId) {
        buttonRight.setImageResource(resId);
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    public void hideReturnButton() {
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift left.
        buttonBack.setVisibility(INVISIBLE);
    }

    public void showReturnButton() {
        buttonBack.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        // This hides both right views. The show methods reveal only one of them and set the other
        // to GONE.
        buttonRight.setVisibility(INVISIBLE);
        righTextView.setVisibility(INVISIBLE);
    }

    public void showRightButton() {
        buttonRight.setVisibility(VISIBLE);
        righTextView.setVisibility(View.GONE);
    }

    public void showRightTextview() {
        buttonRight.setVisibility(View.GONE);
        righTextView.setVisibility(VISIBLE);

    }

    public interface OnRightButtonClickListener {

        void onRightButtonClick();
    }

    public interface OnBackClickListener {

        void onBackClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (null != onTitleBarCheckChangeListener) {
            // Any other id is ignored, including the -1 that RadioGroup reports when the check is
            // cleared.
            if (checkedId == R.id.rb_left_title_bar) {
                onTitleBarCheckChangeListener.onLeftClick();
            } else if (checkedId == R.id.rb_right_title_bar) {
                onTitleBarCheckChangeListener.onRightClick();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (null != onBackClickListener) {
            onBackClickListener.onBackClick();
        }

    }

    public void check(int viewId) {
        // RadioGroup.check notifies onCheckedChanged when the selection changes, so calling this
        // from code also reaches onLeftClick or onRightClick.
        rg_container_title_bar.check(viewId);
    }

    public int getCheckedRadioButtonId() {
        return rg_container_title_bar.getCheckedRadioButtonId();
    }

    public void setLeftTitle(int resId) {

        rb_left_title_bar.setText(resId);
    }

    public void setRightTitle(int resId) {
        rb_right_title_bar.setText(resId);
    }

    /**
     * Only the radio group and the right image button are affected; the back button and the right
     * text label stay enabled.
     */
    public void setEnableds(boolean enableds) {
        rg_container_title_bar.setEnabled(enableds);
        rb_left_title_bar.setEnabled(enableds);
        rb_right_title_bar.setEnabled(enableds);
        buttonRight.setEnabled(enableds);
    }

    /**
     * The first argument is a colour resource for the bar, the second and third are drawables for
     * the group and for each radio button, and the last is a colour-state-list resource for the
     * radio text.
     */
    public void changeStyle(int titlebar_background, int titlebar_showstyle, int radio_background, int title_background) {
        setBackgroundColor(getResources().getColor(titlebar_background));
        rg_container_title_bar.setBackgroundResource(titlebar_showstyle);
        rb_left_title_bar.setBackgroundResource(radio_background);
        rb_right_title_bar.setBackgroundResource(radio_background);
        rb_left_title_bar.setTextColor(getResources().getColorStateList(title_background));
        rb_right_title_bar.setTextColor(getResources().getColorStateList(title_background));
    }

    /**
     * 监听左右切换按钮按钮
     *
     */
    public interface OnTitleBarCheckChangeListener {

        void onLeftClick();

        void onRightClick();

    }
}
