/*
 * Child row of the goods list, showing a cover chosen by goods kind, the subject name, a module
 * count and a separator. The name gets a new icon when the subject changed after it was last
 * viewed. initWidgets inflates subject_item_view and caches its widgets. setData, called by the
 * adapter on each bind, fills them and picks the row background by whether the row is the last
 * child of its group.
 */
package com.draremex.app.Main.Video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.SubjectData;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.android.DraremexAcademy.R;
import com.garvador.app.Tiiku.Widget.TiikuDataView;

public class SubjectItemView extends LinearLayout {
    private TiikuDataView textViewSubject;
    private TextView textViewCount;
    private TextView textViewSeperator;
    private ImageView imageViewCover;
    private LinearLayout linearLayout;

    public SubjectItemView(Context context) {
        super(context);
        initWidgets();
    }

    public SubjectItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initWidgets();
    }

    public void setData(SubjectData subjectData, boolean isLast, int goodsKind){
        // Any kind at or above KIND_COUNT's ordinal is treated as KIND_VIDEO, which keeps the
        // values() lookup below in range for large numbers.
        goodsKind = goodsKind >= GoodData.GOODS_KIND.KIND_COUNT.ordinal() ? GoodData.GOODS_KIND.KIND_VIDEO.ordinal() : goodsKind;
        GoodData.GOODS_KIND goodsKindE = GoodData.GOODS_KIND.values()[goodsKind];
        //根据课程类别设置课程封面
        switch (goodsKindE) {
            case KIND_VIDEO:
                imageViewCover.setImageResource(R.drawable.cover_good_kind_video);
                break;
            case KIND_LIVE:
                imageViewCover.setImageResource(R.drawable.cover_good_kind_live);
                break;
            case KIND_ALL:
                imageViewCover.setImageResource(R.drawable.cover_good_kind_all);
                break;
            default:
                imageViewCover.setImageResource(R.drawable.cover_good_kind_video);
                break;
        }


        // Catalog type 2 hides the module count; a null or any other type shows it, formatted
        // through video_module_count.
        if(subjectData.getCatelogType() != null && subjectData.getCatelogType() == 2){
            this.textViewCount.setVisibility(View.GONE);
        }
        else{
            this.textViewCount.setText(this.getResources().getString(R.string.video_module_count, subjectData.getModuleCount()));
            this.textViewCount.setVisibility(View.VISIBLE);
        }

        // The name stays plain only when the update time is known and is no later than the last
        // view time stored locally for this subject. A null update time, or one after the stored
        // view, adds the new icon.
        if(subjectData.getLastUpdateTime() != null && subjectData.getLastUpdateTime() <= LocalPreferencesDataCenter.getGoodLastViewTime(getContext(), subjectData.getId())){
            textViewSubject.setText(subjectData.getSubjectName());
        }
        else {
            final int IMAGE = R.drawable.icon_new_xml;
            // The icon goes in as an img tag whose src is the drawable's resource id, which the
            // view reads back because its image source is set to RES.
            textViewSubject.setText(subjectData.getSubjectName() + "   <img src=\"" + IMAGE + "\" />");
        }
        // The last child has no separator and takes the goods_bg_collapse background; the other
        // rows show the separator on a plain colour.
        if(isLast){
            textViewSeperator.setVisibility(GONE);
            this.setBackgroundResource(R.drawable.goods_bg_collapse);
        }
        else{
            textViewSeperator.setVisibility(VISIBLE);
            // This color comes from the com.draremex.alarm R class, not the app's own R.
            this.setBackgroundColor(this.getResources().getColor(com.draremex.alarm.R.color.color_text_8));
        }
    }
    
    public void initWidgets() {
        View view = View.inflate(getContext(), R.layout.subject_item_view, null);
        this.textViewSubject = (TiikuDataView) view.findViewById(R.id.textview_subject_name);
        this.textViewCount = (TextView) view.findViewById(R.id.textview_time_info_begin);
        this.textViewSubject.setImageSource(TiikuDataView.IMAGE_SOURCE.RES);
        this.textViewSeperator = (TextView) view.findViewById(R.id.textView_subject_seperator);
        imageViewCover = (ImageView) view.findViewById(R.id.imageView_video_cover);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(view, layoutParams);
    }
}
