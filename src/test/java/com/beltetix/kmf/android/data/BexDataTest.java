/*
 * Tests bex definitions by id through DataContext against the bundled question bank and the user
 * database, checking columns, their Java types and counts. rows() asserts that every call returns
 * flag 1, putting the bex id and message in the failure text, so the first failing call stops the
 * test. Queries carrying dataBaseName=userdb go to the user database and the rest use the default
 * one. values() and counts() flatten result columns into strings for short assertions.
 */
package com.beltetix.kmf.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 题库与用户数据库bex：返回列、类型及统计 */
@RunWith(RobolectricTestRunner.class)
public class BexDataTest {

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    private static List<Map> rows(String bexId, String query) {
        DaoResult result = DataContext.getContext().doBexById(bexId, query);
        assertEquals(bexId + ": " + result.getMessage(), 1L, result.getFlag());
        return result.getItems();
    }

    private static String values(List<Map> rows, String column) {
        List<Object> values = new ArrayList<Object>();
        for (Map row : rows) {
            values.add(row.get(column));
        }
        return values.toString();
    }

    private static String counts(String bexId, String query) {
        Map row = rows(bexId, "dataBaseName=userdb&" + query).get(0);
        // The three Integer counts are joined in order completed, error, favourite, so "212" means
        // 2 completed, 1 error and 2 favourites; the casts also check the column types.
        return "" + (Integer) row.get("complet_count") + (Integer) row.get("error_count") + (Integer) row.get("favorite_count");
    }

    @Test
    public void booksChaptersAndTypesCarryIntegerCounts() {
        assertEquals("http://127.0.0.1:8080", DataContext.getSystemParams("serverUrl"));
        String[] lists = {"special", "sprint", "writing", "interview", "history"};
        int total = 0;
        // Every book row from the five list bexes must have a String name and a positive count.
        for (String list : lists) {
            for (Map book : rows(list + "_exercise_list", "type=1")) {
                assertTrue(book.get("name") instanceof String);
                assertTrue((Integer) book.get("count") > 0);
                total += (Integer) book.get("id");
            }
        }
        // The ids across all lists must add up to 28, the sum of 1 through 7.
        assertEquals(1 + 2 + 3 + 4 + 5 + 6 + 7, total);
        assertEquals("[1, 2]", values(rows("special_exercise_list", "type=1"), "id"));

        // 真题：单章节的试题本以本身 id 打开题型列表，双章节的进入章节列表
        assertEquals("[6]", values(rows("common_chapter_list", "a=6"), "id"));
        // Book 7 has two chapters, 8 and 9; book 6's type list is opened with its own id.
        assertEquals("[8, 9]", values(rows("common_chapter_list", "a=7"), "id"));
        assertEquals("[单选题]", values(rows("common_chaptertype_list", "a=6"), "type_name"));

        List<Map> chapters = rows("common_chapter_list", "a=1");
        assertEquals("[CPU与存储系统, 简答题专练]", values(chapters, "name"));
        // Counts come back as Integer, not Long or String.
        assertEquals(Integer.valueOf(8), chapters.get(0).get("count"));

        List<Map> types = rows("common_chaptertype_list", "a=1");
        assertEquals("[1, 2, 3, 4]", values(types, "test_type"));
        assertEquals("[单选题, 多选题, 判断题, 简答题]", values(types, "type_name"));
        assertEquals("[2, 2, 2, 2]", values(types, "count"));
        assertEquals(Integer.valueOf(1), types.get(0).get("id"));
        // test_type is a String even though id is an Integer.
        assertTrue(types.get(0).get("test_type") instanceof String);
    }

    @Test
    public void questionsAreDecryptedAndRandomTestSkipsTextQuestions() {
        // Chapter 1, type 1 holds two questions, and their text, options, answer and reference
        // come back readable.
        List<Map> singles = rows("test_list", "a=1&b=1");
        Map first = singles.get(0);
        assertEquals(2, singles.size());
        assertEquals("在CPU中，用于存放下一条指令地址的寄存器是（ ）。", first.get("qus"));
        assertEquals("A.指令寄存器|B.程序计数器|C.地址寄存器|D.数据寄存器", first.get("options"));
        assertEquals("B", first.get("ans"));
        assertEquals("程序计数器PC存放下一条指令的地址。", first.get("html_reference"));
        assertEquals("1", first.get("test_type"));
        assertEquals(Integer.valueOf(1), first.get("book_id"));
        // A multiple-choice answer is a string of letters; a short-answer question (type 4) holds
        // its full text in ans.
        assertEquals("ABD", rows("test_list", "a=1&b=2").get(0).get("ans"));
        assertEquals("中断请求、中断响应、保护现场、中断服务、恢复现场、中断返回。", rows("test_list", "a=1&b=4").get(0).get("ans"));

        // The random test for chapter 1 returns 6 questions and no type 4; chapter 2 returns none.
        List<Map> random = rows("random_test_list", "a=1");
        assertEquals(6, random.size());
        assertTrue(!values(random, "test_type").contains("4"));
        assertEquals(0, rows("random_test_list", "a=2").size());
    }

    @Test
    public void favoritesAndRecordsChangeTheCounts() {
        // On a fresh install every count is 0 and record_count_by_id still returns one row with
        // count 0.
        assertEquals("000", counts("my_bookcount_list", "a=1"));
        assertEquals("[0]", values(rows("record_count_by_id", "dataBaseName=userdb&test_id=1"), "count"));
        assertEquals(0, rows("favorite_list_globe", "a=1&b=").size());

        for (Map q : rows("test_list", "a=1&b=1")) {
            String row = "&book_id=" + q.get("book_id") + "&chapter_id=" + q.get("chapter_id") + "&test_type=" + q.get("test_type");
            // Each single-choice question in chapter 1 becomes a favourite and gets one wrong
            // answer record.
            rows("favorite_add", "dataBaseName=userdb&test_id=" + q.get("id") + "&type=1" + row);
            rows("record_add", "dataBaseName=userdb&test_id=" + q.get("id") + "&is_right=0" + row);
        }
        // Question 3 goes to the error book, and question 1 gets a second, right record.
        rows("favorite_add", "dataBaseName=userdb&test_id=3&type=2&book_id=1&chapter_id=1&test_type=2");
        rows("record_add", "dataBaseName=userdb&test_id=1&is_right=1&book_id=1&chapter_id=1&test_type=1");

        // Book 1 shows 2 completed, 1 error (question 3) and 2 favourites; the book and chapter
        // totals agree.
        assertEquals("212", counts("my_bookcount_list", "a=1"));
        assertEquals("212", counts("my_chaptercount_list", "a=1"));
        assertEquals("202", counts("my_chaptertypecount_list", "a=1&b=1"));
        // Type 2 has only the error-book entry for question 3, so it gives "010".
        assertEquals("010", counts("my_chaptertypecount_list", "a=1&b=2"));
        Map times = rows("record_count_by_id", "dataBaseName=userdb&test_id=1").get(0);
        // Question 1 has two records, one right and one wrong.
        assertEquals("[2, 1, 1]", "[" + (Integer) times.get("count") + ", " + (Integer) times.get("rightCount") + ", " + (Integer) times.get("errorCount") + "]");

        assertEquals("[1, 2]", values(rows("favorite_list_byType", "dataBaseName=userdb&a=1"), "test_id"));
        assertEquals(1, rows("favorite_list_byID", "dataBaseName=userdb&a=3&b=2").size());
        // The given ids are grouped by book: 1 and 2 fall in book 1 and 11 in book 2, giving
        // counts 2 and 1.
        List<Map> books = rows("favorite_list_globe", "a=1&b='1','2','11'");
        assertEquals("[1, 2]", values(books, "id"));
        assertEquals("[2, 1]", values(books, "count"));
        assertEquals("[1, 2]", values(rows("favorite_list_byIDs", "a=1&b='1','2','11'"), "id"));

        rows("favorite_remove", "dataBaseName=userdb&a=1&b=1");
        // After favorite_remove only question 2 is left among the favourites.
        assertEquals("[2]", values(rows("favorite_list_byType", "dataBaseName=userdb&a=1"), "test_id"));
        rows("favorite_del", "dataBaseName=userdb&a=2");
        assertEquals(0, rows("favorite_list_byID", "dataBaseName=userdb&a=3&b=2").size());
        // favorite_del clears the error-book row, so the error count drops to 0 and completed and
        // favourite counts stay 2 and 1.
        assertEquals("201", counts("my_bookcount_list", "a=1"));
    }
}
