/*
 * Connects BaseGameActivity to its layout. The constructor finds each annotated view by id and
 * stores it in the activity's field. It also attaches click listeners to the back, settings and
 * shop buttons, and these call the matching activity methods. unbind reverses this by nulling the
 * fields and removing the listeners, and it may be called only once.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class BaseGameActivity_ViewBinding implements Unbinder {
  private BaseGameActivity target;

  /**
   * Button views kept only so unbind can remove their click listeners.
   */
  private View view7f0a0048;

  private View view7f0a0143;

  private View view7f0a0147;

  public BaseGameActivity_ViewBinding(BaseGameActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseGameActivity_ViewBinding(final BaseGameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.gameRoot = Utils.findRequiredViewAsType(source, R.id.gameRoot, "field 'gameRoot'", ViewGroup.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.gameBackground, "field 'background'", ImageView.class);
    target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorialContainer, "field 'tutorialContainer'", ViewGroup.class);
    target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
    target.coinsCountText = Utils.findRequiredViewAsType(source, R.id.coinsCountText, "field 'coinsCountText'", TextView.class);
    target.bombCountText = Utils.findRequiredViewAsType(source, R.id.bombCountText, "field 'bombCountText'", TextView.class);
    target.bombText = Utils.findRequiredViewAsType(source, R.id.bombText, "field 'bombText'", TextView.class);
    target.hintPriceText = Utils.findRequiredViewAsType(source, R.id.hintPriceText, "field 'hintPriceText'", TextView.class);
    target.targetHintText = Utils.findRequiredViewAsType(source, R.id.targetHintText, "field 'targetHintText'", TextView.class);
    target.targetCountText = Utils.findRequiredViewAsType(source, R.id.targetCountText, "field 'targetCountText'", TextView.class);
    target.hintCountText = Utils.findRequiredViewAsType(source, R.id.hintCountText, "field 'hintCountText'", TextView.class);
    target.levelNumberText = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumberText'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackClick'");
    view7f0a0048 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsBtn, "method 'onSettingsClick'");
    view7f0a0143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the handler can disable it for a moment.
        target.onSettingsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopBtn, "method 'onShopClick'");
    view7f0a0147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseGameActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the null checks in hideTutorial and showTutorial see null views and return
    // early.
    target.gameRoot = null;
    target.background = null;
    target.tutorialContainer = null;
    target.tutorialHand = null;
    target.coinsCountText = null;
    target.bombCountText = null;
    target.bombText = null;
    target.hintPriceText = null;
    target.targetHintText = null;
    target.targetCountText = null;
    target.hintCountText = null;
    target.levelNumberText = null;
    target.messageView = null;

    // Removing the listeners stops the buttons from holding a reference to the activity through
    // them.
    view7f0a0048.setOnClickListener(null);
    view7f0a0048 = null;
    view7f0a0143.setOnClickListener(null);
    view7f0a0143 = null;
    view7f0a0147.setOnClickListener(null);
    view7f0a0147 = null;
  }
}
