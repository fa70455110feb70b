/*
 * Row holder for an unlocked country fact: bind loads the fact image through Picasso, fills title
 * and text, and sets the gradient background. The expanded state is read from and written to the
 * CountryFact itself, so a recycled holder shows the state its fact had. The arrow toggles that
 * state between two ellipsized lines and unlimited lines, rotating on its X axis.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.util.BottomAlphaTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class CountryFactViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.factImage)
    ImageView image;

    @BindView(R.id.factText)
    TextView text;

    @BindView(R.id.factTitle)
    TextView title;

    @BindView(R.id.gradient)
    View gradient;

    @BindView(R.id.factArrow)
    ImageView arrow;

    /**
     * Set in bind and read by onArrowClick, so bind must run before the arrow can be clicked.
     */
    private CountryFact fact;

    public CountryFactViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(CountryFact fact) {
        this.fact = fact;


        jp.wasabeef.picasso.transformations.RoundedCornersTransformation cornerTransform = new jp.wasabeef.picasso.transformations.RoundedCornersTransformation
                (App.getInstance().getResources().getDimensionPixelSize(R.dimen.fact_image_corner_radius), 0, jp.wasabeef.picasso.transformations.RoundedCornersTransformation.CornerType.TOP);

        BottomAlphaTransformation bottomAlphaTransformation = new BottomAlphaTransformation();

        // Transforms run in the order added: top corners are rounded first, then
        // BottomAlphaTransformation is applied.
        RequestCreator picassoRequest = Picasso.get().load(fact.getImageResId());
        picassoRequest.transform(cornerTransform);
        picassoRequest.transform(bottomAlphaTransformation);
        picassoRequest.into(image);

        title.setText(fact.getTitle());
        text.setText(fact.getText());

        gradient.setBackgroundResource(fact.getBgResId());

        // Rotation is set without animation so a recycled row shows its fact's state at once: 0
        // degrees expanded, 180 collapsed.
        if (fact.isExpanded()) {
            text.setEllipsize(null);
            text.setMaxLines(Integer.MAX_VALUE);
            arrow.setRotationX(0f);
        } else {
            arrow.setRotationX(180f);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setMaxLines(2);
        }
    }

    @OnClick(R.id.factArrow)
    void onArrowClick() {
        // The flag is flipped first, and the views then follow the new value.
        fact.setExpanded(!fact.isExpanded());

        if (fact.isExpanded()) {
            text.setEllipsize(null);
            text.setMaxLines(Integer.MAX_VALUE);
            animateArrow(0f);
        } else {
            animateArrow(180f);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setMaxLines(2);
        }
    }

    /**
     * Animates from the arrow's current X rotation to target over 200 ms, so a click during a
     * running animation starts from the partial angle.
     */
    private void animateArrow(float target) {
        AnimationBuilder animate = ViewAnimator.animate(arrow);
        animate.duration(200L);
        animate.rotationX(arrow.getRotationX(), target);
        animate.start();
    }
}
