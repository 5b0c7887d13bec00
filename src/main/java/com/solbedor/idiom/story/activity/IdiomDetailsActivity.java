/*
 * Shows the details of one idiom passed in the intent. Pronunciation and title come from the
 * passed model. Meaning, example and provenance come from a database lookup by the model's id, and
 * a placeholder text is shown for each of these that is null or empty. Without a model the screen
 * closes at once.
 */
package com.solbedor.idiom.story.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.ViewIds;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.entity.IdiomDetailsModel;
import com.solbedor.idiom.story.entity.IdiomModel;
import com.solbedor.idiom.story.loader.IdiomDatabase;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * @Description 成语详情页
 */
public final class IdiomDetailsActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_details;
    }

    @Override
    protected void initView() {
        // The model is read from the "IdiomModel" extra that Launcher.start puts in the intent.
        final IdiomModel model = this.getIntent().getParcelableExtra("IdiomModel");
        if (model != null) {
            this.preparePage();
            this.showInContainer((FrameLayout) this.findCachedViewById(ViewIds.fl_container));
            ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    IdiomDetailsActivity.this.finish();
                }
            });
            TextView tv_pronounce = (TextView) this.findCachedViewById(ViewIds.tv_pronounce);
            tv_pronounce.setText(model.getPronounce());
            TextView tv_title = (TextView) this.findCachedViewById(ViewIds.tv_title);
            tv_title.setText(model.getTitle());
            // Only the id of the passed model is used for this lookup; the three detail texts
            // below all come from its result.
            final IdiomDetailsModel details = IdiomDatabase.queryIdiomDetail(model.getIdiomId());
            TextView tv_meaning = (TextView) this.findCachedViewById(ViewIds.tv_meaning);
            String text = details.getMeaning();
            // isEmpty starts as true and is cleared only for a non-null, non-empty string, so both
            // null and "" lead to the placeholder.
            boolean isEmpty = true;
            if (text != null) {
                CharSequence it = text;
                if (!(it.length() == 0)) {
                    isEmpty = false;
                }
            }

            String meaning;
            // For example, a meaning of "" shows the placeholder, while any non-empty text is
            // shown as it is.
            if (isEmpty) {
                meaning = "无";
            } else {
                meaning = details.getMeaning();
            }

            tv_meaning.setText(meaning);
            TextView tv_example = (TextView) this.findCachedViewById(ViewIds.tv_example);
            text = details.getExample();
            // The same null-or-empty rule as for the meaning is applied to the example text.
            isEmpty = true;
            if (text != null) {
                CharSequence it = text;
                if (!(it.length() == 0)) {
                    isEmpty = false;
                }
            }

            String example;
            if (isEmpty) {
                example = "无";
            } else {
                example = details.getExample();
            }

            tv_example.setText(example);
            TextView tv_provenance = (TextView) this.findCachedViewById(ViewIds.tv_provenance);
            text = details.getProvenance();
            // The same rule is applied to the provenance text.
            isEmpty = true;
            if (text != null) {
                CharSequence it = text;
                if (!(it.length() == 0)) {
                    isEmpty = false;
                }
            }

            String provenance;
            if (isEmpty) {
                provenance = "无";
            } else {
                provenance = details.getProvenance();
            }

            tv_provenance.setText(provenance);
        } else {
            this.finish();
        }

    }

    // Looks up a view once and keeps it for later calls
    public View findCachedViewById(int id) {
        // Views are looked up once per id and kept for later calls; a null result is looked up
        // again each time.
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
         * A null context starts nothing. The model is put in under the "IdiomModel" key that
         * initView reads.
         */
        public final void start(Context context, IdiomModel model) {
            if (context != null) {
                Pair[] params = new Pair[]{TuplesKt.to("IdiomModel", model)};
                AnkoInternals.internalStartActivity(context, IdiomDetailsActivity.class, params);
            }

        }
    }
}
