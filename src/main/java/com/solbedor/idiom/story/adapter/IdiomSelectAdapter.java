/*
 * Adds to the idiom list rows by colouring the title of one selected position. selectItem moves
 * that mark and redraws only the old row and the new row.
 */
package com.solbedor.idiom.story.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.entity.IdiomModel;

import java.util.List;

/**
 * 播放页选择成语的列表，正在播放的一行标出
 */
public class IdiomSelectAdapter extends IdiomListAdapter {
    /**
     * Adapter position of the coloured row, starting at defItem.
     */
    private int selectedPosition;

    public IdiomSelectAdapter(List<IdiomModel> list, int defItem) {
        super(list);
        this.selectedPosition = defItem;
    }

    /**
     * 选中一行；已选中的行返回 false
     */
    public boolean selectItem(int position) {
        if (position == selectedPosition) {
            return false;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are refreshed, so the old one loses the selected colour and the new one gains
        // it. For example, moving from 2 to 5 rebinds only rows 2 and 5.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
        return true;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IdiomModel item) {
        super.convert(holder, item);
        // The colour is chosen by comparing the holder's layout position, so it follows the row's
        // position rather than the item.
        int color = ContextCompat.getColor(getContext(), holder.getLayoutPosition() == selectedPosition ? R.color.selected : R.color.text);
        holder.setTextColor(R.id.tv_title, color);
    }
}
