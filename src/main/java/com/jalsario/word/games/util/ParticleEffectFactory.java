/*
 * Maps an integer effect id to a preconfigured particle animation. Each switch branch builds an
 * AnimationHandle from the caller's Activity and parentViewId, plus its own particle count,
 * drawable and duration. It then layers initializers and modifiers onto the handle, calls emit on
 * the given view and returns the handle. The branches share only the display metrics and the
 * speedDetail base value, which many branches multiply or divide to derive their timings. In every
 * branch the initializers and modifiers are added before emit, and any id outside 0 to 27 yields
 * null.
 */
package com.jalsario.word.games.util;

import android.app.Activity;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.particles.AnimationHandle;
import com.jalsario.word.games.particles.initializers.AngleInitializer;
import com.jalsario.word.games.particles.initializers.SpeedInitializer;
import com.jalsario.word.games.particles.initializers.VelocityInitializer;
import com.jalsario.word.games.motion.AlphaFade;
import com.jalsario.word.games.motion.ConstantVelocity;
import com.jalsario.word.games.motion.PathMotion;
import com.jalsario.word.games.motion.ScaleFade;

public class ParticleEffectFactory {

    /**
     * Each call constructs a new handle, so repeated calls with the same id give independent
     * effects. The Activity and parentViewId go only to the constructor, and view goes only to
     * emit.
     */
    public static AnimationHandle createEffect(Activity context, int id, View view, int parentViewId) {
        // The metrics come from the application's resources rather than from context. Only the
        // bird branches (0, 8, 17, 21, 25, 27) use them, to size their paths in pixels.
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // Base duration that branches scale: speedDetail * 4 = 20000, * 6 = 30000, * 7 = 35000, *
        // 8 = 40000, and speedDetail / 5 = 1000.
        long speedDetail = 5000;
        switch (id){
            case 0:{ //bird
                Path path = new Path();
                // The path starts just off the left edge and ends at the right edge, slightly
                // higher because y grows downward. On a 1080x1920 screen it runs from (-54, 0) to
                // (1080, -96).
                path.moveTo(-0.05f * dm.widthPixels, 0);
                path.lineTo(1.0f * dm.widthPixels, -0.05f * dm.heightPixels);
                // speedDetail * 7 = 35000 matches the 35000 given to ScaleFade and PathMotion
                // below, so the handle, the scale and the path all span the same time.
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.particle_bird, speedDetail * 7, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.setAcceleration(0.00001f, 0);
                animationHandle.setSpeedRange(0.001f,0.002f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                animationHandle.addModifier(new ScaleFade(0.4f, 0.8f, 0, speedDetail * 7));
                animationHandle.addModifier(new PathMotion(speedDetail * 7, path));
                // Cases 0 and 21 differ only in the third and fourth emit arguments (0.3-0.33
                // here, 0.55-0.6 there). Cases 17 and 27 differ in little more than these values
                // and a path start or scale range.
                animationHandle.emit(view, -0.1f, -0.1f, 0.3f, 0.33f, 5f);
                return animationHandle;
            }
            case 1: {
                // Unlike the other star branches, this one has no setAcceleration call and no
                // 0-to-200 fade-in. Its only fade starts at speedDetail / 5 = 1000 and ends at
                // speedDetail * 6 = 30000.
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.particle_star, speedDetail * 8, parentViewId);
                animationHandle.setRotationRange(0, 1);
                animationHandle.addModifier(new ConstantVelocity(0.000001f, 1));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(1f, 2.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.05f, 0.05f, 0.2f, 0.3f);
                return animationHandle;
            }
            case 2: {
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.particle_star2, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                // The fade-in ends at 1000, where the next fade begins from the same value 200.
                // The two therefore chain with no gap in time and no jump in value.
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(1f, 2.5f, 0, speedDetail * 4));
                // Case 2 alone uses ScaleFade 1 to 2.5 together with the fade-in; cases 5, 6, 10,
                // 11, 18 and 24 use 2 to 3.5.
                animationHandle.emit(view, 0.0f, 1f, 0f, 0.2f, 0.5f);
                return animationHandle;
            }
            case 3: {
                // Case 3 and case 26 make the same calls. They differ only in the
                // VelocityInitializer bounds (0.01-0.015 here, 0.001-0.002 there) and the last
                // emit argument (1.8 here, 1 there).
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.income_strip, 10000, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.addInitializer(new VelocityInitializer(0.01f, 0.015f, 0f, 0f));
                animationHandle.addModifier(new ConstantVelocity(0.00001f, 0));
                // The fade-in ends at 500 * 5 = 2500. The fade-out then runs from 2500 to 2000 * 5
                // = 10000, the same 10000 given to the constructor.
                animationHandle.addModifier(new AlphaFade(0, 120, 0, 500 * 5));
                animationHandle.addModifier(new AlphaFade(120, 0, 500 * 5, 2000 * 5));
                animationHandle.addModifier(new ScaleFade(3f, 4.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 0.f, 0.5f, 0.55f, 1f, 1.8f);
                return animationHandle;
            }
            case 4: {
                // Like case 3, but with 50 particles over 15000, a ConstantVelocity of 0.000005
                // and a peak value of 130. The fade-out ends at 3000 * 5 = 15000, again equal to
                // the handle's duration.
                AnimationHandle animationHandle = new AnimationHandle(context, 50, R.drawable.income_strip, 15000, parentViewId);
                animationHandle.setRotationRange(0, 1);
                animationHandle.addInitializer(new VelocityInitializer(0.01f, 0.015f, 0f, 0f));
                animationHandle.addModifier(new ConstantVelocity(0.000005f, 0));
                animationHandle.addModifier(new AlphaFade(0, 130, 0, 500 * 5));
                animationHandle.addModifier(new AlphaFade(130, 0, 500 * 5, 3000 * 5));
                animationHandle.addModifier(new ScaleFade(3f, 4.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 0.f, 0.3f, 0.2f, 1f, 1.8f);
                return animationHandle;
            }
            case 5: {
                // Cases 5, 6, 10, 11, 18 and 24 share the acceleration, both fades and the
                // ScaleFade. They differ only in drawable, particle count and emit arguments; for
                // example, case 10 has 3 particles and an emit rate of 0.1, while this one has 10
                // and 0.3.
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.particle_star2, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0.2f, 0.45f, 0.3f);
                return animationHandle;
            }
            case 6: {
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.particle_star, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0f, 0.2f, 0.3f);
                return animationHandle;
            }
            case 7: {
                // The six AlphaFade calls form one unbroken sequence. Their time windows chain 0,
                // 2000, 4000, 6000, 8000, 9000, 10000, ending at the handle's 10000. Each fade
                // also starts from the value the previous one ended on (0 to 255, 30, 255, 70,
                // 200, 0).
                AnimationHandle animationHandle = new AnimationHandle(context, 40, R.drawable.number_particle, 10000, parentViewId);
                animationHandle.addInitializer(new SpeedInitializer(1.5f, 3.0f));
                animationHandle.addModifier(new AlphaFade(0, 255, 0, 2000));
                animationHandle.addModifier(new AlphaFade(255, 30, 2000, 4000));
                animationHandle.addModifier(new AlphaFade(30, 255, 4000, 6000));
                animationHandle.addModifier(new AlphaFade(255, 70, 6000, 8000));
                animationHandle.addModifier(new AlphaFade(70, 200, 8000, 9000));
                animationHandle.addModifier(new AlphaFade(200, 0, 9000, 10000));
                animationHandle.emit(view, 0.05f, 0.95f, 0.0f, 0.6f, 4f);
                return animationHandle;
            }
            case 8: {//bird
                Path path = new Path();
                // This path mirrors the left-to-right bird path. On a 1080x1920 screen it runs
                // from (1134, 0) to (-54, -19.2), and this branch passes 180 where case 0 passes 0
                // for rotation and acceleration angle.
                path.moveTo(1.05f * dm.widthPixels, 0);
                path.lineTo(-0.05f * dm.widthPixels, -0.01f * dm.heightPixels);
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.particle_bird, speedDetail * 7, parentViewId);
                animationHandle.setRotationRange(180, 180);
                animationHandle.setAcceleration(0.00001f, 180);
                animationHandle.setSpeedRange(0.001f,0.002f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                // The literal 35000 equals the speedDetail * 7 used by the other bird branches.
                animationHandle.addModifier(new ScaleFade(0.4f, 0.8f, 0, 35000));
                animationHandle.addModifier(new PathMotion(35000, path));
                animationHandle.emit(view, -0.1f, -0.1f, 0.3f, 0.33f, 5f);
                return animationHandle;

            }
            case 9: {
                // Cases 9, 12 and 19 share the SpeedInitializer pattern, setSpeedAndAngleRange(0,
                // 0.025, 70, 90), setRotationSpeed(50) and an emit span of x 0 to 1 at y -0.1.
                // They differ in drawable, count, duration, speed bounds, acceleration and emit
                // rate.
                AnimationHandle animationHandle = new AnimationHandle(context, 20, R.drawable.hack_explosion_knife, 40000, parentViewId);
                animationHandle.addInitializer(new SpeedInitializer(1.0f, 2.0f));
                animationHandle.setSpeedAndAngleRange(0, 0.025f, 70, 90);
                animationHandle.setRotationSpeed(50);
                animationHandle.setAcceleration(0.000008f, 90);
                animationHandle.emit(view, 0.0f, 1f, -0.1f, -0.1f, 1f);
                return animationHandle;
            }
            case 10: {
                AnimationHandle animationHandle = new AnimationHandle(context, 3, R.drawable.particle_star2, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0.05f, 0.3f, 0.1f);
                return animationHandle;
            }
            case 11: {
                AnimationHandle animationHandle = new AnimationHandle(context, 5, R.drawable.particle_star, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0.05f, 0.2f, 0.1f);
                return animationHandle;
            }

            case 12: {
                // Of the three branches that share this setup, this is the only one with no
                // setAcceleration call.
                AnimationHandle animationHandle = new AnimationHandle(context, 40,
                        R.drawable.twinkle_particle, 60000, parentViewId);
                animationHandle.addInitializer(new SpeedInitializer(1.0f, 2.0f));
                animationHandle.setSpeedAndAngleRange(0, 0.025f, 70, 90);
                animationHandle.setRotationSpeed(50);
                animationHandle.emit(view, 0.0f, 1f, -0.1f, -0.1f, 1f);
                return animationHandle;
            }

            case 13: {
                // Cases 13 and 14 use the same fades and scale as cases 10 and 11. They differ in
                // an acceleration angle of 175 instead of 0 and in the first two emit arguments,
                // which are 1.1 instead of -0.1.
                AnimationHandle animationHandle = new AnimationHandle(context, 3, R.drawable.particle_star2, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 175);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 1.1f, 1.1f, -0.1f, 0.3f, 0.1f);
                return animationHandle;
            }
            case 14: {
                AnimationHandle animationHandle = new AnimationHandle(context, 3, R.drawable.particle_star, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 175);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 1.1f, 1.1f, -0.1f, 0.2f, 0.1f);
                return animationHandle;
            }
            case 15: {
                // A single particle over 800. Its only fade runs from 500 to 800, ending together
                // with the handle's duration.
                AnimationHandle animationHandle = new AnimationHandle(context, 1, R.drawable.particle_star, 800, parentViewId);
                animationHandle.addInitializer(new AngleInitializer(60, 120));
                // velocity along the particle's angle with a random magnitude
                animationHandle.addInitializer((particle, rnd) -> {
                    // Converts particle.angle from degrees to radians. For example, 90 becomes
                    // π/2, where cos is 0, so all of the velocity goes into velocityY.
                    float angle = (float) (particle.angle * Math.PI / 180);
                    // nextFloat returns a value in [0, 1), so the magnitude falls in [0.0005,
                    // 0.001); a draw of 0.4 gives 0.0007.
                    float value = rnd.nextFloat() * 0.0005f + 0.0005f;
                    // Splitting the magnitude with cos and sin keeps the velocity vector's length
                    // equal to value whatever the angle.
                    particle.velocityX = (float) (Math.cos(angle) * value);
                    particle.velocityY = (float) (Math.sin(angle) * value);
                });
                animationHandle.addModifier(new AlphaFade(255, 0, 500, 800));
                animationHandle.emit(view, 0, 1f, 0f, 0.1f, 0.2f);
                return animationHandle;
            }
            case 16: {
                // This branch runs for 5000 and passes 180 for both rotation and the
                // ConstantVelocity angle. The fade-out ends at 1000 * 5 = 5000, the handle's
                // duration.
                AnimationHandle animationHandle = new AnimationHandle(context, 20, R.drawable.income_strip, 5000, parentViewId);
                animationHandle.setRotationRange(180, 180);
                animationHandle.addInitializer(new VelocityInitializer(0.01f, 0.02f, 0f, 0f));
                animationHandle.addModifier(new ConstantVelocity(0.00002f, 180f));
                animationHandle.addModifier(new AlphaFade(0, 120, 0, 500 * 5));
                animationHandle.addModifier(new AlphaFade(120, 0, 500 * 5, 1000 * 5));
                animationHandle.addModifier(new ScaleFade(3f, 4.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 0.f, 1f, 0.55f, 1f, 1f);
                return animationHandle;
            }
            case 17: {//bird
                Path path = new Path();
                path.moveTo(-0.01f * dm.widthPixels, 0);
                path.lineTo(1.0f * dm.widthPixels, -0.05f * dm.heightPixels);
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.particle_bird, speedDetail * 7, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.setAcceleration(0.00001f, 0);
                animationHandle.setSpeedRange(0.001f,0.002f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                animationHandle.addModifier(new ScaleFade(0.4f, 0.8f, 0, speedDetail * 7));
                animationHandle.addModifier(new PathMotion(speedDetail * 7, path));
                animationHandle.emit(view, -0.1f, -0.1f, 0.5f, 0.51f, 5f);
                return animationHandle;
            }
            case 18: {
                AnimationHandle animationHandle = new AnimationHandle(context, 5, R.drawable.particle_star, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0.0f, 0.3f, 0.1f);
                return animationHandle;
            }
            case 19: {
                // With 140 particles over 60000 and an emit rate of 5, this is the largest
                // particle count in the factory.
                AnimationHandle animationHandle = new AnimationHandle(context, 140, R.drawable.hack_explosion_small, 60000, parentViewId);
                animationHandle.addInitializer(new SpeedInitializer(0.5f, 0.8f));
                animationHandle.setSpeedAndAngleRange(0, 0.025f, 70, 90);
                animationHandle.setRotationSpeed(50);
                animationHandle.setAcceleration(0.0000004f, 90);
                animationHandle.emit(view, 0.0f, 1f, -0.1f, -0.1f, 5f);
                return animationHandle;
            }
            case 20: {
                AnimationHandle animationHandle = new AnimationHandle(context, 1, R.drawable.particle_star, 800, parentViewId);
                animationHandle.addInitializer(new AngleInitializer(60, 120));
                // velocity along the particle's angle with a random magnitude
                animationHandle.addInitializer((particle, rnd) -> {
                    float angle = (float) (particle.angle * Math.PI / 180);
                    // This magnitude falls in [0.0001, 0.001), because 0.00090000004 + 0.0001 is
                    // the upper bound. That is wider than case 15's [0.0005, 0.001), and otherwise
                    // this branch matches case 15.
                    float value = rnd.nextFloat() * 0.00090000004f + 0.0001f;
                    particle.velocityX = (float) (Math.cos(angle) * value);
                    particle.velocityY = (float) (Math.sin(angle) * value);
                });
                animationHandle.addModifier(new AlphaFade(255, 0, 500, 800));
                animationHandle.emit(view, 0, 1f, 0f, 0.1f, 0.2f);
                return animationHandle;
            }
            case 21: {//bird
                Path path = new Path();
                path.moveTo(-0.05f * dm.widthPixels, 0);
                path.lineTo(1.0f * dm.widthPixels, -0.05f * dm.heightPixels);
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.particle_bird, speedDetail * 7, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.setAcceleration(0.00001f, 0);
                animationHandle.setSpeedRange(0.001f,0.002f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                animationHandle.addModifier(new ScaleFade(0.4f, 0.8f, 0, speedDetail * 7));
                animationHandle.addModifier(new PathMotion(speedDetail * 7, path));
                animationHandle.emit(view, -0.1f, -0.1f, 0.55f, 0.6f, 5f);
                return animationHandle;
            }
            case 22: {
                // Uses the same six chained fades as case 7, but with 10 particles instead of 40.
                // The third emit argument is 0.1 instead of 0.0, and the emit rate is 1 instead of
                // 4.
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.number_particle, 10000, parentViewId);
                animationHandle.addInitializer(new SpeedInitializer(1.5f, 3.0f));
                animationHandle.addModifier(new AlphaFade(0, 255, 0, 2000));
                animationHandle.addModifier(new AlphaFade(255, 30, 2000, 4000));
                animationHandle.addModifier(new AlphaFade(30, 255, 4000, 6000));
                animationHandle.addModifier(new AlphaFade(255, 70, 6000, 8000));
                animationHandle.addModifier(new AlphaFade(70, 200, 8000, 9000));
                animationHandle.addModifier(new AlphaFade(200, 0, 9000, 10000));
                animationHandle.emit(view, 0.05f, 0.95f, 0.1f, 0.6f, 1f);
                return animationHandle;
            }
            case 23: {
                AnimationHandle animationHandle = new AnimationHandle(context, 20, R.drawable.income_strip, 5000, parentViewId);
                animationHandle.setRotationRange(0,1);
                // The first pair of bounds is zero and the second pair is -0.01, the reverse of
                // the other income_strip branches. ConstantVelocity below receives 180 + 90 = 270.
                animationHandle.addInitializer(new VelocityInitializer(0f, 0f, -0.01f, -0.01f));
                animationHandle.addModifier(new ConstantVelocity(0.00002f, 180+90f));
                animationHandle.addModifier(new AlphaFade(0, 120, 0, 500 * 5));
                animationHandle.addModifier(new AlphaFade(120, 0, 500 * 5, 1000 * 5));
                animationHandle.addModifier(new ScaleFade(3f, 4.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 0.f, 1f, 0.55f, 0.6f, 1f);
                return animationHandle;
            }
            case 24: {
                AnimationHandle animationHandle = new AnimationHandle(context, 5, R.drawable.particle_star2, speedDetail * 8, parentViewId);
                animationHandle.setAcceleration(0.000001f, 0);
                animationHandle.addModifier(new AlphaFade(0, 200, 0, speedDetail / 5));
                animationHandle.addModifier(new AlphaFade(200, 150, speedDetail / 5, speedDetail * 6));
                animationHandle.addModifier(new ScaleFade(2f, 3.5f, 0, speedDetail * 4));
                animationHandle.emit(view, -0.1f, -0.1f, 0.0f, 0.3f, 0.1f);
                return animationHandle;
            }
            case 25: {//bird
                Path path = new Path();
                path.moveTo(-0.05f * dm.widthPixels, 0);
                path.lineTo(1.05f * dm.widthPixels, 0.05f * dm.heightPixels);
                // Only 10 birds here, with a faster speed range of 0.003-0.005, an acceleration of
                // 0.00002 and a larger scale of 1 to 1.3. The path ends below its start: on
                // 1080x1920, from (-54, 0) to (1134, 96).
                AnimationHandle animationHandle = new AnimationHandle(context, 10, R.drawable.particle_bird, 35000, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.setAcceleration(0.00002f, 0);
                animationHandle.setSpeedRange(0.003f,0.005f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                animationHandle.addModifier(new ScaleFade(1f, 1.3f, 0, 35000));
                animationHandle.addModifier(new PathMotion(35000, path));
                animationHandle.emit(view, -0.1f, -0.1f, 0.65f, 0.67f, 1.89f);
                return animationHandle;
            }
            case 26: {
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.income_strip, 10000, parentViewId);
                animationHandle.setRotationRange(0, 1);
                // These velocity bounds are ten times smaller than case 3's, and the emit rate is
                // 1 instead of 1.8.
                animationHandle.addInitializer(new VelocityInitializer(0.001f, 0.002f, 0f, 0f));
                animationHandle.addModifier(new ConstantVelocity(0.00001f, 0));
                animationHandle.addModifier(new AlphaFade(0, 120, 0, 500 * 5));
                animationHandle.addModifier(new AlphaFade(120, 0, 500 * 5, 2000 * 5));
                animationHandle.addModifier(new ScaleFade(3f, 4.5f, 0, speedDetail * 4));
                animationHandle.emit(view, 0.f, 0.5f, 0.55f, 1f, 1f);
                return animationHandle;
            }
            case 27: {//bird
                Path path = new Path();
                path.moveTo(-0.05f * dm.widthPixels, 0);
                path.lineTo(1.0f * dm.widthPixels, -0.05f * dm.heightPixels);
                // Uses the same path and physics as case 0, with the duration written as 35000
                // rather than speedDetail * 7. The scale range is 0.8 to 1 in place of 0.4 to 0.8.
                AnimationHandle animationHandle = new AnimationHandle(context, 30, R.drawable.particle_bird, 35000, parentViewId);
                animationHandle.setRotationRange(0,1);
                animationHandle.setAcceleration(0.00001f, 0);
                animationHandle.setSpeedRange(0.001f,0.002f);
                animationHandle.addInitializer(new AngleInitializer(0, 0));
                animationHandle.addModifier(new ScaleFade(0.8f, 1f, 0, 35000));
                animationHandle.addModifier(new PathMotion(35000, path));
                animationHandle.emit(view, -0.1f, -0.1f, 0.45f, 0.47f, 5f);
                return animationHandle;
            }
            default: {
                // Any id outside 0 to 27 reaches this branch, and no handle is built or emitted,
                // so callers must check for null.
                return null;
            }
        }
    }

}
