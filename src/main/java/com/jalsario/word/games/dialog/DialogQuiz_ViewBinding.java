/*
 * Wires a DialogQuiz to its layout with ButterKnife: the constructor finds each required view
 * under source, stores it in the dialog's fields and attaches debounced click listeners that call
 * the dialog's answer, OK and dismiss handlers. unbind reverses this by nulling the fields and
 * removing the listeners. The single-argument constructor looks in the dialog window's decor view,
 * so the dialog's content view must already be set when it runs. unbind works once; a second call
 * throws.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.QuizStatsView;

/**
 * Binds the quiz dialog's image, texts, four answers, OK and dismiss buttons and the stats panel.
 */
public class DialogQuiz_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and uses that to detect a
     * repeated call.
     */
    private DialogQuiz target;

    /**
     * The clickable views are kept here, apart from the dialog's fields, so that unbind can still
     * reach each one to remove its listener.
     */
    private View quizAnswer1View;

    private View quizAnswer2View;

    private View quizAnswer3View;

    private View quizAnswer4View;

    private View quizOkBtnView;

    /**
     * The dismiss button has no field in the dialog, so this is its only reference.
     */
    private View quizDismissBtnView;

    public DialogQuiz_ViewBinding(DialogQuiz target) {
        // getDecorView creates the window's decor if needed, but the quiz views are found under it
        // only after the dialog has set its content.
        this(target, target.getWindow().getDecorView());
    }

    public DialogQuiz_ViewBinding(final DialogQuiz target, View source) {
        this.target = target;

        View view;
        // If the id is missing or the view has another type, findRequiredViewAsType throws
        // IllegalStateException naming the field. A layout change therefore fails here at bind
        // time rather than later as a null field.
        target.image = Utils.findRequiredViewAsType(source, R.id.quizImage, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.quizTitle, "field 'title'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.quizText, "field 'text'", TextView.class);
        // Bound as a plain View with no type check, so any view type works for the gradient.
        target.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
        // Each answer is both a field and a button; the tapped view is passed on as a TextView.
        view = Utils.findRequiredView(source, R.id.quizAnswer1, "field 'answer1' and method 'onAnswerClick'");
        target.answer1 = Utils.castView(view, R.id.quizAnswer1, "field 'answer1'", TextView.class);
        quizAnswer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four answers share onAnswerClick. castParam hands over the tapped view typed
                // as TextView; it is the answer view this listener is attached to, so the dialog
                // can tell from it which answer was chosen.
                target.onAnswerClick(Utils.castParam(p0, "doClick", 0, "onAnswerClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.quizAnswer2, "field 'answer2' and method 'onAnswerClick'");
        target.answer2 = Utils.castView(view, R.id.quizAnswer2, "field 'answer2'", TextView.class);
        quizAnswer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnswerClick(Utils.castParam(p0, "doClick", 0, "onAnswerClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.quizAnswer3, "field 'answer3' and method 'onAnswerClick'");
        target.answer3 = Utils.castView(view, R.id.quizAnswer3, "field 'answer3'", TextView.class);
        quizAnswer3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnswerClick(Utils.castParam(p0, "doClick", 0, "onAnswerClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.quizAnswer4, "field 'answer4' and method 'onAnswerClick'");
        target.answer4 = Utils.castView(view, R.id.quizAnswer4, "field 'answer4'", TextView.class);
        quizAnswer4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAnswerClick(Utils.castParam(p0, "doClick", 0, "onAnswerClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.quizOkBtn, "field 'okBtn' and method 'onOkClick'");
        // Kept as a plain View, so the OK button may be any view type.
        target.okBtn = view;
        quizOkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick();
            }
        });
        // The stats panel and the answers container are bound as fields only, with no listeners.
        target.statsRoot = Utils.findRequiredViewAsType(source, R.id.quizStatsRoot, "field 'statsRoot'", ViewGroup.class);
        target.statsTitle = Utils.findRequiredViewAsType(source, R.id.quizStatsTitle, "field 'statsTitle'", TextView.class);
        target.statsText = Utils.findRequiredViewAsType(source, R.id.quizStatsText, "field 'statsText'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.quizStatsOtherSeekBar, "field 'seekBar'", QuizStatsView.class);
        target.answersRoot = Utils.findRequiredViewAsType(source, R.id.quizAnswersRoot, "field 'answersRoot'", ViewGroup.class);
        // Bound only for its click: a missing quizDismissBtn still fails binding even though no
        // field stores it.
        view = Utils.findRequiredView(source, R.id.quizDismissBtn, "method 'onDismissClick'");
        quizDismissBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogQuiz target = this.target;
        // A repeated unbind throws here, before it could fail on the already-nulled button
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here the dialog's view fields are null, so no dialog code may read them after
        // unbind.
        target.image = null;
        target.title = null;
        target.text = null;
        target.gradient = null;
        target.answer1 = null;
        target.answer2 = null;
        target.answer3 = null;
        target.answer4 = null;
        target.okBtn = null;
        target.statsRoot = null;
        target.statsTitle = null;
        target.statsText = null;
        target.seekBar = null;
        target.answersRoot = null;

        // The listeners are removed so the buttons no longer hold a reference to the dialog.
        quizAnswer1View.setOnClickListener(null);
        quizAnswer1View = null;
        quizAnswer2View.setOnClickListener(null);
        quizAnswer2View = null;
        quizAnswer3View.setOnClickListener(null);
        quizAnswer3View = null;
        quizAnswer4View.setOnClickListener(null);
        quizAnswer4View = null;
        quizOkBtnView.setOnClickListener(null);
        quizOkBtnView = null;
        quizDismissBtnView.setOnClickListener(null);
        quizDismissBtnView = null;
    }
}
