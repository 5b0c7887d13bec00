/*
 * Shows a two-column list of idioms that can be filtered by a pinyin letter or by a title search,
 * and opens an idiom's details on tap. Letter buttons, the letter dialog, the Enter key and item
 * clicks do not query directly. Each records an action code and its argument in fields and then
 * calls search. onLazyLoad carries out the recorded action in a block posted to the top bar and
 * then resets the code. Database queries run on a background thread, and their results are applied
 * on the UI thread.
 */
package com.solbedor.idiom.story.dictionary

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbedor.idiom.story.R
import com.solbedor.idiom.story.ViewIds
import com.solbedor.idiom.story.activity.IdiomDetailsActivity
import com.solbedor.idiom.story.adapter.IdiomAdapter
import com.solbedor.idiom.story.adapter.LetterAdapter
import com.solbedor.idiom.story.base.BaseFragment
import com.solbedor.idiom.story.entity.IdiomModel
import com.solbedor.idiom.story.loader.IdiomDatabase
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import kotlin.concurrent.thread

class IdiomDictionaryFragment : BaseFragment() {

    // 1: load by letter, 2: open idiom details, 3: search by text, -1: nothing pending
    private var pendingAction = -1
    /**
     * This is the argument for action 1 and is cleared by loadIdioms once that letter's list is
     * shown.
     */
    private var selectedWord: String? = null
    /**
     * This is the argument for action 2.
     */
    private var selectedIdiom: IdiomModel? = null
    /**
     * This is the argument for action 3 and is never cleared, so it keeps the last entered text.
     */
    private var searchText: String? = null
    private var idiomAdapter: IdiomAdapter? = null
    /**
     * The dialog is created on first use and reused after that.
     */
    private var letterDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun setupViews() {
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("词典")

        requireView().findViewById<EditText>(ViewIds.etContent).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter sends both down and up events, so only ACTION_DOWN is handled and one
                // press searches once. Returning false lets the key keep its default handling.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    searchText = requireView().findViewById<EditText>(ViewIds.etContent).text.toString()
                    // Blank input shows a toast and leaves pendingAction unchanged.
                    if (searchText.isNullOrEmpty()) {
                        Toast.makeText(requireActivity(), "请输入词语", Toast.LENGTH_SHORT).show()
                    } else {
                        pendingAction = 3
                        search()
                    }
                }
            }
            return@setOnKeyListener false
        }

        // All six letter buttons share this listener. The tapped view's text becomes the letter to
        // load.
        val letterClickListener = View.OnClickListener { v ->
            pendingAction = 1
            selectedWord = (v as TextView).text.toString()
            search()
        }
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter1).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter2).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter3).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter4).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter5).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaTextView>(ViewIds.letter6).setOnClickListener(letterClickListener)
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btnLetters).setOnClickListener { showLetterDialog() }

        idiomAdapter = IdiomAdapter(ArrayList())
        idiomAdapter?.setOnItemClickListener { _, _, position ->
            pendingAction = 2
            selectedIdiom = idiomAdapter?.getItem(position)
            search()
        }
        requireView().findViewById<RecyclerView>(ViewIds.recyclerTab2).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerTab2).adapter = idiomAdapter
        // The first load uses letter "A" with no loading overlay and no delay.
        loadIdioms(false, "A")
    }

    /**
     * isRefresh adds a loading overlay and a one-second sleep. The initial load passes false and
     * gets neither.
     */
    private fun loadIdioms(isRefresh: Boolean, word: String) {
        if (isRefresh) showLoading("")
        thread {
            val data = IdiomDatabase.queryIdiomsByPinyin(word)
            if (isRefresh) Thread.sleep(1000)
            // Views are updated only on the UI thread. requireActivity and requireView throw if
            // the fragment is no longer attached.
            requireActivity().runOnUiThread {
                hideLoading()
                requireView().findViewById<TextView>(ViewIds.tvLetterCheck).text = word
                idiomAdapter?.setList(data)
                selectedWord = null
            }
        }
    }

    private fun showLetterDialog() {
        // The dialog is built once. A tap on an item's qtv_item child closes the dialog and sends
        // the letter through the same action-1 path as the buttons.
        if (letterDialog == null) {
            letterDialog = Dialog(requireContext(), R.style.CustomDialog)
            letterDialog?.setContentView(R.layout.dialog_idiom_letter)
            val adapter = LetterAdapter().apply {
                addChildClickViewIds(R.id.qtv_item)
                setOnItemChildClickListener { _, _, position ->
                    letterDialog?.dismiss()
                    pendingAction = 1
                    selectedWord = getItem(position)
                    search()
                }
            }
            letterDialog?.findViewById<RecyclerView>(ViewIds.recyclerLetter)?.layoutManager = GridLayoutManager(context, 6)
            letterDialog?.findViewById<RecyclerView>(ViewIds.recyclerLetter)?.adapter = adapter
        }
        if (letterDialog?.isShowing == false) letterDialog?.show()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // When nothing is pending, no block is posted at all.
        if (pendingAction == -1) return
        // The posted block runs the action and resets pendingAction afterwards.
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            when (pendingAction) {
                1 -> {
                    if (!selectedWord.isNullOrEmpty()) {
                        // For example, tapping "C" records action 1 and word "C", so this calls
                        // loadIdioms(true, "C") with the overlay.
                        loadIdioms(true, selectedWord!!)
                    }
                }
                2 -> {
                    if (selectedIdiom != null) {
                        IdiomDetailsActivity.launcher.start(context, selectedIdiom)
                    }
                }
                3 -> {
                    if (!searchText.isNullOrEmpty()) {
                        // The keyboard is hidden before the overlay appears. This title query
                        // differs from the pinyin query used for letters.
                        QMUIKeyboardHelper.hideKeyboard(requireView().findViewById<EditText>(ViewIds.etContent))
                        showLoading("")
                        thread {
                            val data = IdiomDatabase.queryIdiomsByTitle(searchText)
                            Thread.sleep(1000)
                            requireActivity().runOnUiThread {
                                hideLoading()
                                idiomAdapter?.setList(data)
                            }
                        }
                    }
                }
            }
            // Resetting the code means a later lazy load with no new action does nothing.
            // searchText is left as it is.
            pendingAction = -1
            selectedIdiom = null
        }
    }
}
