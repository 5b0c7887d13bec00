/*
 * Drives the dictionary embedded in MainActivity, and IdiomDetailsActivity, against the app's
 * bundled idiom data. setUp opens MainActivity and waits until the recyclerTab2 list has rows.
 * titles reads the adapter's current data, and expect polls until it equals a given sequence, so a
 * test can wait for a reload. enter types into the search field and sends an Enter press, and
 * details opens a details page for an id with a placeholder title.
 */
package com.solbedor.idiom.story.dictionary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbedor.idiom.story.MainActivity;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.TestSupport;
import com.solbedor.idiom.story.activity.IdiomDetailsActivity;
import com.solbedor.idiom.story.adapter.IdiomAdapter;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.entity.IdiomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The dictionary and the idiom details. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private MainActivity main;
    private RecyclerView idioms;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        AppConfig.adClosed = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idioms = main.findViewById(R.id.recyclerTab2);
        // Waits for the first letter's rows before any test reads the list.
        TestSupport.waitFor(() -> idioms.getAdapter().getItemCount() > 0);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (IdiomModel model : ((IdiomAdapter) idioms.getAdapter()).getData()) {
            titles.add(model.getTitle());
        }
        return titles;
    }

    /** Waits until the list holds the expected titles. */
    private void expect(String... titles) throws Exception {
        TestSupport.waitFor(() -> titles().equals(java.util.Arrays.asList(titles)));
    }

    private void enter(String text) {
        EditText field = main.findViewById(R.id.etContent);
        field.setText(text);
        // Both halves of the key press are sent, down then up, as a real Enter key delivers them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void dictionaryListsByLetterAndOpensDetails() throws Exception {
        // The list starts on the first letter, and letter2 switches it to the second.
        assertEquals(List.of("爱不释手", "按部就班", "暗箭伤人", "安居乐业"), titles());
        main.findViewById(R.id.letter2).performClick();
        expect("拔苗助长", "百发百中", "半途而废");
        assertEquals("B", ((TextView) main.findViewById(R.id.tvLetterCheck)).getText().toString());

        main.findViewById(R.id.btnLetters).performClick();
        Dialog letters = ShadowDialog.getLatestDialog();
        RecyclerView grid = letters.findViewById(R.id.recyclerLetter);
        shadowOf(getMainLooper()).idle();
        // The letter grid has 23 cells starting at A, so position 7 selects H, as the check label
        // confirms.
        assertEquals(23, grid.getAdapter().getItemCount());
        // The click goes to the cell's qtv_item view rather than to the row itself.
        grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.qtv_item).performClick();
        expect("狐假虎威", "画龙点睛", "画蛇添足");
        assertEquals("H", ((TextView) main.findViewById(R.id.tvLetterCheck)).getText().toString());

        // Row 2 of the H list is its third title, so the details intent carries that idiom.
        idioms.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(IdiomDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("画蛇添足", ((IdiomModel) details.getParcelableExtra("IdiomModel")).getTitle());
    }

    @Test
    public void enterSearchesTitlesAndAnEmptyFieldAsksForAWord() throws Exception {
        // The search matches the text anywhere in a title, so it returns an idiom that starts with
        // the character and one that has it in the middle.
        enter("井");
        expect("井底之蛙", "坐井观天");
        // An empty search shows a toast and keeps the previous results instead of clearing the
        // list.
        enter("");
        assertEquals("请输入词语", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("井底之蛙", "坐井观天"), titles());
    }

    private IdiomDetailsActivity details(int idiomId) {
        IdiomModel model = new IdiomModel();
        model.setIdiomId(idiomId);
        model.setTitle("t" + idiomId);
        return Robolectric.buildActivity(IdiomDetailsActivity.class, new Intent().putExtra("IdiomModel", model)).setup().get();
    }

    private static String text(IdiomDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** How many connections to the dictionary copy are open. */
    private static long openDictionaries() {
        // getActiveDatabases is a non-public static method of SQLiteDatabase, reached by
        // reflection, that lists the connections still held.
        List<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return open.stream().filter(db -> db.isOpen() && db.getPath().endsWith("data.db")).count();
    }

    @Test
    public void detailsShowTheDatabaseFieldsAndNoneForEmptyOnes() {
        // Details are looked up by id, while the title comes from the intent's model, here t21.
        IdiomDetailsActivity full = details(21);
        assertEquals("t21", text(full, R.id.tv_title));
        assertEquals("比喻死守狭隘经验，不知变通，或妄想不劳而得。", text(full, R.id.tv_meaning));
        assertEquals("我们不能守株待兔，要主动去做。", text(full, R.id.tv_example));
        assertEquals("《韩非子·五蠹》", text(full, R.id.tv_provenance));

        // Fields that are empty for id 10 show the placeholder 无 rather than blank text.
        IdiomDetailsActivity sparse = details(10);
        assertEquals("无", text(sparse, R.id.tv_meaning));
        assertEquals("他愁眉苦脸地坐在那里。", text(sparse, R.id.tv_example));
        assertEquals("无", text(sparse, R.id.tv_provenance));
        assertEquals(0, openDictionaries()); // each lookup closes its connection

        full.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(full.isFinishing());
        // Opened with no IdiomModel extra, the details page finishes at once.
        assertTrue(Robolectric.buildActivity(IdiomDetailsActivity.class).setup().get().isFinishing());
    }
}
