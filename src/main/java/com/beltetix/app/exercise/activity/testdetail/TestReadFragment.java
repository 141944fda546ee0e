/*
 * One question page of the random test. newInstance stores the question map and display state as
 * arguments; onCreateView restores them, builds the option list, applies day or night colors, then
 * either reveals the answer or sets whether taps still count. A tap goes through
 * OptionAdapter.onClick, which writes myAnswer and myIsRight into the question map, refreshes this
 * list and the activity's topicAdapter, and for non-multiple questions locks the list and moves
 * on. saveAnswerRecord and addFavorite are static helpers that write to the user database.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.io.Serializable;
import java.util.Map;

/**
 * 随机测试题目界面（一页一题）
 */
public class TestReadFragment extends Fragment {

    // 根布局
    View rootView;
    // 题目数据（作答后存放myAnswer、myIsRight）
    Map itemData;
    // 显示状态（是否显示结果）
    Map displayState;
    // 选项列表
    RecyclerView optionList;
    // 解析布局
    LinearLayout analysisLayout;
    // 题目webview
    WebView questionWebView;
    // 解析webview
    WebView analysisWebView;
    // 当前模式（0日间，1夜间，-1未设置）
    private int mode = -1;
    // 文字颜色
    private String textColor;

    /**
     * Both maps are cast to Serializable, so a non-serializable map throws ClassCastException
     * here.
     */
    static TestReadFragment newInstance(Map itemData, Map displayState) {
        TestReadFragment fragment = new TestReadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemData", (Serializable) itemData);
        bundle.putSerializable("displayState", (Serializable) displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemData = (Map) getArguments().getSerializable("itemData");
        displayState = (Map) getArguments().getSerializable("displayState");
        rootView = inflater.inflate(R.layout.activity_test_read_fragment, container, false);
        questionWebView = (WebView) rootView.findViewById(R.id.question_webView);
        analysisLayout = (LinearLayout) rootView.findViewById(R.id.analysis_layout);
        analysisWebView = (WebView) rootView.findViewById(R.id.analysis_webView);
        optionList = (RecyclerView) rootView.findViewById(R.id.option_list);
        optionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionList.setNestedScrollingEnabled(false);
        optionList.setAdapter(new OptionAdapter());

        // Reset on every view creation, so applyMode cannot skip loading the freshly inflated
        // WebViews: -1 never equals 0 or 1.
        mode = -1;
        if (getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE)
                .getInt("com.beltetix.app.exercise.fragment.nightMode", 0) == 1) {
            applyNightMode();
        } else {
            applyDayMode();
        }
        // Only the string "1" reveals the answer; any other value keeps the analysis hidden and
        // lets the enable rule below decide whether taps count.
        if ("1".equals(displayState.get("isShowResult"))) {
            showAnswer();
        } else {
            analysisLayout.setVisibility(View.GONE);
            // 单选、判断题作答后不可更改；多选题交卷前可继续选择
            optionList.setEnabled(itemData.get("myIsRight") == null || "2".equals(itemData.get("test_type")));
        }
        return rootView;
    }

    // 显示答案和解析
    final void showAnswer() {
        analysisLayout.setVisibility(View.VISIBLE);
        // Disables taps, then rebinds the rows so onBindViewHolder colors them with the result
        // shown.
        optionList.setEnabled(false);
        optionList.getAdapter().notifyDataSetChanged();
    }

    // 夜间模式
    final void applyNightMode() {
        applyMode(1, "#8a95a5", "#1d232f");
    }

    // 日间模式
    final void applyDayMode() {
        applyMode(0, "#333333", "#FFFFFF");
    }

    private void applyMode(int newMode, String textColor, String backColor) {
        // Skips when the mode is unchanged, so repeated day or night requests do not reload the
        // WebViews.
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        // Kept so onBindViewHolder can color unchosen option text to match the current mode.
        this.textColor = textColor;
        rootView.setBackgroundColor(Color.parseColor(backColor));
        ((TextView) rootView.findViewById(R.id.statistics_textView)).setTextColor(Color.parseColor(textColor));
        // Both colors go into an inline body style, because WebView content does not take them
        // from the view.
        String body = "<body style=\"color:" + textColor + ";background-color:" + backColor + "\">";
        questionWebView.setBackgroundColor(Color.parseColor(backColor));
        questionWebView.loadDataWithBaseURL(null, body + itemData.get("sequence_number") + "." + itemData.get("qus")
                + "</body>", "text/html", "utf-8", null);
        analysisWebView.setBackgroundColor(Color.parseColor(backColor));
        analysisWebView.loadDataWithBaseURL(null, body + "正确答案：" + itemData.get("ans") + "<br/>解析："
                + itemData.get("html_reference") + "</body>", "text/html", "utf-8", null);
        // Rebinds the options so unchosen rows pick up the new text color.
        optionList.getAdapter().notifyDataSetChanged();
    }

    // 保存答题记录（right：1做对，0做错）
    static void saveAnswerRecord(Map row, String right) {
        // The parameters are joined into a query string from the row's id, book_id, chapter_id and
        // test_type, with right as given by the caller.
        DataContext.getContext().doBexById("record_add", "dataBaseName=userdb&test_id=" + row.get("id")
                + "&is_right=" + right + "&book_id=" + row.get("book_id") + "&chapter_id=" + row.get("chapter_id")
                + "&test_type=" + row.get("test_type"));
    }

    // 加入收藏（type：1收藏，2错题库），已存在则不重复加入
    static void addFavorite(Map row, String type) {
        // Looks up an existing entry for this id and type first; any hit returns early, so
        // repeated calls do not add the question again.
        if (DataContext.getContext().doBexById("favorite_list_byID", "dataBaseName=userdb&a=" + row.get("id")
                + "&b=" + type).getItems().size() > 0) {
            return;
        }
        DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=" + row.get("id")
                + "&type=" + type + "&book_id=" + row.get("book_id") + "&chapter_id=" + row.get("chapter_id")
                + "&test_type=" + row.get("test_type"));
    }

    // 选项列表适配器，点击选项即作答
    final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        // 选项（"A.选项|B.选项"）
        final String[] options = ((String) itemData.get("options")).split("\\|");

        /**
         * One row per option. A null options value makes the field initializer throw when the
         * adapter is created.
         */
        @Override
        public final int getItemCount() {
            return options.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_test_read_option_item, parent, false);
            view.setOnClickListener(this);
            // An anonymous subclass is used because ViewHolder is abstract; no extra fields are
            // needed, since the position travels in the view tag.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // The tag lets the single shared click handler find which option was tapped.
            textView.setTag(position);
            textView.setText(options[position]);
            // The first character of the option text is its letter, for example B from B.xyz, and
            // is matched against myAnswer and ans.
            String letter = options[position].substring(0, 1);
            String myAnswer = (String) itemData.get("myAnswer");
            boolean chosen = myAnswer != null && myAnswer.contains(letter);
            boolean showResult = "1".equals(displayState.get("isShowResult"));
            String color = null;
            // The order of checks sets priority. With results shown, correct options are green
            // even when chosen, and wrong chosen ones are red; before results, chosen ones are
            // blue. For example, ans AC and myAnswer AB give A green, B red, C green and D plain.
            if (showResult && ((String) itemData.get("ans")).contains(letter)) {
                color = "#13b167";
            } else if (chosen && showResult) {
                color = "#e84c3d";
            } else if (chosen) {
                color = "#3d8be8";
            }
            if (color == null) {
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTextColor(Color.parseColor(textColor));
            } else {
                textView.setBackgroundColor(Color.parseColor(color));
                textView.setTextColor(Color.WHITE);
            }
        }

        @Override
        public final void onClick(View v) {
            // Taps are ignored once the list is disabled, either after the answer is shown or
            // after a single-choice pick.
            if (!optionList.isEnabled()) {
                return;
            }
            String letter = options[(Integer) v.getTag()].substring(0, 1);
            String answer = letter;
            boolean multiple = "2".equals(itemData.get("test_type"));
            if (multiple) {
                // 多选题：切换该选项，按选项顺序组成答案
                String myAnswer = (String) itemData.get("myAnswer");
                answer = "";
                for (String option : options) {
                    String optionLetter = option.substring(0, 1);
                    boolean chosen = myAnswer != null && myAnswer.contains(optionLetter);
                    // Keeps a letter that was chosen and is not the tapped one, or that is tapped
                    // and was not chosen, so only the tapped letter toggles while option order is
                    // kept. For example, myAnswer AC with a tap on B gives ABC, and a tap on C
                    // gives A.
                    if (optionLetter.equals(letter) != chosen) {
                        answer += optionLetter;
                    }
                }
            }
            // Only a multiple-choice toggle can empty the answer; both keys are then removed, so
            // the question reads as unanswered.
            if (answer.length() == 0) {
                itemData.remove("myAnswer");
                itemData.remove("myIsRight");
            } else {
                itemData.put("myAnswer", answer);
                // Counts as right only on an exact match with the trimmed key. Since the answer is
                // built in option order, a key such as AC matches but CA would not.
                itemData.put("myIsRight", answer.equals(((String) itemData.get("ans")).trim()) ? "1" : "0");
            }
            notifyDataSetChanged();
            TestReadActivity activity = (TestReadActivity) getActivity();
            // Also refreshes TestReadActivity's topicAdapter, so its views rebind with the new
            // answer state.
            activity.topicAdapter.notifyDataSetChanged();
            if (!multiple) {
                // 单选、判断题：选定即完成，进入下一题
                optionList.setEnabled(false);
                // Runs after the list is locked, so further taps on this page are ignored.
                activity.goToNextPage();
            }
        }
    }
}
