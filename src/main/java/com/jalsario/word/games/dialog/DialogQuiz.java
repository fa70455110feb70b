/*
 * Quiz dialog that shows one question with four shuffled answers, then reacts to the pick by
 * coloring the right and wrong answers, revealing the unlocked image, playing a sound and saving
 * the result through LevelManager. Its fields must already be bound when super(context) returns.
 * The OK button appears only after an answer, so onAnswerClick always comes before onOkClick. OK
 * then either closes the dialog or, once the country is finished, swaps the answers for a stats
 * panel whose bar is colored against the quiz average and animated up to the player's score.
 */
package com.jalsario.word.games.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.database.model.QuizAnswer;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.util.BottomAlphaTransformation;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.view.QuizStatsView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogQuiz extends BaseDialog {

    @BindView(R.id.quizImage)
    ImageView image;

    @BindView(R.id.quizTitle)
    TextView title;

    @BindView(R.id.quizText)
    TextView text;

    @BindView(R.id.gradient)
    View gradient;

    @BindView(R.id.quizAnswer1)
    TextView answer1;

    @BindView(R.id.quizAnswer2)
    TextView answer2;

    @BindView(R.id.quizAnswer3)
    TextView answer3;

    @BindView(R.id.quizAnswer4)
    TextView answer4;

    @BindView(R.id.quizOkBtn)
    View okBtn;

    @BindView(R.id.quizStatsRoot)
    ViewGroup statsRoot;

    @BindView(R.id.quizStatsTitle)
    TextView statsTitle;

    @BindView(R.id.quizStatsText)
    TextView statsText;

    @BindView(R.id.quizStatsOtherSeekBar)
    QuizStatsView seekBar;

    @BindView(R.id.quizAnswersRoot)
    ViewGroup answersRoot;

    private final Quiz quiz;
    /**
     * Copy of the quiz answers in random order, where index i fills answer view i.
     */
    private final List<String> shuffledAnswers;
    /**
     * Holds the four answer views in layout order and is filled once in the constructor.
     */
    private List<TextView> answerViews = new ArrayList<>();

    public DialogQuiz(Context context, Quiz quiz) {
        super(context);
        // The back key and outside taps can't close the dialog; only the dismiss button or the OK
        // path does.
        setCancelable(false);

        RoundedCornersTransformation roundedTransformation = new RoundedCornersTransformation(
                App.getContext().getResources().getDimensionPixelSize(R.dimen.fact_image_corner_radius),
                0, RoundedCornersTransformation.CornerType.TOP);

        BottomAlphaTransformation alphaTransformation = new BottomAlphaTransformation();

        this.quiz = quiz;

        answerViews.add(answer1);
        answerViews.add(answer2);
        answerViews.add(answer3);
        answerViews.add(answer4);

        // Shuffling a copy keeps quiz.getAnswers() in its stored order, which onAnswerClick relies
        // on to find the correct answer.
        shuffledAnswers = new ArrayList<>(quiz.getAnswers());
        Collections.shuffle(shuffledAnswers);


        // Before an answer is given, a locked quiz shows its locked image, and onAnswerClick later
        // loads the real one.
        int imageResourceId = quiz.isImageLocked() ? quiz.getLockedImageResId() : quiz.getImageResId();
        RequestCreator requestCreator = Picasso.get().load(imageResourceId);
        requestCreator.transform(roundedTransformation);
        requestCreator.transform(alphaTransformation);
        requestCreator.fit();
        requestCreator.into(image);

        title.setText(quiz.getTitle());
        text.setText(quiz.getText());
        gradient.setBackgroundResource(quiz.getBgResId());

        // Needs at least four answers, because with fewer get(i) throws, and any answers past the
        // fourth are never shown.
        for (int i = 0; i < answerViews.size(); i++) {
            answerViews.get(i).setText(shuffledAnswers.get(i));
        }

        for (View view : answerViews) {
            view.setSelected(true);
        }

        statsTitle.setText(R.string.quiz_stats_title);

        statsText.setText(R.string.quiz_stats_text);

        // Marks the quiz average on the stats bar before the bar is ever shown.
        seekBar.setAveragePercent(quiz.getAverage());
        // The stats bar is display-only, so touches are swallowed
        seekBar.setOnTouchListener((v, event) -> true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_quiz;
    }


    @OnClick({R.id.quizAnswer1, R.id.quizAnswer2, R.id.quizAnswer3, R.id.quizAnswer4})
    void onAnswerClick(TextView selected) {
        // The first answer in the quiz data is the correct one
        String correctAnswer = quiz.getAnswers().get(0).toLowerCase().trim();

        int unselectedColor = Color.parseColor("#19000000");

        // Disabling all four views means only one answer is taken and saved for each dialog.
        for (TextView answerView : answerViews) {
            answerView.setTextColor(unselectedColor);
            answerView.setEnabled(false);
        }

        boolean correct;

        // The match ignores case and surrounding spaces on both sides, so " Answer " equals
        // "answer".
        if (selected.getText().toString().trim().toLowerCase().equals(correctAnswer)) {
            correct = true;
            selected.setBackgroundResource(R.drawable.quiz_button_selected_correct);
        } else {
            correct = false;
            selected.setBackgroundResource(R.drawable.quiz_button_selected_uncorrect);
            // On a wrong pick, the view holding the correct text is marked as the right answer and
            // made readable again in white.
            for (TextView answerView : answerViews) {
                String itemText = answerView.getText().toString().toLowerCase().trim();
                if (itemText.equals(correctAnswer)) {
                    answerView.setBackgroundResource(R.drawable.quiz_button_unselected_correct);
                    answerView.setTextColor(Color.WHITE);
                }
            }
        }

        RoundedCornersTransformation roundedTransformation = new RoundedCornersTransformation(
                App.getContext().getResources().getDimensionPixelSize(R.dimen.fact_image_corner_radius),
                0, RoundedCornersTransformation.CornerType.TOP);

        BottomAlphaTransformation alphaTransformation = new BottomAlphaTransformation();

        // Loads the unlocked image whether or not the quiz was locked, replacing the image set in
        // the constructor.
        RequestCreator requestCreator = Picasso.get().load(quiz.getImageResId());
        requestCreator.transform(roundedTransformation);
        requestCreator.transform(alphaTransformation);
        requestCreator.into(image);

        // Runs after the dimming loop so the chosen answer stays white.
        selected.setTextColor(Color.WHITE);

        okBtn.setVisibility(View.VISIBLE);

        SoundManager.play(correct ? SoundManager.SoundEffect.QUIZ_WIN : SoundManager.SoundEffect.QUIZ_ERROR);

        // onOkClick later reads this saved result back through getQuizAnswers.
        LevelManager.getInstance().saveQuizAnswer(quiz, correct);
    }


    @OnClick(R.id.quizDismissBtn)
    void onDismissClick() {
        dismiss();
    }

    @OnClick(R.id.quizOkBtn)
    void onOkClick() {
        // Until the country is finished, OK just closes the dialog.
        if (ContentRepository.isCountryFinished(quiz)) {
            List<QuizAnswer> answers = LevelManager.getInstance().getQuizAnswers(quiz);
            // Each saved answer is worth an equal share: with 4 answers each is worth 25, so 3
            // correct answers give 75.
            float percentPerAnswer = 100f / answers.size();
            int correctCount = 0;
            for (QuizAnswer answer : answers) {
                if (answer.isCorrectAnswer()) {
                    correctCount++;
                }
            }
            float scorePercent = correctCount * percentPerAnswer;
            // The bar is green at or above the average, yellow up to 10 points below it and red
            // lower than that. With an average of 60, a score of 75 is green, 55 is yellow and 45
            // is red.
            if (scorePercent >= quiz.getAverage()) {
                seekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(App.getContext(), R.drawable.quiz_stats_progress_green));
            } else if (scorePercent >= quiz.getAverage() - 10) {
                seekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(App.getContext(), R.drawable.quiz_stats_progress_yellow));
            } else {
                seekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(App.getContext(), R.drawable.quiz_stats_progress_red));
            }
            // Shrinks the text and the answers first. Its onStop then shows statsRoot and grows
            // it, and only when that ends does the bar animate, so each step waits for the one
            // before.
            AnimationBuilder animator = ViewAnimator.animate(text, answersRoot);
            animator.duration(500L);
            animator.scale(1.0F, 0.0F);
            // The lambdas need an effectively final copy of the count.
            int finalCorrectCount = correctCount;
            animator.onStop((com.github.florent37.viewanimator.AnimationListener.Stop) () -> {
                statsRoot.setVisibility(View.VISIBLE);
                // Disabling OK stops a second tap from replaying the sequence, while the dismiss
                // button still closes the dialog.
                okBtn.setEnabled(false);
                AnimationBuilder animatorNew = ViewAnimator.animate(statsRoot);
                animatorNew.duration(500L);
                animatorNew.scale(0.0F, 1.0F);
                animatorNew.onStop((com.github.florent37.viewanimator.AnimationListener.Stop) () -> {
                    // Same value as scorePercent, truncated: 3 of 9 correct gives 33.33 and a
                    // progress of 33.
                    int progress = (int) (percentPerAnswer * finalCorrectCount);
                    // Drives the bar's progress property from 0 up to the score over 700 ms.
                    ObjectAnimator anim = ObjectAnimator.ofInt(seekBar, "progress", 0, progress);
                    anim.setDuration(700L);
                    anim.start();
                });
                animatorNew.start();
            });
            animator.start();
        } else {
            dismiss();
        }
    }
}
