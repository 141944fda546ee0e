/*
 * Renders one question of the favorites or error-list reader. newInstance stores the question map
 * and display options as fragment arguments, and onCreate reads them back. onCreateView shows or
 * hides the answer block, then paints the page in day or night colors from the shared "user"
 * preferences. applyMode builds the question and analysis HTML and loads both WebViews, doing
 * nothing when the requested background is already applied.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instech.ruankaozj.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 收藏库、错题库的单题页面：题目及答案解析
 */
public class FavoriteReadFragment extends Fragment {
    View rootView;
    Map topicData;              //题目数据
    WebView questionView;       //题目
    WebView analysisView;       //答案及解析
    private Map optionMap;      //是否显示结果
    private LinearLayout analysisLayout;
    private TextView statisticsText;
    private String background;  //当前背景色，同一模式不重复加载

    /**
     * Both maps are cast to Serializable, so callers must pass serializable maps such as HashMap,
     * or the cast throws.
     */
    static FavoriteReadFragment newInstance(Map data, Map optionMap) {
        FavoriteReadFragment fragment = new FavoriteReadFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) data);
        args.putSerializable("option", (Serializable) optionMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicData = (Map) getArguments().getSerializable("data");
        optionMap = (Map) getArguments().getSerializable("option");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_favorite_read_fragment, container, false);
        questionView = (WebView) rootView.findViewById(R.id.question_webView);
        analysisView = (WebView) rootView.findViewById(R.id.analysis_webView);
        analysisLayout = (LinearLayout) rootView.findViewById(R.id.analysis_layout);
        statisticsText = (TextView) rootView.findViewById(R.id.statistics_textView);

        // Only the string "0" hides the answer; any other value, including a missing key, shows
        // it.
        if ("0".equals(optionMap.get("isShowResult"))) {
            hideResult();
        } else {
            showResult();
        }
        // Reads the key that SetupClickListener toggles: 1 means night mode, and any other value,
        // including the default 0, means day mode.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0) == 1) {
            applyNightMode();
        } else {
            applyDayMode();
        }
        return rootView;
    }

    /*隐藏答案及解析*/
    void hideResult() {
        analysisLayout.setVisibility(View.GONE);
    }

    /*显示答案及解析*/
    void showResult() {
        analysisLayout.setVisibility(View.VISIBLE);
    }

    void applyNightMode() {
        applyMode("#1d232f", "#8a94a6");
    }

    void applyDayMode() {
        applyMode("#FFFFFF", "#333333");
    }

    /*按背景色、文字色显示题目及解析*/
    private void applyMode(String background, String textColor) {
        // The background field starts null, so the first call after construction always renders,
        // and repeated requests for the same mode are skipped.
        if (background.equals(this.background)) {
            return;
        }
        this.background = background;
        rootView.setBackgroundColor(Color.parseColor(background));
        questionView.setBackgroundColor(Color.parseColor(background));
        analysisView.setBackgroundColor(Color.parseColor(background));
        statisticsText.setTextColor(Color.parseColor(textColor));

        String question = topicData.get("sequence_number") + ". " + topicData.get("qus");
        String options = (String) topicData.get("options");
        if (options != null && options.length() > 0) {
            // Choices arrive as one string separated by |. Each | becomes a line break, so A.x|B.y
            // shows as two lines under the question.
            question += "<br/>" + options.replace("|", "<br/>");
        }
        String analysis = "答案：" + topicData.get("ans") + "<br/>解析：" + topicData.get("html_reference");
        // The text color goes into an inline body style because HTML loaded in a WebView does not
        // pick up colors set on the view.
        questionView.loadDataWithBaseURL(null, "<html><body style=\"color:" + textColor + "\">" + question + "</body></html>", "text/html", "utf-8", null);
        analysisView.loadDataWithBaseURL(null, "<html><body style=\"color:" + textColor + "\">" + analysis + "</body></html>", "text/html", "utf-8", null);
    }
}
