/*
 * Gathers the view ids that pages look up into one constant holder. Every field is a static final
 * int copied from the R.id entry of the same name, and the private constructor leaves the fields
 * as the only way to use the class.
 */
package com.solbedor.idiom.story;

/**
 * The view ids that the pages look up, each equal to its R.id value.
 */
public final class ViewIds {
    public static final int btnLetters = R.id.btnLetters;
    public static final int container = R.id.container;
    public static final int emptyView = R.id.emptyView;
    /**
     * etContent and et_content are two distinct resource names, so each field finds only the view
     * declared under its own spelling.
     */
    public static final int etContent = R.id.etContent;
    public static final int et_content = R.id.et_content;
    public static final int fl_container = R.id.fl_container;
    /**
     * letter1 to letter6 are six separate ids, one per slot; none is computed from another.
     */
    public static final int letter1 = R.id.letter1;
    public static final int letter2 = R.id.letter2;
    public static final int letter3 = R.id.letter3;
    public static final int letter4 = R.id.letter4;
    public static final int letter5 = R.id.letter5;
    public static final int letter6 = R.id.letter6;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_forward = R.id.qib_forward;
    public static final int qib_play = R.id.qib_play;
    public static final int qib_rewind = R.id.qib_rewind;
    public static final int qib_submit = R.id.qib_submit;
    public static final int recyclerLetter = R.id.recyclerLetter;
    public static final int recyclerPickerMedia = R.id.recyclerPickerMedia;
    public static final int recyclerTab2 = R.id.recyclerTab2;
    public static final int recycler_audio_list = R.id.recycler_audio_list;
    public static final int recycler_idiom_list = R.id.recycler_idiom_list;
    public static final int sb_idiom = R.id.sb_idiom;
    /**
     * topBar and topbar differ only in case, yet they are separate ids, so a page must use the one
     * its layout declares.
     */
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int tvLetterCheck = R.id.tvLetterCheck;
    public static final int tv_example = R.id.tv_example;
    public static final int tv_meaning = R.id.tv_meaning;
    public static final int tv_pronounce = R.id.tv_pronounce;
    public static final int tv_provenance = R.id.tv_provenance;
    public static final int tv_summary = R.id.tv_summary;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int tv_title = R.id.tv_title;
    public static final int webView = R.id.webView;

    private ViewIds() {
    }
}
