/*
 * Reads bundled asset files: it lists the subfolders of the Langs asset folder, and parses a
 * folder's questions JSON into Question objects or a title/content pair. loadFile is the one
 * reader the other methods go through. It joins every line of the asset with no separator, so line
 * breaks are dropped before parsing. Listing and parse failures are caught and turned into a null
 * result rather than thrown.
 */
package Data;

import Models.Question;
import Models.lang;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data_2 {

    public static List<lang> getLangs(Context context) {
        try {
            Log.e("tag1","getLangs");

            // list returns the entry names directly under Langs, and each name is paired with the
            // icon path Langs/<name>/icon.png; e.g. an entry fr gives Langs/fr/icon.png.
            String[] langDirs = context.getAssets().list("Langs");
            List<lang> langs = new ArrayList<>();
            for(int i=0;i<langDirs.length;i++) {
                Log.e("tag1","getLangs: "+langDirs[i]);
                langs.add(new lang(langDirs[i], "Langs/"+langDirs[i]+"/icon.png"));
            }

            return langs;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag1","getLangs exception: "+e.getMessage());
            // Any exception yields null rather than an empty list.
            return null;
        }

    }

    public static String loadFile(Context context, String url) {

        BufferedReader reader = null;
        // Starts empty so that an asset that cannot be opened returns an empty string instead of
        // null; the IOException is only printed.
        String jsonString = "";
        String line;

        try {
           reader = new BufferedReader(new InputStreamReader(context.getAssets().open(url)));
            while ((line = reader.readLine()) != null) {
                jsonString += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }

            } catch (IOException ignored) {

            }
        }
        return jsonString;
    }

    public static List<Question> getQuestions(Context context, String dir,
                                              String jsonUrl) {

        String jsonString = loadFile(context, jsonUrl);
        List<Question> questions = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray jsonArray =obj.getJSONArray("questions");

            for (int i = 0; i < jsonArray.length(); i++) {
                String question = jsonArray.getJSONObject(i).getString("question");
                // The article and image values are relative to the question folder, so dir is
                // prefixed: with dir Langs/fr and article a.html the path becomes Langs/fr/a.html.
                String article = dir+"/"+jsonArray.getJSONObject(i).getString("article");
                Log.e("tag1", "article path :"+ article);
                String imagePath = dir+"/"+jsonArray.getJSONObject(i).getString("image");
                // jsonUrl is stored as the Question's lang field and i as its position, and
                // Question combines the two into its viewed-flag key.
                questions.add(new Question(question, article, jsonUrl, i,imagePath));
            }

            return questions;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed; an empty string from loadFile also fails here, because
        // new JSONObject throws on it.
        return null;
    }

    public static String[] getTitleAndContent(Context context, String dir, String jsonUrl) {
        String jsonString = loadFile(context, jsonUrl);
        try {
            JSONObject obj = new JSONObject(jsonString);
            // Reads the same questions.json as getQuestions but expects top-level title and
            // content strings.
            return new String[]{obj.getString("title"), obj.getString("content")};

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readTextFromAssets(Context context, String path){
        return loadFile(context, path);
    }

}
