/*
 * Binds one row of quiz statistics: country name, icon, and a read-only progress bar. The bar's
 * drawable turns green, yellow or red depending on how the score compares with the average. The
 * row background cycles through a fixed set of drawables by position.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.R;
import com.jalsario.word.games.model.QuizStats;
import com.jalsario.word.games.view.QuizStatsView;

public class QuizStatsViewHolder extends RecyclerView.ViewHolder {
    // Row background drawables, cycled by position.
    private static final int[] BACKGROUND_RES_IDS = new int[]{2131231071, 2131231072,
            2131231073, 2131231074, 2131231075, 2131231076};

    @BindView(R.id.quizCountry)
    TextView country;

    @BindView(R.id.countryIcon)
    ImageView icon;

    @BindView(R.id.quizStatsSeekBar)
    QuizStatsView progress;

    @BindView(R.id.quizStatsRoot)
    ViewGroup root;

    public QuizStatsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener returns true, so it consumes every touch and the user cannot drag the bar;
        // it only displays the score.
        progress.setOnTouchListener((v, event) -> true);
    }

    public void bind(QuizStats stats, int position) {

        // The backgrounds repeat every six rows; for example, position 7 uses index 1.
        root.setBackgroundResource(BACKGROUND_RES_IDS[position % BACKGROUND_RES_IDS.length]);

        int progressAverage = stats.getAverage();

        country.setText(stats.getCountry());
        icon.setBackgroundResource(stats.getIconRes());

        progress.setAveragePercent(progressAverage);
        progress.setProgress(stats.getScore());
        // With an average of 60, a score of 60 or more shows green, 50 to 59 shows yellow, and
        // below 50 shows red.
        if (stats.getScore() >= progressAverage) {
            progress.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.quiz_stats_progress_green));
        } else if (stats.getScore() >= progressAverage - 10) {
            progress.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.quiz_stats_progress_yellow));
        } else {
            progress.setProgressDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.quiz_stats_progress_red));
        }
    }

}
