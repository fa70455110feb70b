/*
 * Shows one level on the scrolling level map. bindLevel sizes and colours the level number, gives
 * it a background by comparing it with the user's current level, and starts a pulse on the current
 * level. It makes passed and current levels clickable and paints this row's part of a sine-shaped
 * road into a bitmap that becomes the row background. The pulse animator and the road path are
 * held in fields across binds, and stopPulse ends the animator and clears the glow that bindLevel
 * set up.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.App;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.view.GlowDrawable;

public class MapLevelViewHolder extends RecyclerView.ViewHolder {
    /**
     * These three sizes are read once, when the class loads, from the App singleton's resources,
     * so App.getInstance() must already return a working instance by then.
     */
    private static final int ONE_DIGIT_TEXT_SIZE = App.getInstance().getResources().getDimensionPixelSize(R.dimen.level_number_1_digit_text_size);
    private static final int TWO_DIGIT_TEXT_SIZE = App.getInstance().getResources().getDimensionPixelSize(R.dimen.level_number_2_digit_text_size);
    private static final int THREE_DIGIT_TEXT_SIZE = App.getInstance().getResources().getDimensionPixelSize(R.dimen.level_number_3_digit_text_size);

    @BindView(R.id.levelRoot)
    FrameLayout levelRoot;

    @BindView(R.id.levelNumber)
    public TextView levelNumber;

    @BindView(R.id.levelPulse)
    FrameLayout pulse;
    /**
     * Set only when the bound level is the user's current level; stopPulse ends it and sets it
     * back to null.
     */
    private AnimatorSet pulseAnimator;
    private MapLevel mapLevel;
    private int passedTextColor = Color.parseColor("#060606");
    private int lockedTextColor = Color.parseColor("#060606");
    /**
     * The glow paint is drawn first, 18px wide and translucent, and the 10px white stroke goes on
     * top of it, so the road gets a soft halo. The path is reused and reset at the start of every
     * bindLevel.
     */
    private final Paint strokePaint;
    private final Paint glowPaint;
    private final Path path;

    public MapLevelViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10f);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(18f);
        glowPaint.setColor(Color.parseColor("#60FFFFFF"));
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
    }

    public MapLevel getMapLevel() {
        return mapLevel;
    }

    /**
     * The scale is put back to 1 by hand so the number does not stay slightly enlarged after the
     * animator ends. The glow background is cleared even when no animator was running.
     */
    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.end();
            pulseAnimator = null;
            levelNumber.setScaleX(1f);
            levelNumber.setScaleY(1f);
        }
        pulse.setBackground(null);
    }

    /**
     * row sets the phase of the road curve. If userLevel is null, every level takes the locked
     * branch and gets no click listener. If the level number is 0 or less, only mapLevel and the
     * path are reset, and the views keep whatever they showed before. recyclerView must already be
     * laid out with a nonzero width, because Bitmap.createBitmap rejects a width of 0.
     */
    public void bindLevel(int row, MapLevel level, @Nullable MapLevel userLevel, RecyclerView recyclerView) {

        mapLevel = level;
        path.reset();
        if (level.getMapLevelNumber() > 0) {

            // For example, 7 uses the one-digit size, 42 the two-digit size, and 150 or any larger
            // number the three-digit size.
            if (level.getMapLevelNumber() < 10) {
                levelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, ONE_DIGIT_TEXT_SIZE);
            } else if (level.getMapLevelNumber() < 100) {
                levelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, TWO_DIGIT_TEXT_SIZE);
            } else {
                levelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, THREE_DIGIT_TEXT_SIZE);
            }

            levelNumber.setText(String.valueOf(level.getMapLevelNumber()));

            // background drawable of an already passed level
            int levelBgRes = 2131231158;
            // Below the user's level counts as passed, equal counts as current, and anything else
            // counts as locked. In the current branch levelBgRes keeps the passed drawable, so the
            // width measured later comes from that drawable.
            if (userLevel != null && level.getMapLevelNumber() < userLevel.getMapLevelNumber()) {
                levelNumber.setTextColor(passedTextColor);
                levelNumber.setBackgroundResource(levelBgRes);
            } else if (userLevel != null && level.getMapLevelNumber() == userLevel.getMapLevelNumber()) {
                levelNumber.setTextColor(Color.WHITE);
                // background drawable of the current level
                levelNumber.setBackgroundResource(2131231156);
                pulse.setBackground(new GlowDrawable(Color.parseColor("#FFFFFF")));

                // The scale goes from 1 to 1.03 over 1 s and then back again, repeating forever,
                // so one full pulse takes 2 s.
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(levelNumber, View.SCALE_X, 1f, 1.03f);
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(levelNumber, View.SCALE_Y, 1f, 1.03f);
                xAnim.setDuration(1000);
                yAnim.setDuration(1000);
                xAnim.setRepeatCount(ObjectAnimator.INFINITE);
                yAnim.setRepeatCount(ObjectAnimator.INFINITE);
                xAnim.setRepeatMode(ObjectAnimator.REVERSE);
                yAnim.setRepeatMode(ObjectAnimator.REVERSE);

                pulseAnimator = new AnimatorSet();
                pulseAnimator.playTogether(xAnim, yAnim);
                pulseAnimator.start();

            } else {
                // background drawable of a locked level
                levelBgRes = 2131231157;
                levelNumber.setTextColor(lockedTextColor);
                levelNumber.setBackgroundResource(levelBgRes);
            }

            // Passed and current levels launch the game when clicked. The item view's context must
            // be an Activity for the cast to work.
            if (userLevel != null && level.getMapLevelNumber() <= userLevel.getMapLevelNumber()) {
                levelNumber.setOnClickListener(v -> GameLauncher.launchLevel((Activity) itemView.getContext(), level, true));
            } else {
                levelNumber.setOnClickListener(null);
            }

            // On tablets levelWidth stays 0, so the road and the pulse are not shifted by half a
            // button width. inJustDecodeBounds reads only the drawable's size and does not
            // allocate its pixels.
            int levelWidth = 0;
            if (!App.getInstance().getResources().getBoolean(R.bool.tablet)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(itemView.getResources(), levelBgRes, options);
                levelWidth = options.outWidth;
            }

            int rowHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.map_row_height);
            // A new full-width bitmap, one row tall, is made on every bind.
            Bitmap bitmap = Bitmap.createBitmap(recyclerView.getWidth(), rowHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The loop draws 101 points, from k=100 at the bottom of the row (y=rowHeight) to k=0
            // at the top (y=0). The phase runs from row+0.5 down to row-0.5, so row r's bottom has
            // the same phase as row r+1's top, and the segments join when row r+1 sits directly
            // below row r. For example, with width 1080, row 2 and k=50: the angle is 133.3°, sin
            // is 0.727, and 1080*0.727/2.6 truncates to 302, so dx = (int)(360-302) = 58.
            int granularity = 100;
            float currentPercent = 0.5f;
            float step = 1f / (float) granularity;
            // Trace this row's part of the winding map road along a sine curve, bottom to top.
            for (int k = granularity; k >= 0; k--) {
                // Because the path was reset above, the first point is a moveTo, and every point
                // after it is joined with lineTo.
                if (path.isEmpty()) {
                    int dx = (int) (recyclerView.getWidth() / 3f - ((int) (recyclerView.getWidth() * Math.sin(Math.toRadians(400f * (row - (currentPercent - k * step)) / 6f)) / 2.6f)));
                    path.moveTo(dx + (levelWidth / 2f) + recyclerView.getPaddingStart(), k * (rowHeight / (float) granularity));
                } else {
                    int dx = (int) (recyclerView.getWidth() / 3f - ((int) (recyclerView.getWidth() * Math.sin(Math.toRadians(400f * (row - (currentPercent - k * step)) / 6f)) / 2.6f)));
                    path.lineTo(dx + (levelWidth / 2f) + recyclerView.getPaddingStart(), k * (rowHeight / (float) granularity));
                }
            }

            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, strokePaint);
            levelRoot.setBackground(new BitmapDrawable(App.getInstance().getResources(), bitmap));

            int pulseOffset = 0;
            if (userLevel != null && level.getMapLevelNumber() == userLevel.getMapLevelNumber()) {
                // For the current level the pulse is moved left by 20% of the button width. On
                // tablets this offset is 0.
                pulseOffset = (int) (levelWidth * 0.2f);
            }

            FrameLayout.LayoutParams pulseParams = (FrameLayout.LayoutParams) pulse.getLayoutParams();
            // The margin uses the row's midpoint phase, the same as k=50 in the loop, but with
            // amplitude width/3. For example, with width 1080 and row 2: sin(133.3°)*1080/3
            // truncates to 261, so the margin is 360-261 = 99.
            pulseParams.leftMargin = ((int) (recyclerView.getWidth() / 3f - (int) (Math.sin(Math.toRadians(row * 400 / 6f)) * recyclerView.getWidth() / 3.0))) - pulseOffset;
        }
    }
}
