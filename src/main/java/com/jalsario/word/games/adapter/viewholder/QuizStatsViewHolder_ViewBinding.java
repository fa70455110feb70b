/*
 * Links QuizStatsViewHolder's progress, country, icon and root fields to views in the source by
 * id. If any of these views is missing or has the wrong type, the lookup throws right away. unbind
 * nulls the four fields and clears the target, so a later unbind call throws.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.QuizStatsView;

public class QuizStatsViewHolder_ViewBinding implements Unbinder {
  private QuizStatsViewHolder target;

  public QuizStatsViewHolder_ViewBinding(QuizStatsViewHolder target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.quizStatsSeekBar, "field 'progress'", QuizStatsView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.quizCountry, "field 'country'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.countryIcon, "field 'icon'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.quizStatsRoot, "field 'root'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    QuizStatsViewHolder target = this.target;
    // The target is cleared below, so this check makes a second unbind fail instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.country = null;
    target.icon = null;
    target.root = null;
  }
}
