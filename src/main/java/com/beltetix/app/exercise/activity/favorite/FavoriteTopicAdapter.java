/*
 * Fills the question-number grid in the favorite reader's sliding panel with the numbers 1 to n,
 * one per question map. The activity's currentPage is coloured green and every other number grey.
 * Taps pass through TopicHolder to the OnTopicClickListener set from outside. PageChangeListener
 * updates currentPage and calls notifyDataSetChanged, so the highlight follows paging.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instech.ruankaozj.R;

import java.util.List;
import java.util.Map;

/**
 * 题目序号列表适配器，点击序号跳到该题
 */
final class FavoriteTopicAdapter extends RecyclerView.Adapter<FavoriteTopicAdapter.TopicHolder> {

    /** 序号点击事件 */
    interface OnTopicClickListener {
        /**
         * Receives the zero-based adapter position of the tapped number.
         */
        void onTopicClick(int position);
    }

    private final FavoriteReadActivity activity;
    private List<Map> dataList;
    private OnTopicClickListener topicClickListener;

    FavoriteTopicAdapter(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and redraws every item; until this is called, getItemCount reports 0 and
     * the grid stays empty.
     */
    void setData(List<Map> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    void setOnTopicClickListener(OnTopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(activity).inflate(R.layout.activity_favorite_read_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        // Displayed numbers are one-based: position 0 shows 1, position 9 shows 10.
        holder.numberText.setText(String.valueOf(position + 1));
        //当前题目的序号高亮
        holder.numberText.setTextColor(Color.parseColor(position == activity.currentPage ? "#13b167" : "#999999"));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    final class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView numberText;

        TopicHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.topic_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (topicClickListener != null) {
                // The position is read at click time, so it stays correct after items are removed;
                // it can be NO_POSITION (-1) while a change is still pending.
                topicClickListener.onTopicClick(getAdapterPosition());
            }
        }
    }
}
