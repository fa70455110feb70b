/*
 * Row holder for a fact that is still locked: bind shows the fact's locked image through Picasso
 * and the locked_fact_text string formatted with the fact's level number.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.CountryFact;
import com.squareup.picasso.Picasso;

public class CountryLockedFactViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.lockedImage)
    ImageView image;

    @BindView(R.id.lockedText)
    TextView text;

    public CountryLockedFactViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(CountryFact fact) {
        Picasso.get().load(fact.getLockedImageResId()).into(image);
        // The level number fills the format argument of locked_fact_text.
        text.setText(App.getInstance().getString(R.string.locked_fact_text, fact.getLevelNumber()));
    }

    @OnClick(R.id.lockedRoot)
    void onItemClick() {

    }
}
