/*
 * An expandable list that passes child taps on to an OnSubjectClickListener as group and child
 * positions. Both constructors run init for focus, selector and cache colour, then install the
 * child click handler, so the view behaves the same however it is built.
 */
package com.draremex.app.Main.Video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.draremex.alarm.R;
import com.draremex.app.Main.View.BaseExpandableListView;

public class GoodExpandListView extends BaseExpandableListView {
    private OnSubjectClickListener onSubjectClickListener;

    public GoodExpandListView(Context context) {
        super(context);
        init();
        setOnClickListener();
    }

    public GoodExpandListView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
        setOnClickListener();
    }

    private void init(){
        // The list itself is offered focus before any of its rows.
        setDescendantFocusability(ExpandableListView.FOCUS_BEFORE_DESCENDANTS);
        setSelector(R.drawable.list_item_bg);
        setCacheColorHint(getResources().getColor(android.R.color.transparent));
    }

    public void setOnClickListener(){
        setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                if(onSubjectClickListener != null){
                    onSubjectClickListener.onClickGoodsSubjectListener(groupPosition, childPosition);
                }
                // The tap counts as handled even when no listener is set, so the list does no
                // default handling of child taps.
                return true;
            }
        });
    }

    @Override
    public void onDataLoadBegin() {
        super.onDataLoadBegin();
    }

    /**
     * Can be set at any time, because the handler reads the field on each tap.
     */
    public void setOnSubjectClickListener(OnSubjectClickListener onSubjectClickListener) {
        this.onSubjectClickListener = onSubjectClickListener;
    }

    public static interface OnSubjectClickListener {
        public void onClickGoodsSubjectListener(int groupPosition, int childPosition);
    }
}
