/*
 * Supplies four idiom lists, each parsed with Gson from its own JSON asset on first request and
 * kept in a static list for later calls. Callers get that shared static list, so adding or
 * removing items changes what every later call sees.
 */
package com.solbedor.idiom.story.loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbedor.idiom.story.App;
import com.solbedor.idiom.story.entity.IdiomModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdiomRepository {
    private static final ArrayList<IdiomModel> earlyEducationList = new ArrayList<>();
    private static final ArrayList<IdiomModel> classicList = new ArrayList<>();
    private static final ArrayList<IdiomModel> smartBrainList = new ArrayList<>();
    private static final ArrayList<IdiomModel> sleepSeriesList = new ArrayList<>();

    public static ArrayList<IdiomModel> loadEarlyEducation() {
        // An empty list means "not loaded yet", so an asset that parses to an empty array is read
        // and parsed again on every call.
        if (earlyEducationList.isEmpty()) {
            // Gson fills IdiomModel by matching JSON keys to the field names idiomId, title,
            // pronounce, pinyin, summary and audio.
            ArrayList<IdiomModel> idiomModels = new Gson().fromJson(
                    AssetReader.readAssetText(App.getContext(), "早教启蒙.json"),
                    new TypeToken<ArrayList<IdiomModel>>() {
                    }.getType());
            earlyEducationList.addAll(idiomModels);
        }
        return earlyEducationList;
    }

    public static ArrayList<IdiomModel> loadClassics() {
        if (classicList.isEmpty()) {
            ArrayList<IdiomModel> idiomModels = new Gson().fromJson(
                    AssetReader.readAssetText(App.getContext(), "经典必听.json"),
                    new TypeToken<ArrayList<IdiomModel>>() {
                    }.getType());
            classicList.addAll(idiomModels);
        }
        return classicList;
    }

    public static ArrayList<IdiomModel> loadSmartBrain() {
        if (smartBrainList.isEmpty()) {
            ArrayList<IdiomModel> idiomModels = new Gson().fromJson(
                    AssetReader.readAssetText(App.getContext(), "聪明大脑.json"),
                    new TypeToken<ArrayList<IdiomModel>>() {
                    }.getType());
            smartBrainList.addAll(idiomModels);
        }
        return smartBrainList;
    }

    public static ArrayList<IdiomModel> loadSleepSeries() {
        if (sleepSeriesList.isEmpty()) {
            ArrayList<IdiomModel> idiomModels = new Gson().fromJson(
                    AssetReader.readAssetText(App.getContext(), "哄睡系列.json"),
                    new TypeToken<ArrayList<IdiomModel>>() {
                    }.getType());
            sleepSeriesList.addAll(idiomModels);
        }
        return sleepSeriesList;
    }

    public static List<String> getLetters() {
        // Returns 23 letters, leaving out I, U and V. Arrays.asList gives a fixed-size list, so
        // add or remove on it throws, and each call builds a new list.
        return Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z");
    }
}
