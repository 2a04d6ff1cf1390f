/*
 * Builds the rows of one page of questions for a RecyclerView. getItemViewType reads each list
 * item to pick a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Ad rows ask the NativeHelper singleton for an ad and hand it to
 * UnifiedNativeAdViewHolder, and footer rows get no data. Question rows show their text, an asset
 * image and a seen mark. A tap stores the seen state, redraws the row and then passes the question
 * to the callback. The list is the caller's own list and is read by position.
 */
package Adapters;

import Models.Question;
import Models.UnifiedNativeAdViewHolder;

import ai.velritia.IRun;
import ai.velritia.NativeHelper;
import ai.velritia.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.IOException;
import java.util.List;

/**
 * Rows of one page: a null item is the native ad slot, a buttonsType item the footer that keeps
 * the last question clear of Next and Back, and any other item a question.
 */
public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped question after it has already been marked seen.
     */
    public interface itemClickedCallback {
        void itemClicked(Question question);
    }

    static final int QUESTION = 0, AD = 1, FOOTER = 2;

    List<Question> questions;
    Context context;
    /**
     * Applied to question and footer rows only; the ad row keeps the direction of its own layout.
     */
    boolean rtl;
    itemClickedCallback callback;

    public QuestionsAdapter(List<Question> questions, Context context, boolean rtl, itemClickedCallback callback) {
        this.questions = questions;
        this.context = context;
        this.rtl = rtl;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        Question question = questions.get(position);
        if (question == null) return AD;
        return question.buttonsType ? FOOTER : QUESTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == AD) {
            // The cast works only while ad_unified has a NativeAdView as its root.
            return new UnifiedNativeAdViewHolder((NativeAdView) inflater.inflate(R.layout.ad_unified, parent, false));
        }
        View view = inflater.inflate(viewType == FOOTER ? R.layout.footer_item : R.layout.question_item, parent, false);
        view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough for rows
        // that need no stored views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Question question = questions.get(position);
        if (question == null) {
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            // The ad arrives through the IRun callback, so the holder is filled whenever
            // NativeHelper calls run, not necessarily before this method returns.
            NativeHelper.getInstance().getNativeAd(new IRun() {
                @Override
                public void run(Object obj) {
                    adHolder.populateNativeAdView((NativeAd) obj);
                }
            });
            return;
        }
        // Footer rows only reserve space below the last question, so nothing is bound.
        if (question.buttonsType) return;

        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.question)).setText(question.question);
        // A missing or unreadable image asset only logs the exception, and the row still shows its
        // text.
        try {
            ((ImageView) view.findViewById(R.id.image)).setImageDrawable(
                    Drawable.createFromStream(context.getAssets().open(question.image), null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The seen state is keyed by the question's own position field, not by the row's index in
        // this list.
        view.findViewById(R.id.seen).setVisibility(question.isViewed(question.position, context) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.SetViewed(question.position, context);
                // Redrawing the row runs onBindViewHolder again, which now shows the seen mark.
                notifyItemChanged(holder.getAdapterPosition());
                callback.itemClicked(question);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
