/*
 * Base for bonus games with a timer bar. It binds a progress bar and ties a handler-based timer to
 * the activity lifecycle: the timer's pending callback is removed on destroy, and the pause and
 * resume hooks run after the parent's own handlers. Subclasses may override those hooks.
 */
package com.jalsario.word.games.activity;

import android.graphics.Path;
import android.os.Handler;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jalsario.word.games.R;

public abstract class TimerBonusBaseGameActivity extends BonusBaseGameActivity {

  private Runnable timerTask;
  private Handler timerHandler = new Handler();
  private boolean timerRunning = false;

  @BindView(R.id.timer)
  ProgressBar timer;

  @Override
  protected void onDestroy() {
    // Callbacks are removed before the parent tears the activity down, so none of them runs
    // afterwards.
    stopTimer();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    onPauseTimer();
  }

  @Override
  protected void onResume() {
    super.onResume();
    onResumeTimer();
  }

  protected void onResumeTimer() {
    if (timerRunning) {

    }
  }

  // Stops the pending timer callback
  protected void stopTimer() {
    timerHandler.removeCallbacks(timerTask);
    timerRunning = false;
  }

  protected void onPauseTimer() {
    if (timerRunning) {

    }
  }

  public interface AnimationCallback {

    void onStart();

    void onPathReady(Path path);

    void onEnd();

    void onCancel();

    void onRepeat();
  }
}
