/*
 * Reuses the idiom list row unchanged for dictionary results; only the constructor is added, and
 * it passes the list straight through.
 */
package com.solbedor.idiom.story.adapter;

import com.solbedor.idiom.story.entity.IdiomModel;

import java.util.List;

/**
 * 词典里查到的成语，和成语列表的行一样
 */
public class IdiomAdapter extends IdiomListAdapter {

    public IdiomAdapter(List<IdiomModel> list) {
        super(list);
    }
}
