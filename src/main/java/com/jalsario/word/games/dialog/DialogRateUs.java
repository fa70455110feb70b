package com.jalsario.word.games.dialog;

import android.content.Context;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.R;

/**
 * Asks for a star rating; the button reports it as high (more than 3 stars) or low.
 */
public class DialogRateUs extends BaseDialog {

    @BindView(R.id.rateUsRatingBar)
    RatingBar ratingBar;

    private final RatingListener listener;

    public interface RatingListener {

        void onRatingLow();

        void onRatingHigh(int rating);
    }

    public DialogRateUs(Context context, RatingListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_rate_us;
    }

    @OnClick(R.id.rateUsBtn)
    void onRateClick() {
        // The rating is truncated, so 3.5 stars counts as 3 and is low, while 4 or 5 is high.
        int rating = (int) ratingBar.getRating();
        if (rating > 3) {
            listener.onRatingHigh(rating);
        } else {
            listener.onRatingLow();
        }
        // The listener is called first, so it runs while the dialog is still showing.
        dismiss();
    }

    /**
     * Back counts as a low rating, so the caller always hears back and its flow goes on.
     */
    @Override
    public void onBackPressed() {
        listener.onRatingLow();
        dismiss();
    }
}
