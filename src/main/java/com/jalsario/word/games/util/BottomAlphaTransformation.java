/*
 * Picasso transformation that fades the bottom quarter of an image to transparent and returns the
 * result as a new bitmap.
 */
package com.jalsario.word.games.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class BottomAlphaTransformation implements Transformation {

    @Override public Bitmap transform(Bitmap bitmap) {
        Bitmap overlayedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(overlayedBitmap);

        // Opaque at 75% of the height and fully transparent at the bottom; CLAMP keeps everything
        // above that band fully opaque.
        Shader gradientShader = new LinearGradient(0, 0.75f*bitmap.getHeight(), 0, bitmap.getHeight(), 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        Shader imageShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps the image's colour wherever the gradient has alpha, so the image takes on
        // the gradient's transparency.
        paint.setShader(new ComposeShader(gradientShader, imageShader, PorterDuff.Mode.SRC_IN));
        c.drawRect(0, 0, overlayedBitmap.getWidth(), overlayedBitmap.getHeight(), paint);

        // The input is recycled because a new bitmap is returned in its place.
        bitmap.recycle();

        return overlayedBitmap;

    }

    @Override public String key() {
        return "BottomAlphaTransformation";
    }
}
