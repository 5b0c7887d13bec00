/*
 * Shows media files in a grid and keeps a selection list that item clicks toggle, capped at max
 * entries. A click that would pass the cap only tells the optional listener. Selection is matched
 * by path, so preselected entries count even when they are different objects. Each cell shows a
 * thumbnail for images only, and the size for images or the duration for other kinds.
 */
package com.solbedor.idiom.story.adapter;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择的网格：点一项选中或取消，最多选 max 项
 */
public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    //图片缩略图按 1/4 解码
    private static final BitmapFactory.Options THUMBNAIL = new BitmapFactory.Options();
    private final int max;
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private OnOverMaxListener onOverMaxListener;

    static {
        // With inSampleSize 4, every fourth pixel is kept in each dimension, so a 4000x3000 photo
        // decodes to about 1000x750.
        THUMBNAIL.inSampleSize = 4;
    }

    public interface OnOverMaxListener {
        void onOverMax();
    }

    public PickerMediaAdapter(List<MediaModel> list, int max) {
        super(R.layout.item_picker_media, list);
        this.max = max;
        // Registered in the base constructor, so grids made through either constructor toggle on
        // click.
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public PickerMediaAdapter(List<MediaModel> list, int max, List<MediaModel> selected) {
        this(list, max);
        this.selected.addAll(selected);
    }

    public void setOnOverMaxListener(OnOverMaxListener listener) {
        this.onOverMaxListener = listener;
    }

    public ArrayList<MediaModel> getSelected() {
        return selected;
    }

    private void toggle(int position) {
        int index = indexOfSelected(getItem(position));
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= max) {
            if (onOverMaxListener != null) {
                onOverMaxListener.onOverMax();
            }
            return;
        } else {
            selected.add(getItem(position));
        }
        notifyItemChanged(position);
    }

    //按路径找，预选的项是另一份拷贝
    private int indexOfSelected(MediaModel item) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        holder.setImageBitmap(R.id.iv_media, item.getFlag() == 0 ? BitmapFactory.decodeFile(item.getPath(), THUMBNAIL) : null)
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_size, item.getFlag() == 0 ? item.getSize() : item.getDurationFormat())
                .setVisible(R.id.tv_check, indexOfSelected(item) >= 0);
    }
}
