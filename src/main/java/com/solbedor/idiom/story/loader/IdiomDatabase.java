/*
 * Reads idioms from a bundled SQLite file. On first use, openDatabase copies the data.db asset
 * into the app's databases folder and then opens the copy; later calls open the existing file
 * directly. Each static query opens its own connection, reads all matching rows into model
 * objects, then closes the cursor and the connection before returning.
 */
package com.solbedor.idiom.story.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solbedor.idiom.story.App;
import com.solbedor.idiom.story.entity.IdiomDetailsModel;
import com.solbedor.idiom.story.entity.IdiomModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IdiomDatabase {
    private static final String TAG = "test";
    //数据库名字
    static final String dbName = "data.db";


    public static List<IdiomModel> queryIdiomsByPinyin(String pinyin) {
        SQLiteDatabase database = new IdiomDatabase().openDatabase(App.getContext());
        // Prefix match: "ha" becomes the pattern "ha%" and matches any pinyin that starts with ha.
        // The value is bound as a parameter, and results are sorted by pinyin.
        Cursor cursor = database.rawQuery("select * from idiom where pinyin like ? order by pinyin", new String[]{pinyin + "%"});
        List<IdiomModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                //查询
                IdiomModel model = new IdiomModel();
                // Only id, title and pronounce are copied, so pinyin, summary and audio stay null
                // on these models.
                model.setIdiomId(cursor.getInt(cursor.getColumnIndex("idiomId")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setPronounce(cursor.getString(cursor.getColumnIndex("pronounce")));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }

    public static List<IdiomModel> queryIdiomsByTitle(String word) {
        SQLiteDatabase database = new IdiomDatabase().openDatabase(App.getContext());
        // Substring match: the word is wrapped as "%word%", so it can sit anywhere in the title,
        // and an empty word matches every row.
        Cursor cursor = database.rawQuery("select * from idiom where title like ? order by pinyin", new String[]{"%" + word + "%"});
        List<IdiomModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                //查询
                IdiomModel model = new IdiomModel();
                model.setIdiomId(cursor.getInt(cursor.getColumnIndex("idiomId")));
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setPronounce(cursor.getString(cursor.getColumnIndex("pronounce")));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;
    }

    public static IdiomDetailsModel queryIdiomDetail(int idiomId) {
        // Created before the query, so an unknown idiomId still returns an object with all three
        // fields null.
        IdiomDetailsModel idiomDetailsModel = new IdiomDetailsModel();

        SQLiteDatabase database = new IdiomDatabase().openDatabase(App.getContext());
        // Only the first matching row is read, even if several rows share the id.
        Cursor cursor = database.rawQuery("select * from idiomDetail where idiomId=?", new String[]{idiomId + ""});
        if (cursor.moveToFirst()) {
            idiomDetailsModel.setMeaning(cursor.getString(cursor.getColumnIndex("meaning")));
            idiomDetailsModel.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
            idiomDetailsModel.setExample(cursor.getString(cursor.getColumnIndex("example")));
        }
        cursor.close();
        database.close();
        return idiomDetailsModel;
    }

    @SuppressLint("SdCardPath")
    public SQLiteDatabase openDatabase(Context context) {
        String packageName = context.getPackageName();
        String dataBasePath = "/data/data/" + packageName + "/databases";
        String pathStr = dataBasePath + "/" + dbName;
        File file = new File(pathStr);
        if (file.exists()) {
            Log.i(TAG, "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            //数据库文件夹
            File pathFile = new File(dataBasePath);
            Log.i(TAG, "pathStr=" + pathFile);
            // mkdir also returns false when the folder already exists, and the copy is attempted
            // either way.
            boolean mk = pathFile.mkdir();//创建数据库文件夹
            Log.i(TAG, mk ? "创建成功" : "创建失败");
            try {
                InputStream is = context.getAssets().open(dbName);
                Log.i(TAG, is + "");
                // The output file is opened only after the asset opens, so a missing asset leaves
                // no file behind.
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Removes any partly written file, so the next call retries the copy instead of
                // opening a truncated database.
                file.delete();
                return null;
            }
            // With the file now present, this second call takes the opening branch.
            return openDatabase(context);
        }
    }

}
