/*
 * Feeds an expandable list in which each GoodData is a group and its SubjectData entries are the
 * children. setDatas sorts the list, keeps it and notifies the view, after which the list calls
 * the count and view methods. Each view method reuses the passed-in row when there is one. Group
 * rows use GoodItemVIew and child rows use SubjectItemView, with the group's kind passed down to
 * each child.
 */
package com.draremex.app.Main.Video.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.SubjectData;
import com.draremex.app.Main.Video.View.GoodItemVIew;
import com.draremex.app.Main.Video.View.SubjectItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GoodExpandListViewAdapter extends BaseExpandableListAdapter{
    private ArrayList<GoodData> goodDatas;
    private Context context;
    
    public GoodExpandListViewAdapter(Context context){
        this.context = context;
    }

    public void setDatas(ArrayList<GoodData> goodDatas){
    	// Sorts the caller's list in place by goodsId, highest first: ids 3, 7, 5 become 7, 5, 3.
    	Collections.sort(goodDatas, new Comparator<GoodData>() {
            @Override
			public int compare(GoodData g1, GoodData g2) {
	              if(g1.getGoodsId() > g2.getGoodsId()){
	            	  return -1;
	              }
	              else if(g1.getGoodsId() < g2.getGoodsId()){
	            	  return 1;
	              }
	              else{
	            	  return 0;
	              }
			}
        });
        this.goodDatas = goodDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodDatas.get(groupPosition).getSubjects().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids stay distinct only while every group has fewer than 100 children: group 2, child 5
        // gives 205, but so does group 1, child 105.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubjectData subjectData = goodDatas.get(groupPosition).getSubjects().get(childPosition);
        SubjectItemView subjectItemView;
        if (convertView == null) {
            subjectItemView = new SubjectItemView(context);
        } else {
            subjectItemView = (SubjectItemView)convertView;
        }
        // A group with no kind is treated as KIND_VIDEO.
        subjectItemView.setData(subjectData, isLastChild, goodDatas.get(groupPosition).getGoodsKind() == null ? GoodData.GOODS_KIND.KIND_VIDEO.ordinal() : goodDatas.get(groupPosition).getGoodsKind());
        return subjectItemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<SubjectData> subjectDatas = goodDatas.get(groupPosition).getSubjects();
        // A group whose subjects are null has no children instead of throwing.
        return subjectDatas == null ? 0 : subjectDatas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodDatas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Before setDatas runs, the list is null and no groups are shown.
        return goodDatas == null ? 0 : goodDatas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GoodData goodData = goodDatas.get(groupPosition);
        GoodItemVIew goodItemVIew;
        if (convertView == null) {
            goodItemVIew = new GoodItemVIew(context);
        } else {
            goodItemVIew = (GoodItemVIew)convertView;
        }
        goodItemVIew.setData(goodData, isExpanded);
        return goodItemVIew;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which move when setDatas re-sorts, so they are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
