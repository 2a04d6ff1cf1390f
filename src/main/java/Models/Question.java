/*
 * Holds one entry from a questions file, or, through the second constructor, an entry set only by
 * the askType and buttonsType flags. Whether a question was viewed is stored through prefloader
 * under a key built from lang and position.
 */
package Models;

import ai.velritia.prefloader;

import android.content.Context;

public class Question {

    public String question;
    public String article;
    public String lang;
    public int position;
    public boolean seen;

    public boolean askType = false;
    public boolean buttonsType = false;
    public String image;

    public Question(String question, String article, String lang,int position, String image) {
        this.question = question;
        this.article = article;
        this.lang = lang;
        this.position = position;
        this.image = image;
    }

    public Question(boolean askType, boolean buttonsType) {

        this.askType = askType;
        this.buttonsType = buttonsType;
    }

    public void SetViewed(int position, Context context){
        // The key is qs plus lang plus position; with lang filled by getQuestions, e.g.
        // Langs/fr/questions.json at position 3 gives qsLangs/fr/questions.json3.
        prefloader.SavePref("qs"+this.lang+position,"1",context);
    }

    public boolean isViewed(int position,Context context){
        // Only a stored value of 1 counts as viewed, matching the "1" that SetViewed writes.
        if(prefloader.LoadPref("qs"+this.lang+position,context)==1){
            return true;
        }else{
            return false;
        }
    }

}
