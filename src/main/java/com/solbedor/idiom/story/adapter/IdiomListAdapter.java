/*
 * Binds a list of idioms to item_idiom rows, putting each idiom's title and pronunciation into two
 * text views; subclasses build on this binding.
 */
package com.solbedor.idiom.story.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.entity.IdiomModel;

import java.util.List;

/**
 * 成语列表：每行是成语和拼音
 */
public class IdiomListAdapter extends BaseQuickAdapter<IdiomModel, BaseViewHolder> {

    public IdiomListAdapter(List<IdiomModel> list) {
        super(R.layout.item_idiom, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IdiomModel item) {
        // setText returns the holder, so both calls chain on the same row.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_pronounce, item.getPronounce());
    }
}
