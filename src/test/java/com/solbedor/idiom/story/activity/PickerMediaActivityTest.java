/*
 * Exercises PickerMediaActivity against a fake MediaStore. MediaProvider is registered under the
 * media authority and answers every query from its static rows, and media writes a real file into
 * the cache dir and lists it there. open starts the picker with a PickerMediaParameter and a
 * preselection, then waits until the grid has items. tap and confirm drive a row and the top bar's
 * right text, and result reads the chosen MediaModel list back from the result intent. Storage
 * access is granted or denied through the all-files-access app-op, which setUp grants before each
 * test.
 */
package com.solbedor.idiom.story.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.TestSupport;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.entity.MediaModel;
import com.solbedor.idiom.story.entity.PickerMediaParameter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The media picker. */
@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {
    /** The test's MediaStore: rows by column name, whatever the uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that rows added by the test reach whichever provider instance Robolectric
         * creates. Because it is shared across tests, setUp clears it.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Builds the cursor with exactly the requested columns, so any projection works, and a
            // column a row lacks comes back null. Selection, args and order are ignored, so every
            // query sees every row in insertion order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : columns) {
                    builder.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes are unsupported: they return null or zero and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private PickerMediaActivity picker;

    @Before
    public void setUp() {
        TestSupport.freshInstall();
        AppConfig.adClosed = true;
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the media authority, the one MediaStore content uris use,
        // so the picker's queries land here.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.rows.clear();
        ShadowEnvironment.addExternalDir("emulated"); // a device's shared storage
        // Every test starts with storage access allowed; the permission test revokes it itself.
        allowStorage(true);
    }

    /**
     * Sets the all-files-access app-op for this app's uid, where MODE_ALLOWED grants access and
     * MODE_ERRORED denies it.
     */
    private void allowStorage(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Writes a file of the given size and lists it in the MediaStore. */
    private String media(String name, int bytes, long duration) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Writes bytes zero-valued bytes, since only the file's length matters to the picker's
        // checks.
        Files.write(file.toPath(), new byte[bytes]);
        Map<String, Object> row = new HashMap<>();
        row.put("_data", file.getPath());
        // Names ending in .mp3 are listed as audio and all others as JPEG images. Width and height
        // are fixed at 640 by 480.
        row.put("mime_type", name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg");
        row.put("duration", duration);
        row.put("width", 640);
        row.put("height", 480);
        MediaProvider.rows.add(row);
        return file.getPath();
    }

    private RecyclerView open(PickerMediaParameter options, ArrayList<MediaModel> selected) throws Exception {
        // The options go under PickerMediaOptions and the preselection under PickerMedia, and
        // result reads its list back under PickerMediaOptions too.
        Intent intent = new Intent().putExtra("PickerMediaOptions", options).putExtra("PickerMedia", selected);
        picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerPickerMedia);
        // The grid has no items right after setup, so it is polled until at least one row appears.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private void tap(RecyclerView grid, int position) {
        // The row must already be laid out, which is why tests idle the main looper before
        // tapping. findViewHolderForAdapterPosition gives null for a row that is not bound.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void confirm() {
        picker.findViewById(R.id.top_bar_right_text).performClick();
    }

    @SuppressWarnings("unchecked")
    private List<MediaModel> result() {
        // Checks the result code first, so a picker that closed without confirming fails here
        // rather than on a null intent.
        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(picker).getResultCode());
        return (List<MediaModel>) shadowOf(picker).getResultIntent().getSerializableExtra("PickerMediaOptions");
    }

    @Test
    public void picksScannedAudioAndReturnsIt() throws Exception {
        // Of three files only story.mp3 qualifies. tiny.mp3 is 512 bytes against 4096, and
        // silent.mp3 has zero duration, so the grid shows one row.
        String story = media("story.mp3", 4096, 65000);
        media("tiny.mp3", 512, 65000);
        media("silent.mp3", 4096, 0);
        RecyclerView grid = open(new PickerMediaParameter().audio(), new ArrayList<>());
        assertEquals("选择音频", ((QMUITopBarLayout) picker.findViewById(R.id.topBar)).getTitleView().getText().toString());
        // Audio is laid out four to a row.
        assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idle();
        tap(grid, 0);
        confirm();
        assertTrue(picker.isFinishing());
        assertEquals(story, result().get(0).getPath());
        // 65000 ms is 65 seconds, one minute and five seconds, so it formats as 01:05.
        assertEquals("01:05", result().get(0).getDurationFormat());
    }

    @Test
    public void selectionStaysBetweenMinAndMax() throws Exception {
        media("a.jpg", 2048, 0);
        media("b.jpg", 2048, 0);
        // With min and max both 2, confirming with none and then with one selected is refused with
        // a dialog each time. Only the second tap brings the count to two and lets the result
        // through.
        RecyclerView grid = open(new PickerMediaParameter().picture().min(2).max(2), new ArrayList<>());
        shadowOf(getMainLooper()).idle();
        confirm();
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog(), "请选择图片"));
        tap(grid, 0);
        confirm();
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog(), "最少2张图片"));
        assertFalse(picker.isFinishing());
        tap(grid, 1);
        confirm();
        assertEquals(2, result().size());
    }

    @Test
    public void oneOverMaxIsRefusedAndPreselectedItemsCount() throws Exception {
        String first = media("a.jpg", 2048, 0);
        media("b.jpg", 2048, 0);
        MediaModel preselected = new MediaModel();
        preselected.setPath(first);
        ArrayList<MediaModel> selected = new ArrayList<>();
        selected.add(preselected);
        // The preselected a.jpg fills the single slot, so tapping b.jpg hits the max and shows the
        // limit dialog. The result then holds only the preselected path.
        RecyclerView grid = open(new PickerMediaParameter().picture().max(1), selected);
        shadowOf(getMainLooper()).idle();
        tap(grid, 1);
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog(), "最多1张图片"));
        confirm();
        assertEquals(first, result().get(0).getPath());
        assertEquals(1, result().size());
    }

    @Test
    public void withoutPermissionThePromptOpensSettingsAndResumeLoads() throws Exception {
        media("a.jpg", 2048, 0);
        // Storage is revoked before the picker opens, so it offers a button in its empty view.
        allowStorage(false);
        Intent intent = new Intent().putExtra("PickerMediaOptions", new PickerMediaParameter().video());
        org.robolectric.android.controller.ActivityController<PickerMediaActivity> controller =
                Robolectric.buildActivity(PickerMediaActivity.class, intent).setup();
        picker = controller.get();
        picker.findViewById(R.id.empty_view_button).performClick();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        // The button leads to the system screen for granting all-files access.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        allowStorage(true);
        // Pause and resume stand for returning from settings with access granted. The picker shows
        // its loading text and then the no-video text, because the only listed row is a JPEG.
        controller.pause().resume();
        assertTrue(TestSupport.showsText(picker.getWindow(), "正在加载..."));
        TestSupport.waitFor(() -> TestSupport.showsText(picker.getWindow(), "暂无视频"));
    }

    @Test
    public void optionsKeepTheirRequestCodeAndSelectionThroughAParcel() {
        MediaModel model = new MediaModel();
        model.setPath("/sdcard/a.jpg");
        ArrayList<MediaModel> selected = new ArrayList<>();
        selected.add(model);
        Parcel parcel = Parcel.obtain(); // as an intent's extras cross to the system
        new PickerMediaParameter().video().max(3).requestCode(7).pickerData(selected).writeToParcel(parcel, 0);
        // The read must start where the write began, so the position goes back to zero before
        // CREATOR reads type, max, request code and selection back.
        parcel.setDataPosition(0);
        PickerMediaParameter options = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(PickerMediaParameter.TYPE_VIDEO, options.getType());
        assertEquals(3, options.getMax());
        assertEquals(7, options.getRequestCode());
        assertEquals("/sdcard/a.jpg", options.getPickerData().get(0).getPath());
    }
}
