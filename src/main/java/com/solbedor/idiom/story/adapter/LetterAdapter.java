/*
 * Shows every pinyin initial from the idiom repository as an item_letter row, binding each string
 * into one text view.
 */
package com.solbedor.idiom.story.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.loader.IdiomRepository;

import java.util.ArrayList;

/**
 * 全部拼音首字母
 */
public class LetterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LetterAdapter() {
        // Copies the repository's letters into a new ArrayList, so changes to the adapter's list
        // do not reach the repository's collection.
        super(R.layout.item_letter, new ArrayList<>(IdiomRepository.getLetters()));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.qtv_item, item);
    }
}
