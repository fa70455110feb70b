package com.jalsario.word.games.particles;

import android.animation.TimeAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.word.games.motion.Effect;
import com.jalsario.word.games.particles.initializers.ParticleInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A particle effect drawn by a full-size view added to the given parent ViewGroup. Sprites are
 * born from an area of the emitter view, live timeToLive ms and are moved each frame by their
 * velocity, acceleration and rotation speed, then by the added effects.
 */
public class AnimationHandle {

    private final int maxParticles;
    /**
     * In ms, the same unit as the animator's times.
     */
    private final long timeToLive;
    private final Bitmap bitmap;
    private final ViewGroup parent;
    private final SpriteView spriteView;

    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();
    private final List<Sprite> sprites = new ArrayList<>();
    private final Random random = new Random();
    private final TimeAnimator animator = new TimeAnimator();

    private int minRotation;
    private int maxRotation;
    private float minSpeed;
    private float maxSpeed;
    /**
     * Heading bounds in degrees. The defaults cover every direction.
     */
    private int minAngle = 0;
    private int maxAngle = 360;
    private float accelerationX;
    private float accelerationY;
    private float rotationSpeed;

    private View emitter;
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float particlesPerSecond;
    private boolean emitting;
    /**
     * Sprites owed by the emission rate; it starts at one so the first sprite is born at once.
     */
    private float pending = 1f;

    public AnimationHandle(Activity activity, int maxParticles, int drawableResId, long timeToLive, int parentViewId) {
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        // Decoded once and shared, so every sprite is drawn from this one bitmap.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        // Looked up in the activity's current layout, and it is null if the id is not there, so
        // emit then fails on addView.
        parent = activity.findViewById(parentViewId);
        spriteView = new SpriteView(activity);
        // TimeAnimator calls back once per frame with ms since start and ms since the last frame,
        // which drive sprite birth and age.
        animator.setTimeListener((animation, totalTime, deltaTime) -> onFrame(totalTime, deltaTime));
    }

    /**
     * Starting drawing rotation in degrees, both bounds included.
     */
    public void setRotationRange(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }

    /**
     * Constant acceleration in px/ms² towards angleDegrees; the offset is value * t², like
     * ConstantVelocity.
     */
    public void setAcceleration(float value, int angleDegrees) {
        // E.g. value 0.001 at 90 degrees gives accelerationX about 0 and accelerationY 0.001,
        // which is straight down, since view y grows downward.
        double angleRadians = angleDegrees * Math.PI / 180;
        accelerationX = (float) (value * Math.cos(angleRadians));
        accelerationY = (float) (value * Math.sin(angleRadians));
    }

    /**
     * Starting speed in px/ms, in a heading picked from the angle range (any direction unless set).
     */
    public void setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    /**
     * Both angle bounds are included: e.g. 0 to 90 gives 91 possible headings.
     */
    public void setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        setSpeedRange(minSpeed, maxSpeed);
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    /**
     * Degrees per second.
     */
    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void addInitializer(ParticleInitializer initializer) {
        initializers.add(initializer);
    }

    public void addModifier(Effect effect) {
        effects.add(effect);
    }

    /**
     * Starts emitting particlesPerSecond sprites from the emitter's area; the bounds are fractions
     * of its width and height from its top left corner, e.g. x -0.1 to -0.1 is a line 10% of the
     * width left of it, and y 0 to 0.2 its top fifth. No sprite is born while maxParticles live.
     */
    public void emit(View emitter, float minX, float maxX, float minY, float maxY, float particlesPerSecond) {
        this.emitter = emitter;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.particlesPerSecond = particlesPerSecond;
        emitting = true;
        // The view fills the parent so sprites can be drawn anywhere in it. A view can have only
        // one parent, so calling emit again while it is still attached throws.
        parent.addView(spriteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animator.start();
    }

    /**
     * Stops emitting and removes every sprite at once.
     */
    public void cancel() {
        emitting = false;
        // Sprites are dropped before the view is removed, so no stale sprite is drawn if emit adds
        // the view again.
        sprites.clear();
        finish();
    }

    /**
     * Stops emitting; live sprites run to the end of their time.
     */
    public void stop() {
        emitting = false;
    }

    private void onFrame(long totalTime, long deltaTime) {
        if (emitting) {
            // E.g. 0.5 per second over a 16 ms frame adds 0.008, so one sprite every 2000 ms.
            pending += particlesPerSecond * deltaTime / 1000f;
            // A fast rate can owe several sprites in one frame: e.g. 120 per second over 16 ms
            // owes 1.92, so one is born now and 0.92 carries over.
            while (pending >= 1f) {
                // The debt is paid even when maxParticles are alive, so a full pool skips those
                // sprites rather than delaying them.
                pending--;
                if (sprites.size() < maxParticles) {
                    sprites.add(newSprite(totalTime));
                }
            }
        }
        Iterator<Sprite> iterator = sprites.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = iterator.next();
            // Age and birthTime both come from the animator's clock.
            long timeElapsed = totalTime - sprite.birthTime;
            // A sprite is still drawn at exactly timeToLive and removed on the first frame after
            // it.
            if (timeElapsed > timeToLive) {
                iterator.remove();
            } else {
                sprite.update(timeElapsed, effects);
            }
        }
        // Finishes only after stop or cancel, once the last sprite has expired. Until then every
        // frame redraws.
        if (!emitting && sprites.isEmpty()) {
            finish();
        } else {
            spriteView.invalidate();
        }
    }

    private Sprite newSprite(long totalTime) {
        // The emitter's offset inside the parent, as both may sit anywhere in the window.
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        parent.getLocationInWindow(parentLocation);

        Sprite sprite = new Sprite();
        sprite.startX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() * between(minX, maxX);
        sprite.startY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() * between(minY, maxY);
        // Both bounds are included. If neither is set, both are 0 and every sprite starts at 0
        // degrees. If maxRotation is below minRotation, the bound is 0 or less and nextInt throws.
        sprite.startRotation = minRotation + random.nextInt(maxRotation - minRotation + 1);
        sprite.rotationSpeed = rotationSpeed;
        sprite.accelerationX = accelerationX;
        sprite.accelerationY = accelerationY;
        // The default 0 to 360 picks among 361 values, where 0 and 360 are the same heading.
        sprite.angle = minAngle + random.nextInt(maxAngle - minAngle + 1);
        sprite.aim(between(minSpeed, maxSpeed));
        // Initializers run after the built-in values are set, so whatever they set wins, except
        // birthTime, which is set afterwards.
        for (ParticleInitializer initializer : initializers) {
            initializer.initialize(sprite, random);
        }
        sprite.birthTime = totalTime;
        return sprite;
    }

    private float between(float min, float max) {
        // Uniform in [min, max). With min == max the result is exactly min, as with emit's -0.1 to
        // -0.1 line.
        return min + random.nextFloat() * (max - min);
    }

    private void finish() {
        // Ending the animator stops the onFrame calls, and then the drawing view leaves the
        // parent.
        animator.end();
        parent.removeView(spriteView);
    }

    /**
     * Draws every live sprite's bitmap centred on its position, scaled, rotated and with its alpha.
     */
    private class SpriteView extends View {

        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        SpriteView(Activity activity) {
            super(activity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Sprite sprite : sprites) {
                // The order matters: centre the bitmap on the origin, scale and rotate it about
                // that centre, then move it to the sprite's position.
                matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                matrix.postScale(sprite.scale, sprite.scale);
                matrix.postRotate(sprite.rotation);
                matrix.postTranslate(sprite.x, sprite.y);
                // The paint is shared by all sprites, so alpha has to be set for each one.
                paint.setAlpha(sprite.alpha);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }
}
