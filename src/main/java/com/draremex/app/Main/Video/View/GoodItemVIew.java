/*
 * Group row of the goods list, showing a kind label icon, the goods name and an expand arrow. Each
 * construction runs initWidget once to inflate item_goods into this layout. setData refreshes the
 * three widgets each time the adapter binds a GoodData.
 */
package com.draremex.app.Main.Video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.android.DraremexAcademy.R;

public class GoodItemVIew extends LinearLayout {
    private ImageView iv_label;
    private ImageView iv_arrow;
    private TextView tv_title;

    public GoodItemVIew(Context context) {
        super(context);
        initWidget();
    }
    public GoodItemVIew(Context context, AttributeSet attrs){
        super(context, attrs);
        initWidget();
    }

    public void setData(GoodData goodData, boolean expand){
        // A null kind counts as KIND_VIDEO's ordinal; 0, 1 and 2 pick the video, live and all
        // labels, and any other number falls back to video.
        switch (goodData.getGoodsKind() == null ? GoodData.GOODS_KIND.KIND_VIDEO.ordinal() : goodData.getGoodsKind()){
            case 0:
                iv_label.setImageResource(R.drawable.goodskind_video);
                break;
            case 1:
                iv_label.setImageResource(R.drawable.goodskind_live);
                break;
            case 2:
                iv_label.setImageResource(R.drawable.goodskind_all);
                break;
            default:
                iv_label.setImageResource(R.drawable.goodskind_video);
                break;
        }
        this.tv_title.setText(goodData.getGoodsName());
        // An expanded group shows goods_collapse and a collapsed one shows goods_expanded.
        if(expand){
            iv_arrow.setImageResource(R.drawable.goods_collapse);
        }else{
            iv_arrow.setImageResource(R.drawable.goods_expanded);
        }
    }



    public void initWidget() {
        View view = View.inflate(getContext(), R.layout.item_goods, null);
        iv_label = (ImageView) view.findViewById(R.id.iv_label);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_arrow = (ImageView) view.findViewById(R.id.tv_arrow);
        // Adds 15 pixels of padding at the top of the row.
        setPadding(0, 15, 0, 0);
        this.addView(view);
    }
}
