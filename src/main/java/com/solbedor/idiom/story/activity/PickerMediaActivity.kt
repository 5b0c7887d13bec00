/*
 * Lets the user pick pictures, videos or audio from device storage in a four-column grid and
 * returns the chosen items as the activity result. initView reads the picker parameter and any
 * earlier selection from the intent and builds the adapter with the max limit. It then requests
 * storage permission, and either scans media or shows a prompt with a button to the permission
 * page. Each scan callback fills the adapter and switches between the grid and the empty view.
 * onResumeRefresh rescans whenever permission is held, and submitSelection checks the count before
 * returning the selection.
 */
package com.solbedor.idiom.story.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.solbedor.idiom.story.R
import com.solbedor.idiom.story.ViewIds
import com.solbedor.idiom.story.adapter.PickerMediaAdapter
import com.solbedor.idiom.story.base.BaseActivity
import com.solbedor.idiom.story.entity.MediaModel
import com.solbedor.idiom.story.entity.PickerMediaParameter
import com.solbedor.idiom.story.loader.MediaScanner
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    private lateinit var title: String
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var adapter: PickerMediaAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener { submitSelection() }

        // A missing extra falls back to a default parameter. Its type, max and min drive the
        // title, the adapter limit and the submit checks.
        pickerMediaParameter =
            intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA) ?: PickerMediaParameter()

        // Any type other than picture or video is treated as audio, matching the else branch in
        // loadMediaByType.
        title = when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> {
                "图片"
            }
            PickerMediaParameter.TYPE_VIDEO -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择$title")

        val selected = intent.getParcelableArrayListExtra<MediaModel>(PickerMediaParameter.PICKER_MEDIA_DATA)
        // Earlier selected items go to the adapter so it can keep them selected. A null or empty
        // list is treated as no earlier selection.
        adapter = if (selected != null && selected.isNotEmpty()) {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max, selected)
        } else {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max)
        }
        // The adapter calls this when a pick would go past max. The tip uses one measure word for
        // pictures and another for every other type.
        adapter.setOnOverMaxListener(object : PickerMediaAdapter.OnOverMaxListener {
            override fun onOverMax() {
                val unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
                showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "最多" + pickerMediaParameter.max + unit + title)
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).setHasFixedSize(true)

        /* 申请权限 */
        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // A partial grant is handled like a denial, so media loads only when allGranted is
                // true.
                if (allGranted) loadMediaByType() else showPermissionPrompt()
            }
            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                showPermissionPrompt()
            }
        })

        preparePage()
        showInContainer(findViewById<FrameLayout>(ViewIds.container))
    }

    /**
     * All three scans end in the same adapter and empty-view update, so only the scanner call
     * differs.
     */
    private fun loadMediaByType() {
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> loadImages()
            PickerMediaParameter.TYPE_VIDEO -> loadVideos()
            else -> loadAudio()
        }
    }

    private fun loadAudio() {
        MediaScanner.scanAudio(this, object : MediaScanner.ResultCallback {
            override fun onResult(list: java.util.ArrayList<MediaModel>) {
                // Each scan result is passed to setList and then to updateEmptyView, so the empty
                // state follows the latest result.
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }


    private fun loadImages() {
        MediaScanner.scanImages(this, object : MediaScanner.ResultCallback {
            override fun onResult(list: java.util.ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }

    private fun loadVideos() {
        MediaScanner.scanVideos(this, object : MediaScanner.ResultCallback {
            override fun onResult(list: java.util.ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }

    /**
     * A non-empty adapter hides the empty view and shows the grid. Otherwise the empty message is
     * shown with no progress indicator (first argument false).
     */
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
            findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false, "暂无$title", null, null, null)
        }
    }

    private fun submitSelection() {
        // The empty check runs before the min check, so zero selections are rejected even when min
        // is 0. For example, with min 3 and 2 selected, the second check shows the "at least 3"
        // tip and stays on the page.
        if (adapter.getSelected().isEmpty()) {
            showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "请选择$title")
            return
        }
        if (adapter.getSelected().size < pickerMediaParameter.min) {
            val unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
            showErrorTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "最少${pickerMediaParameter.min}${unit}$title")
            return
        }
        val data = Intent()
        // The selection goes back under the same PICKER_MEDIA key that carried the parameter in.
        data.putExtra(PickerMediaParameter.PICKER_MEDIA, adapter.getSelected())
        setResult(PickerMediaParameter.RESULT_OK, data)
        finish()
    }

    /**
     * The button opens the permission settings page. onResumeRefresh below checks the grant again
     * and loads media once it is given.
     */
    private fun showPermissionPrompt() {
        findViewById<QMUIEmptyView>(ViewIds.emptyView).show(false,
            "未授予访问存储权限，无法访问本地$title！", "", "去授权", object : View.OnClickListener {
                override fun onClick(v: View) {
                    XXPermissions.startPermissionActivity(this@PickerMediaActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            })
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        // On each refresh with permission held, a loading state is shown and the media is scanned
        // again. This also picks up a grant made on the settings page.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(ViewIds.emptyView).show(true, "正在加载...", null, null, null)
            loadMediaByType()
        }
    }
}
