/*
 * Base activity that sets its layout either synchronously or through AsyncLayoutInflater, then
 * binds views with ButterKnife and marks contentReady. While resumed, it posts a Runnable to a
 * main-thread Handler that calls onFrame and reposts itself every 16 ms. onPause and onStop remove
 * the loop, and onDestroy also drops the handler.
 */
package com.jalsario.word.games.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import butterknife.ButterKnife;

public abstract class BindingLoopActivity extends AppCompatActivity {
    /**
     * False until the layout is set and bound; on the async path this only happens inside the
     * inflater callback, so subclasses should check it before touching bound views.
     */
    protected boolean contentReady = false;

    Handler handler = new Handler();

    private Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                onFrame();
                // Reposting roughly every 16 ms gives about 60 calls a second. The loop ends when
                // the activity is finishing or when the callback is removed.
                handler.postDelayed(this, 16);
            }
        }
    };

    protected void onFrame() {

    }

    protected abstract int getLayoutResId();

    protected abstract boolean isAsyncInflate();

    protected void onContentReady(View rootView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAsyncInflate()) {
            AsyncLayoutInflater layoutInflater = new AsyncLayoutInflater(this);
            // The callback runs once inflation completes; onContentReady is called only on this
            // async path, never after synchronous inflation.
            layoutInflater.inflate(getLayoutResId(), null, (view, resid, parent) -> {
                setContentView(view);
                bindViews(view);
                contentReady = true;
                onContentReady(view);
            });
        } else {
            setContentView(getLayoutResId());
            ButterKnife.bind(this);
            contentReady = true;
        }
    }

    protected void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frameLoop);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frameLoop);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(frameLoop);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes any queued frame and nulls both references, so a later post through this field
        // is not possible.
        if (handler != null && frameLoop != null) {
            handler.removeCallbacks(frameLoop);
            frameLoop = null;
            handler = null;
        }
        super.onDestroy();
    }
}
