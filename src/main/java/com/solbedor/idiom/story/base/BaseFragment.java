/*
 * Inflates the fragment's layout without attaching it, calls setupViews once the view exists, and
 * calls onLazyLoad on every resume. search runs onLazyLoad at once while the fragment is resumed;
 * otherwise the next resume picks it up. At most one loading dialog is kept, and showing a new one
 * dismisses the old.
 */
package com.solbedor.idiom.story.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Fragment 基类：视图建好后 setupViews，每次显示时 onLazyLoad；search 运行记下的操作
 */
public abstract class BaseFragment extends Fragment {
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected void onLazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLazyLoad();
    }

    //页面显示时立即运行记下的操作，否则等下次显示
    protected void search() {
        if (isResumed()) {
            onLazyLoad();
        }
    }

    protected void showLoading(String tip) {
        // Any earlier dialog is dismissed first, so a second showLoading call does not leave one
        // open with no reference to close it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(requireContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
