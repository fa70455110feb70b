/*
 * Summarises past quiz answers per quiz and shows them as a list, or shows an intro view when
 * there is nothing to list. The answers from LevelManager are taken in order and cut into groups
 * of six. Each complete group becomes one QuizStats entry with a percentage score, an icon picked
 * by the group's position, and the matching quiz's average. A trailing group of fewer than six
 * answers is dropped.
 */
package com.jalsario.word.games.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.MapIconViewHolder;
import com.jalsario.word.games.database.model.QuizAnswer;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.model.QuizStats;
import com.jalsario.word.games.recycler.QuizStatsAdapter;
import com.jalsario.word.games.util.ContentRepository;

import java.util.ArrayList;
import java.util.List;

public class QuizFragment extends BaseFragment {

    @BindView(R.id.quizRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quizIntroRoot)
    ViewGroup quizIntroRoot;

    public static Fragment newInstance() {
        return new QuizFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Quiz> quizzes = ContentRepository.getQuizzes();
        List<QuizAnswer> quizAnswers = LevelManager.getInstance().getQuizAnswers();
        List<QuizStats> statsList = new ArrayList<>();
        List<QuizAnswer> levelAnswers = new ArrayList<>();
        int quizCount = 0;
        // levelAnswers collects answers until it holds six; quizCount counts finished groups and
        // chooses the icon for each one.
        for (int i = 0; i < quizAnswers.size(); i++) {
            levelAnswers.add(quizAnswers.get(i));
            if (levelAnswers.size() == 6) {
                int correct = 0;
                for (QuizAnswer answer : levelAnswers) {
                    if (answer.isCorrectAnswer()) correct++;
                }
                // The country is taken from the group's first answer. Each correct answer is worth
                // about 16.67 percent and the product is truncated to an int, so one correct
                // answer gives 16 and none gives 0.
                statsList.add(new QuizStats(levelAnswers.get(0).getCountry(), (int) (16.666666F * correct),
                        MapIconViewHolder.iconResIds[quizCount], quizzes.get(i).getAverage()));
                quizCount++;
                levelAnswers.clear();
            }
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new QuizStatsAdapter(statsList));
        // The list and the intro view are switched as a pair, so exactly one of them is visible.
        recyclerView.setVisibility(statsList.isEmpty() ? View.GONE : View.VISIBLE);
        quizIntroRoot.setVisibility(statsList.isEmpty() ? View.VISIBLE : View.GONE);
        // Opens scrolled to the latest quiz, which is the last entry added.
        if (!statsList.isEmpty()) {
            recyclerView.scrollToPosition(statsList.size() - 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz;
    }
}
