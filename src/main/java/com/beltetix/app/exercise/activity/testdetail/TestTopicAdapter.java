/*
 * Builds the question-number card of the test reader, one TextView per question map, numbered from
 * 1. Each number is coloured from the map's myIsRight value and the shared displayState flag. All
 * taps go to one listener, which reads the position from the view's tag. The current page is read
 * from the pager itself, so calling notifyDataSetChanged on a page change is enough to move the
 * bold mark.
 */
package com.beltetix.app.exercise.activity.testdetail;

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
 * 题目序号卡片适配器：标记已答题目，交卷后标记对错，点击跳到该题
 */
final class TestTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final TestReadActivity activity;
    // 题目list
    private List<Map> dataList;
    // 显示状态（是否显示结果）
    private Map displayState;
    // 序号点击监听器
    private View.OnClickListener topicClickListener;

    TestTopicAdapter(TestReadActivity activity) {
        this.activity = activity;
    }

    final void setOnTopicClickListener(View.OnClickListener listener) {
        this.topicClickListener = listener;
    }

    /**
     * displayState must be non-null before any binding, since onBindViewHolder reads isShowResult
     * from it.
     */
    final void setData(List<Map> dataList, Map displayState) {
        this.dataList = dataList;
        this.displayState = displayState;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_test_read_topic_item, parent, false);
        // The listener must be set before the first item views are created; views created earlier
        // keep whatever listener was set at that time.
        view.setOnClickListener(topicClickListener);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // The tag carries the position for TopicClickListener, which casts it back to Integer.
        textView.setTag(position);
        textView.setText(String.valueOf(position + 1));
        String isRight = (String) dataList.get(position).get("myIsRight");
        // Before submitting, an answered question (myIsRight "0" or "1") is blue and an unanswered
        // one (null) light grey; after submitting, "1" is green, "0" red and anything else stays
        // light grey.
        String color = "#d8d8d8";
        if ("1".equals(displayState.get("isShowResult"))) {
            // 交卷后：做对绿色，做错红色，未答灰色
            if ("1".equals(isRight)) {
                color = "#13b167";
            } else if ("0".equals(isRight)) {
                color = "#e84c3d";
            }
        } else if (isRight != null) {
            // 已作答
            color = "#3d8be8";
        }
        textView.setBackgroundColor(Color.parseColor(color));
        // 当前题目序号加粗
        textView.getPaint().setFakeBoldText(activity.readerPager.getCurrentItem() == position);
    }
}
