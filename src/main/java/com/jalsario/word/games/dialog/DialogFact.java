/*
 * Dialog that shows one CountryFact: a title, a body text, a background resource behind the
 * gradient view and, when the fact has one, an image loaded through Picasso with rounded top
 * corners and a bottom fade. The OK button only closes it.
 */
package com.jalsario.word.games.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.util.BottomAlphaTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class DialogFact extends BaseDialog {

    @BindView(R.id.factImage)
    ImageView image;

    @BindView(R.id.factTitle)
    TextView title;

    @BindView(R.id.factText)
    TextView text;

    @BindView(R.id.gradient)
    View gradient;

    public DialogFact(Context context, CountryFact fact) {
        super(context);

        // The corner radius comes from a dimension resource with zero margin, and only the top
        // corners are rounded.
        RoundedCornersTransformation roundedTransformation = new RoundedCornersTransformation(
                App.getContext().getResources().getDimensionPixelSize(R.dimen.fact_image_corner_radius),
                0, RoundedCornersTransformation.CornerType.TOP);

        BottomAlphaTransformation alphaTransformation = new BottomAlphaTransformation();

        // A resource id of 0 means there is no image, so the image view keeps whatever the layout
        // gave it.
        if (fact.getImageResId() != 0) {
            RequestCreator requestCreator = Picasso.get().load(fact.getImageResId());
            requestCreator.transform(roundedTransformation);
            requestCreator.transform(alphaTransformation);
            // fit() scales the bitmap to the view's measured size and waits for layout if needed.
            requestCreator.fit();
            requestCreator.into(image);
        }

        title.setText(fact.getTitle());
        text.setText(fact.getText());
        gradient.setBackgroundResource(fact.getBgResId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fact;
    }


    @OnClick(R.id.factOkBtn)
    void onOkClick() {
        dismiss();
    }
}
