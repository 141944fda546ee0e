/*
 * Builds a practice session from the current chapter's questions that the user has recorded,
 * either as errors or as favorites, and opens it in FavoriteReadActivity. The favorite button
 * reuses the static practice method with type "1". Both paths share one lookup: read the user's
 * records, scan each chapter type's question list, keep the matches, and pass them on as intent
 * extras.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.favorite.FavoriteReadActivity;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.data.context.DataContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 错题练习：本章节的错题 */
final class ErrorPracticeClickListener implements View.OnClickListener {

    final ChapterListDetailActivity activity;

    ErrorPracticeClickListener(ChapterListDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        practice(this.activity, "2", "error", "本章节暂无错题");
    }

    /**
     * 打开本章节错题（type 2）或收藏（type 1）的练习。
     * 参数 a：题库 id，b：本章节中已记录的题目 id 集合，c：error / favorite
     */
    static void practice(ChapterListDetailActivity activity, String type, String kind, String emptyMessage) {
        // Records of the given type come from the user database, and their test ids are joined
        // into a comma-wrapped string; for example, ids 5 and 12 give ",5,12,".
        List<Map> records = DataContext.getContext().doBexById("favorite_list_byType",
                "dataBaseName=userdb&a=" + type).getItems();
        String recordIds = ",";
        for (Map record : records) {
            recordIds += record.get("test_id") + ",";
        }

        // 本章节各题型的题目中挑出已记录的
        Object bookId = null;
        String testIds = "";
        for (Map chapterType : activity.chapters) {
            List<Map> tests = DataContext.getContext().doBexById("test_list",
                    "a=" + chapterType.get("id") + "&b=" + chapterType.get("test_type")).getItems();
            for (Map test : tests) {
                // This is overwritten for every scanned question, matched or not, so the book id
                // passed on is that of the last question read.
                bookId = test.get("book_id");
                // Commas on both sides make this an exact id match, so id 5 does not match inside
                // ",15,".
                if (recordIds.contains("," + test.get("id") + ",")) {
                    // Each match is appended as a quoted id with a leading comma, for example
                    // ",'5','12'".
                    testIds += ",'" + test.get("id") + "'";
                }
            }
        }
        // When no question in any chapter type matched, the empty message is shown and nothing is
        // opened.
        if (testIds.length() == 0) {
            DialogUtil.showAlert(activity, "提示", emptyMessage);
            return;
        }

        Map paramMap = new HashMap();
        paramMap.put("a", bookId);
        // substring(1) drops the leading comma, leaving a list such as '5','12'.
        paramMap.put("b", testIds.substring(1));
        paramMap.put("c", kind);

        Intent intent = new Intent(activity, FavoriteReadActivity.class);
        intent.putExtra("param", (Serializable) paramMap);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
