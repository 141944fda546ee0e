/*
 * Renders one page of the reading pager: a question, and its answer with explanation, as HTML in
 * two WebViews. Question data and the show-result state arrive as serializable fragment arguments
 * from newInstance and are read back in onCreateView. That method sets the answer's visibility,
 * then picks day or night colors from the nightMode preference. Colors are applied through
 * loadContent, which skips reloading when the text color has not changed. The static getCounts
 * reads the favorite and error totals for the question's chapter type from the user database.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.instech.ruankaozj.R;
import com.beltetix.kmf.android.data.context.DataContext;

import java.io.Serializable;
import java.util.Map;

/** 练习阅读的一道题：题目、答案及解析（可隐藏）、做题统计 */
public final class ReadFragment extends Fragment
{
    /** 页面View */
    View rootView;
    /** 题目数据 */
    Map dataMap;
    /** 是否显示结果 "0"为不显示 */
    Map stateMap;
    /** 题目 */
    WebView questionWebView;
    /** 答案及解析 */
    WebView answerWebView;
    /** 已加载内容的文字颜色 */
    private String textColor;

    /**
     * The maps travel in the argument Bundle, so the system can restore them when it recreates the
     * fragment; both must be Serializable or the cast fails.
     */
    public static ReadFragment newInstance(Map dataMap, Map stateMap)
    {
        ReadFragment fragment = new ReadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataMap", (Serializable) dataMap);
        bundle.putSerializable("stateMap", (Serializable) stateMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        dataMap = (Map) getArguments().getSerializable("dataMap");
        stateMap = (Map) getArguments().getSerializable("stateMap");

        rootView = inflater.inflate(R.layout.activity_read_fragment, container, false);
        questionWebView = (WebView) rootView.findViewById(R.id.question_webView);
        answerWebView = (WebView) rootView.findViewById(R.id.answer_webView);

        // Only the exact string "0" hides the answer; a missing or any other value shows it.
        if ("0".equals((String) stateMap.get("isShowResult")))
        {
            hideResult();
        }
        else
        {
            showResult();
        }

        // Night mode is used only when the stored int is 1; a missing key reads as 0, which means
        // day mode.
        if (getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0) == 1)
        {
            applyNightMode();
        }
        else
        {
            applyDayMode();
        }
        return rootView;
    }

    /** 隐藏答案及解析 */
    void hideResult()
    {
        answerWebView.setVisibility(View.GONE);
    }

    /** 显示答案及解析 */
    void showResult()
    {
        answerWebView.setVisibility(View.VISIBLE);
    }

    /** 夜间模式 */
    void applyNightMode()
    {
        rootView.setBackgroundColor(Color.parseColor("#1d232f"));
        loadContent("#8a9199", "#1d232f");
    }

    /** 日间模式 */
    void applyDayMode()
    {
        rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        loadContent("#333333", "#FFFFFF");
    }

    /** 按颜色加载题目与答案；颜色未变时不重新加载（每次布局都会切换当前页，免得WebView反复重排） */
    private void loadContent(String color, String background)
    {
        // On this instance's first call textColor is still null, so the content loads; a later
        // call with the same color returns early.
        if (color.equals(textColor))
        {
            return;
        }
        // The color is recorded before loading, so a repeated call with the same color skips the
        // reload.
        textColor = color;

        String head = "<html><head><meta charset=\"utf-8\"/></head><body style=\"color:" + color + ";background-color:" + background + "\">";
        // Options are stored separated by "|", and each becomes its own line, so "A. x|B. y"
        // renders as two lines.
        String options = ((String) dataMap.get("options")).replace("|", "<br/>");
        // The question line is the sequence number, a period, the question text, and then the
        // options paragraph; no base URL is given.
        questionWebView.loadDataWithBaseURL(null, head + dataMap.get("sequence_number") + ". " + dataMap.get("qus") + "<p>" + options + "</p></body></html>",
                "text/html", "utf-8", null);
        answerWebView.loadDataWithBaseURL(null, head + "<p>答案：" + dataMap.get("ans") + "</p><p>解析：" + dataMap.get("html_reference") + "</p></body></html>",
                "text/html", "utf-8", null);
    }

    /** 本题所在章节题型的收藏数、错误数：{收藏数, 错误数} */
    static int[] getCounts(Map dataMap)
    {
        // Only the first row is read, so the query needs at least one row for get(0) to succeed.
        Map counts = (Map) DataContext.getContext().doBexById("my_chaptertypecount_list",
                "dataBaseName=userdb&a=" + dataMap.get("chapter_id") + "&b=" + dataMap.get("test_type")).getItems().get(0);
        // Both counts must be Integer objects and are returned as {favorites, errors}; for
        // example, 3 favorites and 5 errors give {3, 5}.
        return new int[] { ((Integer) counts.get("favorite_count")).intValue(), ((Integer) counts.get("error_count")).intValue() };
    }
}
