/*
 * Covers IdiomListActivity, which lists one category's idioms, and IdiomAudioActivity, which plays
 * one of them. play registers every sleep-series audio with ShadowMediaPlayer as a 60-second clip,
 * then opens the player at a row of type 4. field reads the activity's private mediaPlayer and
 * progressHandler by reflection, and icon tells which drawable the play button shows. skip seeks
 * the paused player, clicks rewind or forward and reports where it ended.
 */
package com.solbedor.idiom.story.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.TestSupport;
import com.solbedor.idiom.story.adapter.IdiomSelectAdapter;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.entity.IdiomModel;
import com.solbedor.idiom.story.loader.IdiomRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The story list and the story player. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    /**
     * Length in milliseconds given to every registered clip; 60000 ms displays as 01:00.
     */
    private static final int DURATION = 60000;
    private ActivityController<IdiomAudioActivity> controller;
    private IdiomAudioActivity player;

    @Before
    public void setUp() {
        TestSupport.freshInstall();
        AppConfig.adClosed = true;
    }

    private RecyclerView list(int type) {
        IdiomListActivity activity = Robolectric.buildActivity(IdiomListActivity.class,
                new Intent().putExtra("Type", type)).setup().get();
        // Runs pending main-thread work so the rows are bound before tests read their views.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_idiom_list);
    }

    @Test
    public void listShowsTheCategoryAndOpensThePlayerAtTheTappedRow() {
        // Type 2 is the classics category, and its three rows are checked against
        // IdiomRepository.loadClassics.
        RecyclerView rows = list(2);
        List<IdiomModel> classics = IdiomRepository.loadClassics();
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView title = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals(classics.get(1).getTitle(), title.getText().toString());

        // Tapping a row opens the player with the category, the row index and that row's model.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(IdiomAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Type", 0));
        assertEquals(1, next.getIntExtra("Position", 0));
        assertEquals(classics.get(1).getIdiomId(), ((IdiomModel) next.getParcelableExtra("IdiomModel")).getIdiomId());
    }

    @Test
    public void unknownTypeShowsAnEmptyList() {
        // Type 0 matches no category, so the list is shown empty.
        assertEquals(0, list(0).getAdapter().getItemCount());
    }

    private void play(int position) {
        for (IdiomModel model : IdiomRepository.loadSleepSeries()) {
            // ShadowMediaPlayer needs media info registered for a source before it can be set, so
            // each audio of the series is registered before the activity creates its player. The 0
            // is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(model.getAudio()), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        Intent intent = new Intent().putExtra("Type", 4).putExtra("Position", position)
                .putExtra("IdiomModel", IdiomRepository.loadSleepSeries().get(position));
        controller = Robolectric.buildActivity(IdiomAudioActivity.class, intent).setup();
        player = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private Object field(String name) throws Exception {
        // Reflection ties these tests to the private field names of IdiomAudioActivity.
        java.lang.reflect.Field field = IdiomAudioActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(player);
    }

    private MediaPlayer mediaPlayer() throws Exception {
        return (MediaPlayer) field("mediaPlayer");
    }

    private int icon() {
        ImageView button = player.findViewById(R.id.qib_play);
        // Gives the resource id the button's current drawable was created from, so the pause and
        // play icons can be told apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playerShowsTheIdiomAndPlaysItsAudio() throws Exception {
        play(0);
        IdiomModel model = IdiomRepository.loadSleepSeries().get(0);
        assertEquals(model.getTitle(), text(R.id.tv_title));
        assertEquals(model.getPronounce(), text(R.id.tv_pronounce));
        assertEquals(model.getSummary(), text(R.id.tv_summary));
        assertEquals(DURATION, ((SeekBar) player.findViewById(R.id.sb_idiom)).getMax());
        assertEquals("01:00", text(R.id.tv_time2));
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(R.mipmap.ic_audio_pause, icon());

        // Advancing the main looper's clock by three seconds moves the shadow player's position to
        // 3000 ms.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Thread.sleep(200); // a progress tick, from the player's own timer thread
        shadowOf(getMainLooper()).idle();
        // The elapsed label then reads 00:03.
        assertEquals("00:03", text(R.id.tv_time1));
    }

    @Test
    public void playButtonTogglesPlayback() throws Exception {
        play(0);
        // Each click flips between playing with the pause icon and paused with the play icon.
        player.findViewById(R.id.qib_play).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(R.mipmap.ic_audio_play, icon());
        player.findViewById(R.id.qib_play).performClick();
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(R.mipmap.ic_audio_pause, icon());
    }

    /** The seek bar right after the last skip's click, before a progress tick can move it. */
    private int barAfterClick;

    /** Seeks the paused player to from, clicks the button, and gives the position it ends at. */
    private int skip(int from, int button) throws Exception {
        // Pending main-thread work runs after the seek and again after the click, so the position
        // read at the end reflects both.
        mediaPlayer().seekTo(from);
        shadowOf(getMainLooper()).idle();
        player.findViewById(button).performClick();
        // Read before the second idle, so it holds what the click itself set on the bar.
        barAfterClick = ((SeekBar) player.findViewById(R.id.sb_idiom)).getProgress();
        shadowOf(getMainLooper()).idle();
        return mediaPlayer().getCurrentPosition();
    }

    @Test
    public void skipsStayInsideTheAudio() throws Exception {
        play(0);
        mediaPlayer().pause();
        // Rewinding from 3000 leaves the position at 3000, and from 8000 it lands on 3000, a step
        // of 5000 ms.
        assertEquals(3000, skip(3000, R.id.qib_rewind));
        assertEquals(3000, skip(8000, R.id.qib_rewind));
        assertEquals(3000, barAfterClick); // moved by hand while paused
        // Forward steps 5000 ms only within the 60000 ms clip: 50000 goes to 55000, while 56000,
        // which would pass the end, stays where it is.
        assertEquals(56000, skip(56000, R.id.qib_forward));
        assertEquals(55000, skip(50000, R.id.qib_forward));
    }

    /** Opens the select dialog and gives its list. */
    private RecyclerView selectDialog() {
        // The top bar's right image opens the list of the series.
        player.findViewById(R.id.top_bar_right_image).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_audio_list);
    }

    @Test
    public void selectDialogSwitchesOnlyToAnotherRow() throws Exception {
        play(1);
        MediaPlayer first = mediaPlayer();
        RecyclerView rows = selectDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        IdiomSelectAdapter adapter = (IdiomSelectAdapter) rows.getAdapter();
        assertEquals(3, adapter.getItemCount());

        // Choosing row 1, the one play(1) already opened, closes the dialog and keeps the same
        // MediaPlayer.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 1);
        assertFalse(dialog.isShowing());
        assertSame(first, mediaPlayer());

        // Choosing another row releases the old player, whose shadow state becomes END, and plays
        // the new track on a new instance.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 2);
        shadowOf(getMainLooper()).idle();
        assertNotSame(first, mediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(IdiomRepository.loadSleepSeries().get(2).getTitle(), text(R.id.tv_title));
        assertTrue(mediaPlayer().isPlaying());
        // selectItem gives false for the row already selected and true when the selection moves.
        assertFalse(adapter.selectItem(2));
        assertTrue(adapter.selectItem(0));
    }

    @Test
    public void noProgressTicksAfterSwitchingTracksAndClosing() throws Exception {
        play(0);
        RecyclerView rows = selectDialog();
        IdiomSelectAdapter adapter = (IdiomSelectAdapter) rows.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 1);
        // Switching tracks before destroying checks that neither the old player nor the new one
        // leaves progress ticks running.
        controller.pause().stop().destroy();
        Handler ticks = (Handler) field("progressHandler");
        // Lets any tick already in flight land, then clears it. A timer that was still posting
        // would put a new message on the handler within the next 300 ms.
        Thread.sleep(100);
        ticks.removeMessages(0);
        Thread.sleep(300);
        assertFalse(ticks.hasMessages(0));
    }
}
