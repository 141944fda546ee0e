/*
 * Walks the home screen's three tabs and the book, chapter, question-type and reading screens
 * after freshInstall; no KwdfServer is started here. No screen is actually launched: click and
 * openRow capture the Intent an activity asked to start, and start builds the target activity from
 * it, so each step checks one screen's routing and extras. Row text is read by asking the list
 * adapter for a row view at an index. Favorites and extra rows are written through the data
 * context or SQLite before the screen that shows them is created.
 */
package com.beltetix.app.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.app.exercise.activity.detail.ReadActivity;
import com.beltetix.app.exercise.activity.favorite.FavoriteReadActivity;
import com.beltetix.app.exercise.activity.testdetail.TestReadActivity;
import com.beltetix.app.exercise.fragment.MoreFragment;
import com.beltetix.app.exercise.fragment.PersonalCenterFragment;
import com.beltetix.kmf.android.data.context.DataContext;
import com.instech.ruankaozj.R;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 启动主页、三个标签页，及 试题本 -> 章节 -> 题型 -> 做题 的浏览 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
    }

    /** 点击后启动的界面 */
    private static Intent click(Activity activity, int id) {
        // Idling the main looper runs the work the click posted before the next started Intent is
        // read; the result is null if the click started nothing.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        assertEquals(screen.getName(), click(activity, id).getComponent().getClassName());
    }

    /** 打开列表的第 index 行，返回启动的界面 */
    private static Intent openRow(Activity activity, int index) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // A null view is passed, with the index used as both position and id, which is what the
        // list's item listener receives.
        list.performItemClick(null, index, index);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends AppCompatActivity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String rowText(Activity activity, int index, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The adapter is asked for a new row view (convertView null), so any index can be read,
        // not only rows that are laid out.
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnHomeTabAndEveryTabReachesItsScreens() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // homeFragment is visible right after setup, so the home tab is the starting tab.
        assertTrue(home.homeFragment.isVisible());
        assertOpens(home, R.id.special_btn, SpecialExerciseActivity.class);
        assertOpens(home, R.id.sprint_btn, SprintExerciseActivity.class);
        assertOpens(home, R.id.writing_btn, WritingExerciseActivity.class);
        assertOpens(home, R.id.interview_btn, InterviewExerciseActivity.class);
        assertOpens(home, R.id.history_btn, HistoryExerciseActivity.class);

        click(home, R.id.peoplecenter_btn);
        // After the tab switch the container holds the personal-center fragment, and its buttons
        // are found through the activity.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frag_home) instanceof PersonalCenterFragment);
        assertOpens(home, R.id.login_btn, LoginActivity.class);
        assertOpens(home, R.id.register_btn, RegisterActivity.class);
        assertOpens(home, R.id.modify_password_btn, ModifyPasswordActivity.class);
        assertOpens(home, R.id.favorite_btn, FavoriteListActivity.class);
        assertOpens(home, R.id.error_btn, ErrorListActivity.class);
        assertOpens(home, R.id.grant_btn, GrantActivity.class);
        assertOpens(home, R.id.vip_help_btn, VIPActivity.class);

        click(home, R.id.more_btn);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frag_home) instanceof MoreFragment);
        assertOpens(home, R.id.about_btn, AboutActivity.class);
        assertOpens(home, R.id.agree_btn, UserAgreeActivity.class);

        // 阅读设置写入 "user"，做题界面以 getInt 读取
        click(home, R.id.font_large);
        // Large font stores 22 and night mode stores 1; the getInt defaults, 18 and 0, would come
        // back if nothing had been written.
        click(home, R.id.night_mode_check);
        assertEquals(22, home.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.fontSize", 18));
        assertEquals(1, home.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("com.beltetix.app.exercise.fragment.nightMode", 0));

        click(home, R.id.main_btn);
        assertTrue(home.homeFragment.isVisible());
    }

    @Test
    public void bookListShowsCountsFromUserDatabase() {
        // Adds the first question from test_list (a=1&b=1) to userdb with type=1, which the list
        // counts as a favorite, so book row 0 shows one favorite, no errors, and book row 1 shows
        // no favorites.
        Map question = DataContext.getContext().doBexById("test_list", "a=1&b=1").getItems().get(0);
        DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&test_id=" + question.get("id") + "&type=1&book_id="
                + question.get("book_id") + "&chapter_id=" + question.get("chapter_id") + "&test_type=" + question.get("test_type"));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        SpecialExerciseActivity books = start(SpecialExerciseActivity.class, click(home, R.id.special_btn));
        assertEquals("计算机组成与体系结构", rowText(books, 0, R.id.item_name));
        assertEquals("1道", rowText(books, 0, R.id.favorite_count));
        assertEquals("0道", rowText(books, 0, R.id.error_count));
        // No question has been done yet, so progress starts with "0/" whatever the total is.
        assertTrue(rowText(books, 0, R.id.all_count).startsWith("0/"));
        assertEquals("0道", rowText(books, 1, R.id.favorite_count));
    }

    @Test
    public void bookToChapterToTypeOpensReadScreenAndChapterPractice() {
        // Each start takes the Intent the previous screen asked for, so the route is book row 0,
        // then chapter row 0, then type row 0.
        SpecialExerciseActivity books = start(SpecialExerciseActivity.class, new Intent());
        ChapterListActivity chapters = start(ChapterListActivity.class, openRow(books, 0));
        ChapterListDetailActivity types = start(ChapterListDetailActivity.class, openRow(chapters, 0));
        assertEquals("CPU与存储系统", ((TextView) types.findViewById(R.id.titleTextView)).getText().toString());

        Intent read = openRow(types, 0);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The param extra is the type row's map: id is the Integer 1 while test_type is the string
        // "1", so each assertion uses the matching type.
        Map type = (Map) read.getSerializableExtra("param");
        assertEquals("单选题", type.get("type_name"));
        assertEquals("1", type.get("test_type"));
        assertEquals(1, type.get("id"));

        // Random practice opens TestReadActivity with the same type map, checked by its id 1.
        Intent random = click(types, R.id.random);
        assertEquals(TestReadActivity.class.getName(), random.getComponent().getClassName());
        assertEquals(1, ((Map) random.getSerializableExtra("param")).get("id"));

        // 本章节没有错题：提示，不打开
        assertEquals(null, click(types, R.id.error));
        // The refusal is an alert dialog, which is why the null Intent above is expected.
        assertEquals("本章节暂无错题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // 收藏了本章节两道题（两个题型）、另一章节一道题：只练本章节的
        for (String favorite : new String[]{"test_id=2&chapter_id=1&test_type=1", "test_id=7&chapter_id=1&test_type=4", "test_id=9&chapter_id=2&test_type=4"}) {
            // Each insert shares book 1 and type=1 (favorite) and adds its own test, chapter and
            // test_type.
            DataContext.getContext().doBexById("favorite_add", "dataBaseName=userdb&type=1&book_id=1&" + favorite);
        }
        Intent practice = click(types, R.id.favorites);
        assertEquals(FavoriteReadActivity.class.getName(), practice.getComponent().getClassName());
        Map param = (Map) practice.getSerializableExtra("param");
        // The extra holds a=1, b as the quoted, comma-joined ids of the chapter 1 favorites
        // ('2','7', across two question types) and c="favorite"; test 9 from chapter 2 is left
        // out.
        assertEquals(1, param.get("a"));
        assertEquals("'2','7'", param.get("b"));
        assertEquals("favorite", param.get("c"));
    }

    @Test
    public void pastPaperWithOneChapterOpensItsTypesDirectly() {
        HistoryExerciseActivity papers = start(HistoryExerciseActivity.class, new Intent());
        // Past paper row 0 skips the chapter list and goes straight to the type list, while row 1
        // goes to the chapter list; interview row 0 also goes to the chapter list.
        assertEquals(ChapterListDetailActivity.class.getName(), openRow(papers, 0).getComponent().getClassName());
        assertEquals(ChapterListActivity.class.getName(), openRow(papers, 1).getComponent().getClassName());
        InterviewExerciseActivity interview = start(InterviewExerciseActivity.class, new Intent());
        assertEquals(ChapterListActivity.class.getName(), openRow(interview, 0).getComponent().getClassName());
    }

    @Test
    public void booksAndChaptersWithoutQuestionsShowZeroProgress() {
        // Opens question.db directly, adds an empty book to each of the five categories and an
        // empty chapter to book 1, and closes the database before any screen reads it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppTestSupport.DATABASES, "question.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String category : new String[]{"special", "sprint", "writing", "interview", "history"}) {
            db.execSQL("insert into book(name, category) values('空', '" + category + "')");
        }
        db.execSQL("insert into chapter(book_id, name) values(1, '空')");
        db.close();
        SpecialExerciseActivity books = start(SpecialExerciseActivity.class, new Intent());
        for (Activity screen : Arrays.asList(books, start(SprintExerciseActivity.class, new Intent()), start(WritingExerciseActivity.class, new Intent()),
                start(InterviewExerciseActivity.class, new Intent()), start(HistoryExerciseActivity.class, new Intent()), start(ChapterListActivity.class, openRow(books, 0)))) {
            // getCount() - 1 picks the last row, where the added empty book or chapter is
            // expected; with no questions its counter must read 0/0.
            assertEquals("0/0", rowText(screen, ((ListView) screen.findViewById(R.id.list_view)).getCount() - 1, R.id.all_count));
        }
    }
}
