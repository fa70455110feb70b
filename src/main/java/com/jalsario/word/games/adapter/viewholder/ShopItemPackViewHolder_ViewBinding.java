/*
 * Links all seven of ShopItemPackViewHolder's view fields to views in the source by id: five count
 * texts, the image and the price text. findRequiredViewAsType throws straight away if an id is
 * missing or the view is not the expected type. unbind sets every one of these fields back to null
 * and drops the target, so calling unbind again throws.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class ShopItemPackViewHolder_ViewBinding implements Unbinder {
  private ShopItemPackViewHolder target;

  public ShopItemPackViewHolder_ViewBinding(ShopItemPackViewHolder target, View source) {
    this.target = target;

    target.coinsText = Utils.findRequiredViewAsType(source, R.id.coinsCountText, "field 'coinsText'", TextView.class);
    target.hintCountText = Utils.findRequiredViewAsType(source, R.id.hintCountText, "field 'hintCountText'", TextView.class);
    target.targetCountText = Utils.findRequiredViewAsType(source, R.id.targetCountText, "field 'targetCountText'", TextView.class);
    target.rocketCountText = Utils.findRequiredViewAsType(source, R.id.rocketCountText, "field 'rocketCountText'", TextView.class);
    target.bombCountText = Utils.findRequiredViewAsType(source, R.id.bombCountText, "field 'bombCountText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.shopItemPrice, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopItemPackViewHolder target = this.target;
    // The target is set to null only after this check, so the first unbind succeeds and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinsText = null;
    target.hintCountText = null;
    target.targetCountText = null;
    target.rocketCountText = null;
    target.bombCountText = null;
    target.image = null;
    target.price = null;
  }
}
