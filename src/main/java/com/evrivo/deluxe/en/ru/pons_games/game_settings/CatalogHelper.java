/*
 * Stores and reads the user's game selections as two JSON array files, words and topics, in a
 * "games" folder of app storage, and turns them into the flat list of word entries a game draws
 * from. loadSettingsData first moves any files named after the language pair into product-named
 * files, adding engine indexes on the way, and then parses both files. Hierarchy paths are handled
 * as dotted keys such as "2.0.1." so that one path can be tested as a prefix of another.
 * buildVisibleEntries resolves each saved path through the catalog, keeps entries according to the
 * full, promo or demo mode, and expands categories until only words remain.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Base64Util;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogHelper
{
    /**
     * Both paths come from getGamesFilePath, so each file is created empty when missing, and a
     * path is null if the folder or file cannot be made.
     */
    public static Pair<String, String> settingsFilePaths(final String productLanguage)
    {
        final String wordsFileName = settingsFileName(productLanguage, "words");
        final String topicsFileName = settingsFileName(productLanguage, "topics");

        final String wordsFile = getGamesFilePath(wordsFileName);
        final String topicFile = getGamesFilePath(topicsFileName);

        return new Pair<String, String>(wordsFile, topicFile);
    }

    public static Pair<JSONArray, JSONArray> loadSettingsData(final String productLanguage, final String langFrom, final String langTo)
    {
        final Pair<String, String> settingsFiles = settingsFilePaths(productLanguage);

        final String wordsFileAbsolutePath = settingsFiles.first;
        final String topicsFileAbsolutePath = settingsFiles.second;

        // Old files may be named in either language order, so the reversed pair is tried only when
        // the first order finds nothing to move.
        if(!tryMigrateFiles(wordsFileAbsolutePath, topicsFileAbsolutePath, langFrom, langTo))
        {
            tryMigrateFiles(wordsFileAbsolutePath, topicsFileAbsolutePath, langTo, langFrom);
        }

        JSONArray wordsdata = null;
        JSONArray topicsdata = null;

        // If reading or parsing throws, any array not yet read stays null. For example, a broken
        // topics file returns the words array with null topics.
        try
        {
            wordsdata = readJsonArrayFile(wordsFileAbsolutePath);
            topicsdata = readJsonArrayFile(topicsFileAbsolutePath);
        }
        catch(IOException | JSONException e)
        {
            e.printStackTrace();
        }

        return new Pair<JSONArray, JSONArray>(wordsdata, topicsdata);
    }

    /**
     * Lines are appended with their line breaks dropped.
     */
    private static String readFile(final File filesDir) throws IOException
    {
        final StringBuilder text = new StringBuilder();
        final FileReader fileReader = new FileReader(filesDir.getAbsolutePath());
        final BufferedReader br = new BufferedReader(fileReader);
        String line;
        try
        {
            while((line = br.readLine()) != null)
            {
                text.append(line);
            }
        }
        finally
        {
            fileReader.close();
            br.close();
        }

        return text.toString();
    }

    private static String settingsFileName(final String productLanguage, final String postfix)
    {
        // Example: product code "xx" gives "settings_xx_words.json" and "settings_xx_topics.json".
        return String.format("settings_%s_%s.json", productLanguage, postfix);
    }

    /**
     * Create key like: 2.0.1.1.
     */
    public static String listToHierarchyKey(final List<Integer> list)
    {
        // Each index is followed by a dot, so an empty list gives an empty key and a prefix test
        // never confuses index 1 with index 10.
        String res = "";

        for(int i=0; i< list.size(); i++)
        {
            res += list.get(i).toString() + ".";
        }

        return res;
    }

    /**
     * Create key like: 2.0.1.1.
     */
    public static String jsonToHierarchyKey(final JSONArray arr)
    {
        // Elements that cannot be read as strings are skipped silently, so the key can have fewer
        // parts than the array.
        String res = "";

        for(int i=0; i< arr.length(); i++)
        {
            try
            {
                res += arr.getString(i) + ".";
            }
            catch(Exception ignored)
            {
            }
        }

        return res;
    }

    /**
     * Method collects data from catalog and selects only entries which are in settings.
     */
    public static List<DictionaryEntry> buildVisibleEntries(final JSONArray wordsData, final JSONArray topicsData, final String langFrom, final String langTo)
    {
        // positionList holds each entry's full index path at the same position as the entry; the
        // two lists are kept in step through every add and remove below.
        List<DictionaryEntry> rootVisibleEntries = new ArrayList<DictionaryEntry>();

        final GameEngineLoader catalog = GameEngineLoader.openForLanguages(langFrom, langTo);
        if(catalog == null)
        {
            rootVisibleEntries = new ArrayList<DictionaryEntry>();
        }
        else
        {
            final List<List<Integer>> positionList = new ArrayList<List<Integer>>();
            for(int i = 0; i< topicsData.length(); i++)
            {
                try
                {
                    final JSONObject topicObj = topicsData.getJSONObject(i);
                    JSONArray jArray = null;
                    try
                        {
                            jArray = topicObj.getJSONArray("ierarhy");
                        }
                    catch(Exception ignored)
                        {

                        }
                    final List<Integer> path = new ArrayList<Integer>();
                    if(jArray != null)
                    {
                        for(int j=0; j<jArray.length(); j++)
                        {
                            path.add(jArray.getInt(j));
                        }
                    }
                    // The last path element is the entry's index within its parent level, so the
                    // parent level is loaded and the entry picked out of it.
                    final int index = path.get(path.size() - 1);
                    path.remove(path.size() - 1);
                    final List<DictionaryEntry> entries = catalog.loadEntries(path);

                    // Topics are kept in full or promo mode, and in other modes only when
                    // unlocked.
                    if (!LaunchApplication.isFullMode() && !LaunchApplication.isPromoMode() && !entries.get(index).isLocked()) {
                        rootVisibleEntries.add(entries.get(index));
                        List<Integer> temppath = new ArrayList<Integer>();
                        temppath.addAll(path);
                        temppath.add(index);
                        positionList.add(temppath);
                    }
                    if (LaunchApplication.isFullMode() || LaunchApplication.isPromoMode()) {
                        rootVisibleEntries.add(entries.get(index));
                        List<Integer> temppath = new ArrayList<Integer>();
                        temppath.addAll(path);
                        temppath.add(index);
                        positionList.add(temppath);
                    }
                }
                catch(JSONException ignored)
                {
                }
            }

            for(int i = 0; i < wordsData.length(); i++)
            {
                try {
                    final JSONObject trOdj = wordsData.getJSONObject(i);
                    JSONArray jArray = null;
                    try {
                        jArray = trOdj.getJSONArray("ierarhy");
                    } catch(Exception ignored) {
                    }
                    final List<Integer> path = new ArrayList<Integer>();
                    if(jArray != null) {
                        for(int j=0; j<jArray.length(); j++) {
                            path.add(jArray.getInt(j));
                        }
                    }
                    final int index = path.get(path.size() - 1);
                    path.remove(path.size() - 1);
                    final List<DictionaryEntry> trEntries = catalog.loadEntries(path);

                    List<Integer> temppath = new ArrayList<Integer>();
                    temppath.addAll(path);
                    temppath.add(index);
                    // Words are kept when unlocked in demo mode, and in promo or full mode
                    // regardless of lock.
                    if (LaunchApplication.getInstance().isDemoMode() && !trEntries.get(index).isLocked()){
                        rootVisibleEntries.add(trEntries.get(index));
                        positionList.add(temppath);
                    }
                    if (!LaunchApplication.getInstance().isFullMode()) {
                        if (LaunchApplication.getInstance().isPromoMode()) {
                            rootVisibleEntries.add(trEntries.get(index));
                            positionList.add(temppath);
                        }
                    }
                    else {
                        rootVisibleEntries.add(trEntries.get(index));
                        positionList.add(temppath);
                    }
                }
                catch(JSONException ignored) {
                }
            }
            List<DictionaryEntry> res = new ArrayList<DictionaryEntry>();
            res.addAll(rootVisibleEntries);
            // With nothing selected, the result is an empty list.
            if(res.size() == 0) {
                rootVisibleEntries = new ArrayList<DictionaryEntry>();
            }
            else {
                // expand categories until only word entries remain
                do{
                    // The loop walks backwards, so removing item p leaves lower indexes valid.
                    // Children are appended at the end of both res and positionList, keeping their
                    // paths paired, and any child that is a category is expanded on the next pass.
                    // Example: a category at [2] with three children becomes entries at [2,0],
                    // [2,1] and [2,2].
                    for (int p = rootVisibleEntries.size() - 1; p >= 0; p--) {
                        if (!rootVisibleEntries.get(p).isWordEntry()) {
                            final List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
                            entries.addAll(catalog.loadEntries(positionList.get(p)));
                            for (int i = 0; i < entries.size(); i++) {
                                res.add(entries.get(i));
                                List<Integer> newPath = new ArrayList<Integer>();
                                newPath.addAll(positionList.get(p));
                                newPath.add(i);
                                positionList.add(newPath);
                            }
                            positionList.remove(p);
                            res.remove(p);
                        }
                    }
                    rootVisibleEntries.clear();
                    rootVisibleEntries.addAll(res);
                } while(hasNonCategoryEntries(rootVisibleEntries));
                catalog.close();
            }
        }
        return rootVisibleEntries;
    }

    /**
     * Builds a copy without the element at index; an index outside the array throws
     * IndexOutOfBoundsException.
     */
    private static JSONArray removeItemAt(final JSONArray array, final int index) throws JSONException
    {
        if (index < 0 || index > array.length() - 1)
        {
            throw new IndexOutOfBoundsException();
        }
        JSONArray rv = new JSONArray();
        final int len = array.length();
        for (int i = 0; i < len; ++i)
        {
            if (i != index)
            {
                rv.put(array.get(i));
            }
        }
        return rv;
    }

    /**
     * Writes the old file's content, with engine indexes attached, to newName, and only then
     * deletes the old file; if reading or writing throws, the old file is kept.
     */
    private static void migrateSettingsFile(final String newName, final File oldSettingsFile) throws IOException
    {
        final FileWriter fileWriter = new FileWriter(newName);
        try
        {
            final String content = readFile(oldSettingsFile);
            fileWriter.write(attachEngineIndexes(content));
        }
        finally
        {
            fileWriter.close();
        }

        oldSettingsFile.delete();
    }

    /**
     * Moves the two old pair-named files only when both exist. Returns true once both are moved,
     * and false when either is missing or an IOException occurs; the topics file is moved first,
     * so a failure on words can leave topics already moved.
     */
    private static boolean tryMigrateFiles(final String wordsFileAbsolutePath, final String topicsFileAbsolutePath, final String langFrom, final String langTo)
    {
        final Context context = LaunchApplication.getInstance();
        final File gamesDir = new File(context.getFilesDir(), "games");

        final File oldWordsFile = new File(gamesDir, settingsFileNameFor(langFrom, langTo, "words"));
        final File oldTopicsFile = new File(gamesDir, settingsFileNameFor(langFrom, langTo, "topics"));

        if(oldTopicsFile.exists() && oldWordsFile.exists())
        {
            try
            {
                migrateSettingsFile(topicsFileAbsolutePath, oldTopicsFile);
                migrateSettingsFile(wordsFileAbsolutePath, oldWordsFile);
                return true;
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Creates the "games" folder and an empty file when needed and returns the file's absolute
     * path, or null when the folder or file cannot be created.
     */
    private static String getGamesFilePath(final String fileName)
    {
        String result = null;
        final Context context = LaunchApplication.getInstance();
        final File gamesDir = new File(context.getFilesDir(), "games");
        if(gamesDir.isDirectory() || gamesDir.mkdir())
        {

            final File file = new File(gamesDir, fileName);
            if(file.exists() || file.isFile())
            {
                result = file.getAbsolutePath();
            }
            else if(!file.exists())
            {
                try
                {
                    if(file.createNewFile())
                    {
                        result = file.getAbsolutePath();
                    }
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static String settingsFileNameFor(final String langFrom, final String langTo, final String postfix)
    {
        // The old naming puts both language codes straight after "settings": from "xx" and "yy" it
        // gives "settingsxxyy_topics.json".
        return String.format("settings%s%s_%s.json", langFrom, langTo, postfix);
    }

    /**
     * Returns true when at least one entry is not a word entry, meaning a category is still
     * present.
     */
    private static boolean hasNonCategoryEntries(final List<DictionaryEntry> array)
    {
        boolean result = false;
        for(final DictionaryEntry entry : array)
        {
            result = !entry.isWordEntry() ? true : result;
        }
        return result;
    }

    /**
     * For each saved item, walks the engine's catalog levels along its path except the last step,
     * searches that level for a word equal to the item's "name", and stores the engine's current
     * index as "globalindex" plus a Base64 copy of the raw history element as "Blob". Items with
     * no match are dropped. The catalog is opened with the product's langTo before its langFrom.
     */
    private static String attachEngineIndexes(final String jsonsourcetxt)
    {
        final GameEngineLoader catalog = GameEngineLoader.openForLanguages(LaunchApplication.getCurrentProduct().langTo, LaunchApplication.getCurrentProduct().langFrom);
        final JNIEngine engine = catalog.getEngine();
        engine.resetSearch();
        JSONArray sourceArr = null;

        try
        {
            sourceArr = new JSONArray(jsonsourcetxt);
            // Iterating from the end means that dropping item i leaves the indexes still to be
            // visited unchanged.
            for(int i = sourceArr.length() - 1; i >= 0; i--)
            {
                engine.setCatalog(-1);
                final JSONObject wordObj = sourceArr.getJSONObject(i);
                final String word = wordObj.getString("name");
                final JSONArray jArray = wordObj.getJSONArray("ierarhy");
                if(jArray.length() > 1)
                {
                    for(int j = 0; j < jArray.length() - 1; j++)
                    {
                        engine.setCatalog(jArray.getInt(j));
                    }
                }
                int globalIndex = -1;
                for(int p = 0; p < engine.getNumberOfWords(); p++)
                {
                    if(engine.getWordByIndex(p, 0).equals(word))
                    {
                        globalIndex = engine.getCurrentIndex();
                        break;
                    }
                }
                if(globalIndex == -1)
                {
                    sourceArr = removeItemAt(sourceArr, i);
                }
                else
                {
                    wordObj.put("globalindex", globalIndex);
                    wordObj.put("Blob", Base64Util.encode(engine.getHistoryElementRaw(globalIndex)));
                }
            }
            catalog.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // If anything throws, the array as processed so far is returned, or an empty array when
        // the text could not be parsed.
        return sourceArr != null ? sourceArr.toString() : new JSONArray().toString();
    }

    /**
     * Deserialize JSON array file.
     */
    private static JSONArray readJsonArrayFile(final String fileName) throws IOException, JSONException
    {
        final File filesDir = new File(fileName);
        final String content = readFile(filesDir);
        // An empty file gives an empty array instead of a parse error.
        if(TextUtils.isEmpty(content)) return new JSONArray();
        else return new JSONArray(content);
    }
}
