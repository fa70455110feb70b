/*
 * Routes goBtn taps on the DialogFirstGame window to onGoClick and removes that listener in
 * unbind. The dialog has no bound fields, so there are none to clear.
 */
package com.jalsario.word.games.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogFirstGame_ViewBinding implements Unbinder {
  private DialogFirstGame target;

  private View goBtnView;

  public DialogFirstGame_ViewBinding(DialogFirstGame target) {
    // Looks the button up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DialogFirstGame_ViewBinding(final DialogFirstGame target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goBtn, "method 'onGoClick'");
    goBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goBtnView.setOnClickListener(null);
    goBtnView = null;
  }
}
