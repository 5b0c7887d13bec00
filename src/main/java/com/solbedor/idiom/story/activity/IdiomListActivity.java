/*
 * Lists the idioms of one category chosen by the "Type" extra, and opens the audio screen for a
 * tapped item. The category code selects one of four repository lists; any other code shows an
 * empty list. The tapped item, its index and the same code are forwarded, so the audio screen's
 * selection dialog can load the same list and preselect that row.
 */
package com.solbedor.idiom.story.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.ViewIds;
import com.solbedor.idiom.story.adapter.IdiomListAdapter;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.entity.IdiomModel;
import com.solbedor.idiom.story.loader.IdiomRepository;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 成语列表
 */
public final class IdiomListActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_list;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IdiomListActivity.this.finish();
            }
        });
        // Without a "Type" extra the code is 0, which falls to the default branch and gives an
        // empty list.
        int type = this.getIntent().getIntExtra("Type", 0);
        ArrayList list = null;
        // The codes 1 to 4 here must match the ones the audio screen uses, or its selection dialog
        // would list a different category.
        switch (type) {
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

        final IdiomListAdapter adapter = new IdiomListAdapter(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                // The list index is passed as "Position" and becomes the preselected row in the
                // audio screen's dialog.
                IdiomAudioActivity.launcher.start(IdiomListActivity.this, type, adapter.getItem(position), position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.recycler_idiom_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        this.preparePage();
        this.showInContainer((FrameLayout) this.findCachedViewById(ViewIds.fl_container));
    }

    // Looks up a view once and keeps it for later calls
    public View findCachedViewById(int id) {
        // Views are looked up once per id and kept for later calls.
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

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context starts nothing. The code is put in under the "Type" key that initView
         * reads.
         */
        public final void start(Context context, int type) {
            if (context != null) {
                Pair[] params = new Pair[]{TuplesKt.to("Type", type)};
                AnkoInternals.internalStartActivity(context, IdiomListActivity.class, params);
            }

        }
    }
}
