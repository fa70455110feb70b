/*
 * Map row holder: bind draws a sine-shaped line on a bitmap as wide as the RecyclerView and one
 * row high, uses it as the row background, and places the level icon and country name along a sine
 * of the row position. The paints, path and row height are built once per holder and reused on
 * every bind, with the path reset first. Both phases grow by 400/6 degrees per position.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.MapLevel;

public class MapIconViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.levelRoot)
    FrameLayout levelRoot;

    @BindView(R.id.iconRoot)
    public LinearLayout iconRoot;

    @BindView(R.id.iconText)
    TextView text;

    @BindView(R.id.icon)
    public ImageView icon;

    public MapLevel level;

    private final int rowHeight;
    private final Path path;
    private final Paint glowPaint;
    private final Paint strokePaint;
    /**
     * Loaded once at class initialization; a level's getCountry() indexes it directly.
     */
    private static final String[] countryNames = App.getInstance().getResources().getStringArray(R.array.countries);

    /**
     * Cycled by block number in bind; with 28 entries, block 30 uses index 30 % 28 = 2.
     */
    public static final int[] iconResIds = new int[]{2131230964, 2131230975, 2131230985, 2131230986, 2131230987, 2131230988, 2131230989,
            2131230990, 2131230991, 2131230965, 2131230966, 2131230967, 2131230968, 2131230969, 2131230970, 2131230971,
            2131230972, 2131230973, 2131230974, 2131230976, 2131230977, 2131230978, 2131230979, 2131230980, 2131230981,
            2131230982, 2131230983, 2131230984};

    public MapIconViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Wider translucent paint drawn under strokePaint as a glow around the white line.
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(18);
        glowPaint.setColor(Color.parseColor("#60FFFFFF"));
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();

        rowHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.map_row_height);
    }

    public MapLevel getLevel() {
        return level;
    }

    public void bind(int position, MapLevel level, RecyclerView recyclerView) {
        this.level = level;

        int iconWidth;
        path.reset();

        // On phones the width of one image is read with inJustDecodeBounds, which fills outWidth
        // without decoding pixels; on tablets the offset is 0.
        if (!App.getInstance().getResources().getBoolean(R.bool.tablet)) {
            BitmapFactory.Options dimensions = new BitmapFactory.Options();
            dimensions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(itemView.getResources(), 2131230809, dimensions);
            iconWidth = dimensions.outWidth;
        } else {
            iconWidth = 0;
        }

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap result = Bitmap.createBitmap(recyclerView.getWidth(), rowHeight, conf);
        Canvas canvas = new Canvas(result);

        // The path is sampled at 101 points, y from 100 down to 0, scaled so y=100 lands on the
        // row bottom (rowHeight) and y=0 on the top.
        float scale = rowHeight / 100f;

        // At sample y the phase is (position - 0.5 + y/100) * 400/6 degrees, so the top edge of
        // row n gets the same x as the bottom edge of row n-1. The first point uses moveTo, the
        // rest lineTo.
        for (int y = 100; y >= 0; y--) {
            if (path.isEmpty())
                path.moveTo((int) ((recyclerView.getWidth() / 3f) - (int) (Math.sin(Math.toRadians((position - (0.5f - (y * 0.01f))) * 400f / 6)) * recyclerView.getWidth() / 2.6f)) + iconWidth / 2.5f + recyclerView.getPaddingStart(), y * scale);
            else
                path.lineTo((int) ((recyclerView.getWidth() / 3f) - (int) (Math.sin(Math.toRadians((position - (0.5f - (y * 0.01f))) * 400f / 6)) * recyclerView.getWidth() / 2.6f)) + iconWidth / 2.5f + recyclerView.getPaddingStart(), y * scale);
        }
        canvas.drawPath(path, glowPaint);
        canvas.drawPath(path, strokePaint);
        levelRoot.setBackground(new BitmapDrawable(App.getInstance().getResources(), result));

        icon.setImageResource(iconResIds[level.getBlockNumber() % iconResIds.length]);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();

        // Icon x is width/3 minus a sine of position*400/6 degrees scaled by width/3. With width
        // 1080 at position 3: sin(200°) ≈ -0.342, so 360 - (int)(-123.1) = 483.
        layoutParams.leftMargin = (int) ((recyclerView.getWidth() / 3f) - (int) (Math.sin(Math.toRadians(position * 400 / 6f)) * recyclerView.getWidth() / 3.0));

        icon.setLayoutParams(layoutParams);

        icon.measure(0, 0);

        text.setText(countryNames[level.getCountry()]);
        text.measure(0, 0);

        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) text.getLayoutParams();

        // The label is centred under the icon but clamped: if its right half would reach the inner
        // width (width minus both paddings) it is right-aligned there, and if its left half would
        // fall below 0 it starts at 0.
        if (layoutParams.leftMargin + iconWidth / 2 + (text.getMeasuredWidth() / 2f) >= recyclerView.getWidth() - recyclerView.getPaddingEnd() - recyclerView.getPaddingStart()) {
            textLayoutParams.leftMargin = recyclerView.getWidth() - text.getMeasuredWidth() - recyclerView.getPaddingEnd() - recyclerView.getPaddingStart();
        } else if (layoutParams.leftMargin + iconWidth / 2 - (text.getMeasuredWidth() / 2f) <= 0) {
            textLayoutParams.leftMargin = 0;
        } else {
            textLayoutParams.leftMargin = (int) (layoutParams.leftMargin + (iconWidth / 2f) - (text.getMeasuredWidth() / 2f));
        }
        text.setLayoutParams(textLayoutParams);
    }
}
