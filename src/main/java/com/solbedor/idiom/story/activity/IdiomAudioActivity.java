/*
 * Plays the audio of one idiom, with a seek bar, elapsed and total time, rewind and forward by
 * five seconds, play/pause, and a dialog for switching to another idiom of the same category.
 * loadIdiom is the centre: it fills the texts, replaces the MediaPlayer and a scheduler whose 50
 * ms ticks post to a main-thread Handler, and that Handler copies the player position into the
 * seek bar unless the user is dragging it. The player, scheduler and isSeeking flag are shared by
 * the listeners, the Handler and the dialog. initView must bind the listeners before the first
 * load, and onDestroy releases the player and stops the ticks.
 */
package com.solbedor.idiom.story.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.ViewIds;
import com.solbedor.idiom.story.adapter.IdiomSelectAdapter;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.entity.IdiomModel;
import com.solbedor.idiom.story.loader.IdiomRepository;
import com.solbedor.idiom.story.loader.MediaScanner;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description 成语听听页
 */
public final class IdiomAudioActivity extends BaseActivity {
    /**
     * Shared entry point; the extras it puts in the intent are the ones initView and
     * showSelectDialog read back.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Category code choosing which repository list the selection dialog shows; it stays 1 when the
     * intent carries no "Type".
     */
    private int type = 1;
    private IdiomModel currentModel;
    private MediaPlayer mediaPlayer;
    private ScheduledThreadPoolExecutor exec;
    /**
     * True while the user drags the seek bar, so the 50 ms ticks do not move the thumb out from
     * under the finger.
     */
    private boolean isSeeking;
    private Dialog selectDialog;
    private HashMap<Integer, View> viewCache;
    /**
     * Bound to the main looper so that messages sent from the scheduler's pool threads update
     * views on the UI thread.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks can still arrive after the player has been released and set to null, so they
            // are ignored here.
            if (IdiomAudioActivity.this.mediaPlayer == null) {
                return;
            }

            if (IdiomAudioActivity.this.isSeeking) {
                return;
            }

            // The bar's maximum is set to the duration in milliseconds when the player is
            // prepared, so the position in milliseconds can be used directly as progress.
            int currentPosition = IdiomAudioActivity.this.mediaPlayer.getCurrentPosition();
            SeekBar sb_idiom = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
            sb_idiom.setProgress(currentPosition);
            TextView tv_time1 = (TextView) IdiomAudioActivity.this.findCachedViewById(ViewIds.tv_time1);
            tv_time1.setText(MediaScanner.formatDuration(currentPosition));
        }
    };

    /**
     * Builds the dialog only on the first call and reuses it afterwards, so the list and the
     * default selection are fixed at that time.
     */
    private final void showSelectDialog() {
        if (this.selectDialog == null) {
            this.selectDialog = new Dialog(this, R.style.CustomDialog);
            this.selectDialog.setContentView(R.layout.dialog_idiom_audio);

            ArrayList list = null;
            // Codes 1 to 4 pick a repository list; any other code gives an empty list.
            switch (this.type) {
                case 1:
                    list = IdiomRepository.loadEarlyEducation();
                    break;
                case 2:
                    list = IdiomRepository.loadClassics();
                    break;
                case 3:
                    list = IdiomRepository.loadSmartBrain();
                    break;
                case 4:
                    list = IdiomRepository.loadSleepSeries();
                    break;
                default:
                    list = new ArrayList();
                    break;
            }

            // "Position" is the index the screen was launched with from the list screen, and is
            // used here as the preselected and scrolled-to row.
            int defItem = this.getIntent().getIntExtra("Position", 0);
            final IdiomSelectAdapter adapter = new IdiomSelectAdapter(list, defItem);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                    // The dialog is dismissed on every tap, even when selectItem reports no change
                    // and nothing is reloaded.
                    Dialog dialogToDismiss = IdiomAudioActivity.this.selectDialog;
                    if (dialogToDismiss != null) {
                        dialogToDismiss.dismiss();
                    }

                    // The idiom is reloaded only when selectItem returns true.
                    if (adapter.selectItem(position)) {
                        IdiomAudioActivity.this.currentModel = adapter.getItem(position);
                        IdiomAudioActivity.this.loadIdiom();
                    }

                }
            });
            RecyclerView recyclerView = this.selectDialog.findViewById(ViewIds.recycler_audio_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(defItem);
        }

        if (!this.selectDialog.isShowing()) {
            this.selectDialog.show();
        }

    }

    private final void bindListeners() {
        ((SeekBar) this.findCachedViewById(ViewIds.sb_idiom)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                IdiomAudioActivity.this.isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Ticks resume once this flag is cleared; the seek and the time label then reflect
                // where the thumb was released.
                IdiomAudioActivity.this.isSeeking = false;
                if (IdiomAudioActivity.this.mediaPlayer != null) {
                    SeekBar sb_idiom = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
                    IdiomAudioActivity.this.mediaPlayer.seekTo(sb_idiom.getProgress());
                }

                TextView tv_time1 = (TextView) IdiomAudioActivity.this.findCachedViewById(ViewIds.tv_time1);
                SeekBar sb_idiom1 = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
                tv_time1.setText(MediaScanner.formatDuration(sb_idiom1.getProgress()));
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        this.findCachedViewById(ViewIds.qib_rewind).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Target is the current position minus 5000 ms. With no player it is -5000, so
                // nothing happens.
                int currentTime = -5000 + (IdiomAudioActivity.this.mediaPlayer != null ? IdiomAudioActivity.this.mediaPlayer.getCurrentPosition() : 0);
                // Only a strictly positive target is used. At 3000 ms the target is -2000 and at
                // exactly 5000 ms it is 0, so both clicks do nothing rather than seeking to the
                // start.
                if (currentTime > 0) {
                    if (IdiomAudioActivity.this.mediaPlayer != null) {
                        IdiomAudioActivity.this.mediaPlayer.seekTo(currentTime);
                    }

                    MediaPlayer player = IdiomAudioActivity.this.mediaPlayer;
                    // When paused, the bar is also moved at once rather than waiting for the next
                    // tick.
                    if (player != null && !player.isPlaying()) {
                        SeekBar sb_idiom = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
                        sb_idiom.setProgress(currentTime);
                    }
                }

            }
        });
        this.findCachedViewById(ViewIds.qib_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no player the first branch is still taken, so the icon switches to pause
                // even though nothing starts.
                if (IdiomAudioActivity.this.mediaPlayer == null || !IdiomAudioActivity.this.mediaPlayer.isPlaying()) {
                    ((QMUIAlphaImageButton) IdiomAudioActivity.this.findCachedViewById(ViewIds.qib_play)).setImageResource(R.mipmap.ic_audio_pause);
                    MediaPlayer player = IdiomAudioActivity.this.mediaPlayer;
                    if (player != null) {
                        player.start();
                    }

                } else {
                    ((QMUIAlphaImageButton) IdiomAudioActivity.this.findCachedViewById(ViewIds.qib_play)).setImageResource(R.mipmap.ic_audio_play);
                    MediaPlayer player = IdiomAudioActivity.this.mediaPlayer;
                    if (player != null) {
                        player.pause();
                    }

                }
            }
        });
        this.findCachedViewById(ViewIds.qib_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Target is the current position plus 5000 ms, and it must be below the duration.
                // With a 60000 ms track at 56000 ms the target is 61000, so the click is ignored;
                // with no player the limit is 0, so it is always ignored.
                int newPosition = 5000 + (IdiomAudioActivity.this.mediaPlayer != null ? IdiomAudioActivity.this.mediaPlayer.getCurrentPosition() : 0);
                if (newPosition < (IdiomAudioActivity.this.mediaPlayer != null ? IdiomAudioActivity.this.mediaPlayer.getDuration() : 0)) {
                    if (IdiomAudioActivity.this.mediaPlayer != null) {
                        IdiomAudioActivity.this.mediaPlayer.seekTo(newPosition);
                    }

                    MediaPlayer player = IdiomAudioActivity.this.mediaPlayer;
                    if (player != null && !player.isPlaying()) {
                        SeekBar sb_idiom = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
                        sb_idiom.setProgress(newPosition);
                    }
                }

            }
        });
    }

    /**
     * Call only after currentModel is set; it is read without a null check.
     */
    private final void loadIdiom() {
        QMUITopBarLayout topbar = (QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar);
        topbar.setTitle(this.currentModel.getTitle());
        TextView tv_pronounce = (TextView) this.findCachedViewById(ViewIds.tv_pronounce);
        tv_pronounce.setText(this.currentModel.getPronounce());
        TextView tv_title = (TextView) this.findCachedViewById(ViewIds.tv_title);
        tv_title.setText(this.currentModel.getTitle());
        TextView tv_summary = (TextView) this.findCachedViewById(ViewIds.tv_summary);
        tv_summary.setText(this.currentModel.getSummary());
        if (this.mediaPlayer != null) {
            // The old player is stopped and released before the new one is made.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        // Each load gets a fresh two-thread scheduler.
        int poolSize = 2;
        // A new scheduler is made on every load; the one of the earlier load is shut down, so
        // only the new one sends ticks.
        if (this.exec != null) {
            // By default a scheduled pool drops its periodic tasks on shutdown, so the old tick
            // task stops.
            this.exec.shutdown();
        }
        this.exec = new ScheduledThreadPoolExecutor(poolSize);
        this.mediaPlayer = new MediaPlayer();

        try {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.setDataSource(this.currentModel.getAudio());
            }

            player = this.mediaPlayer;
            if (player != null) {
                // Preparation runs in the background; playback starts from the prepared listener,
                // not here.
                player.prepareAsync();
            }

            player = this.mediaPlayer;
            if (player != null) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer it) {
                        // The duration in milliseconds becomes the seek bar maximum and the
                        // total-time label.
                        int duration = it.getDuration();
                        SeekBar sb_idiom = (SeekBar) IdiomAudioActivity.this.findCachedViewById(ViewIds.sb_idiom);
                        sb_idiom.setMax(duration);
                        TextView tv_time2 = (TextView) IdiomAudioActivity.this.findCachedViewById(ViewIds.tv_time2);
                        tv_time2.setText(MediaScanner.formatDuration(duration));
                        ((QMUIAlphaImageButton) IdiomAudioActivity.this.findCachedViewById(ViewIds.qib_play)).setImageResource(R.mipmap.ic_audio_pause);
                        it.start();
                    }
                });
            }

            player = this.mediaPlayer;
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        ((QMUIAlphaImageButton) IdiomAudioActivity.this.findCachedViewById(ViewIds.qib_play)).setImageResource(R.mipmap.ic_audio_play);
                    }
                });
            }

            // Refresh the progress views every 50 ms
            exec.scheduleAtFixedRate(new Runnable() {
                @Override
                public final void run() {
                    IdiomAudioActivity.this.progressHandler.sendEmptyMessage(0);
                }
            }, 0L, 50L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ((QMUIAlphaImageButton) this.findCachedViewById(ViewIds.qib_play)).setImageResource(R.mipmap.ic_audio_play);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_audio;
    }

    @Override
    protected void initView() {
        // Without a model there is nothing to play, so the screen closes immediately.
        IdiomModel model = this.getIntent().getParcelableExtra("IdiomModel");
        if (model == null) {
            this.finish();
        } else {
            // The current value of type, which is 1, is the default when the intent has no "Type".
            this.type = this.getIntent().getIntExtra("Type", this.type);
            this.currentModel = model;
            this.preparePage();
            this.showInContainer((FrameLayout) this.findCachedViewById(ViewIds.fl_container));
            ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    IdiomAudioActivity.this.finish();
                }
            });
            ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addRightImageButton(R.mipmap.ic_audio_menu, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    IdiomAudioActivity.this.showSelectDialog();
                }
            });
            // Listeners are bound before the first load; their handlers read mediaPlayer on every
            // click, so they follow later reloads.
            this.bindListeners();
            this.loadIdiom();
        }

    }

    // Looks up a view once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Releases the player and shuts down the scheduler so no ticks are posted after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.exec != null) {
            this.exec.shutdown();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context starts nothing. The keys "Type", "IdiomModel" and "Position" must match
         * the ones the activity reads.
         */
        public final void start(Context context, int type, IdiomModel model, int position) {
            if (context != null) {
                Pair[] params = new Pair[]{TuplesKt.to("Type", type), TuplesKt.to("IdiomModel", model), TuplesKt.to("Position", position)};
                AnkoInternals.internalStartActivity(context, IdiomAudioActivity.class, params);
            }

        }
    }
}
