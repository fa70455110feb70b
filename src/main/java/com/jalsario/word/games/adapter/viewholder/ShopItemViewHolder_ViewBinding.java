/*
 * Links ShopItemViewHolder's coin count, bonus and price text fields to views by id, and throws if
 * a view is missing or has the wrong type. unbind nulls those fields and then refuses any repeated
 * call.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class ShopItemViewHolder_ViewBinding implements Unbinder {
  private ShopItemViewHolder target;

  public ShopItemViewHolder_ViewBinding(ShopItemViewHolder target, View source) {
    this.target = target;

    target.coinsCountText = Utils.findRequiredViewAsType(source, R.id.coinsCountText, "field 'coinsCountText'", TextView.class);
    target.bonusText = Utils.findRequiredViewAsType(source, R.id.shopItemBonusText, "field 'bonusText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.shopItemPrice, "field 'priceText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopItemViewHolder target = this.target;
    // The target is cleared after this check, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinsCountText = null;
    target.bonusText = null;
    target.priceText = null;
  }
}
