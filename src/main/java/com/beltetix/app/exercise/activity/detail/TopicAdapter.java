/*
 * RecyclerView adapter for the grid of question numbers in the sliding panel. setData supplies the
 * list, and only its size decides how many numbers appear. Each cell shows its one-based number
 * and is highlighted when it matches the pager's current item. It also carries its position as a
 * tag for the shared click listener set by setOnTopicClickListener.
 */
package com.beltetix.app.exercise.activity.detail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instech.ruankaozj.R;

import java.util.List;
import java.util.Map;

/** 题目序号列表适配器，点击序号跳到该题 */
final class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder>
{
    private final ReadActivity activity;
    private List<Map> dataList;
    private View.OnClickListener topicClickListener;

    TopicAdapter(ReadActivity activity)
    {
        this.activity = activity;
    }

    void setData(List<Map> dataList)
    {
        this.dataList = dataList;
        // The grid is redrawn at once, so a new list replaces all previously bound cells.
        notifyDataSetChanged();
    }

    void setOnTopicClickListener(View.OnClickListener topicClickListener)
    {
        this.topicClickListener = topicClickListener;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new TopicHolder(LayoutInflater.from(activity).inflate(R.layout.activity_read_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position)
    {
        // Numbers are one-based, so position 0 shows "1".
        holder.numberText.setText(String.valueOf(position + 1));
        // 当前题目的序号高亮
        holder.numberText.setTextColor(Color.parseColor(position == activity.pager.getCurrentItem() ? "#13b167" : "#999999"));
        // 序号点击时由位置找到题目
        holder.itemView.setTag(position);
        // Cells bound before a listener is set get none until they are bound again.
        holder.itemView.setOnClickListener(topicClickListener);
    }

    @Override
    public int getItemCount()
    {
        // Before setData is called the list is null, so the grid is empty.
        return dataList == null ? 0 : dataList.size();
    }

    static final class TopicHolder extends RecyclerView.ViewHolder
    {
        final TextView numberText;

        TopicHolder(View itemView)
        {
            super(itemView);
            // The item layout's root view must itself be a TextView, or this cast fails.
            numberText = (TextView) itemView;
        }
    }
}
