/*
 * Links ShopRemoveAdsViewHolder's bonus and price text fields to views by id, failing at once if
 * either is missing. unbind sets both fields to null and throws if it is called a second time.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class ShopRemoveAdsViewHolder_ViewBinding implements Unbinder {
  private ShopRemoveAdsViewHolder target;

  public ShopRemoveAdsViewHolder_ViewBinding(ShopRemoveAdsViewHolder target, View source) {
    this.target = target;

    target.bonusText = Utils.findRequiredViewAsType(source, R.id.shopItemBonusText, "field 'bonusText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.shopItemPrice, "field 'priceText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopRemoveAdsViewHolder target = this.target;
    // The target is cleared only after this check, so any later call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bonusText = null;
    target.priceText = null;
  }
}
