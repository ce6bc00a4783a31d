/*
 * Draws the sun disc and a rotating streak and moves them along a parabolic arc across the sky.
 * The arc comes from the size flag, and onLoad derives a horizontal speed from the span between
 * the evening and morning phase boundaries. Each update reads the wall clock to place the sun, but
 * only in five daytime phases outside static mode. Static mode pins the sun to a fixed point and
 * shows it only at dawn. draw records the update time after rendering, so the opacity and streak
 * angle steps measure time from the previous draw.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.geom.Point;
import com.quatevo.leengl.math.Vector2;
import com.quatevo.leengl.core.DayTime;
import com.quatevo.leengl.wallpaper.RenderContext;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.SceneObject;
import com.quatevo.wallpaper.sprite.Sprite;
import com.quatevo.wallpaper.floatingislands.lite.time.ColorController;
import com.quatevo.wallpaper.floatingislands.lite.time.Phase;

import java.util.Calendar;

public class Sun extends SceneObject
{

  /**
   * Zero means no update has run yet; update then makes the first elapsed time zero.
   */
  private long lastUpdate = 0L;
  /**
   * Set in onLoad outside static mode; the sun covers two arc radii during the span between the
   * phase boundaries.
   */
  private float pixelsPerMs;
  private float opacityRate;
  private float streakAngle = 0.0F;
  private float streakScale = 1.0F;
  private float streakOpacity = 1.0F;
  private float streakRate;
  private float targetOpacity;
  private float streakAngleOffset = 0.0F;
  private float sunX;
  private float sunY;
  private float arcRadius;
  private float arcCurvature;
  private float arcHeight;
  private boolean visible = true;
  private long currentTime;
  private boolean large;
  private boolean animating = false;

  public Sun(RenderContext context, int program, boolean isLarge)
  {
    super(program);
    this.large = isLarge;
    // Large: a 23 sun with a 120 streak; small: 15 and 80.
    float sunSize = isLarge ? 23.0F : 15.0F;
    float streakSize = isLarge ? 120.0F : 80.0F;
    addSprite(context, "sun", sunSize, sunSize);
    // The sun sits at the origin, and the streak is placed relative to the first sprite, the sun.
    place(lastSpriteName(), Vector2.zero(), null);
    setSpriteDepth(lastSpriteName(), -99.0F);
    setTextures(lastSpriteName(), "Sky/Sun/sun.pkm", "Sky/Sun/sun_alpha.pkm");
    addSprite(context, "streak", streakSize, streakSize);
    place(lastSpriteName(), Vector2.zero(), firstSpriteName());
    // Differs from the sun's -99 by 0.001, so the two sprites do not share a depth.
    setSpriteDepth(lastSpriteName(), -98.999F);
    setTextures(lastSpriteName(), "Sky/Sun/sun_streak.pkm", "Sky/Sun/sun_streak_alpha.pkm");
    // For both sprites the colour texture goes to unit 0 and the alpha to unit 1.
    for (int i = 0; i < spriteCount(); ++i) {
      String name = spriteName(i);

      getSprite(name).bindTexture(0, 0);
      getSprite(name).bindTexture(1, 1);
    }
    // Computed here so arcRadius is set before onLoad derives pixelsPerMs from it.
    computeArc();
  }

  // parabola with its top at arcHeight that reaches endY at x = +/- arcRadius
  private void computeArc() {
    // Large arcs give a curvature of (-45 - 55) / 150² ≈ -0.00444, so at x = 150, y = -0.00444 ×
    // 22500 + 55 = -45. Small arcs give (-52 - 55) / 70² ≈ -0.0218.
    float endY = 0.0F;
    if (this.large) {
      this.arcRadius = 150.0F;
      endY = -45.0F;
    } else {
      this.arcRadius = 70.0F;
      endY = -52.0F;
    }
    this.arcHeight = 55.0F;
    this.arcCurvature = ((endY - this.arcHeight) / (this.arcRadius * this.arcRadius));
  }

  /**
   * The angle drops by 0.001 per millisecond since the last draw, for example 16 ms turns it by
   * -0.016, and it resets to 0 once its magnitude reaches 360.
   */
  private float advanceStreakAngle() {
    long elapsed = this.currentTime - this.lastUpdate;
    this.streakAngle -= elapsed * 0.001F;
    if (Math.abs(this.streakAngle) >= 360.0F) {
      this.streakAngle = 0.0F;
    }
    return this.streakAngle;
  }

  /**
   * Static mode uses a fixed point at the top of the arc: x 70 for large, 20 for small, y 55.
   */
  private Point getPosition() {
    if (!ColorController.isStaticMode()) {
      return new Point(this.sunX, this.sunY);
    }
    return new Point(this.large ? 70.0F : 20.0F, this.arcHeight);
  }

  /**
   * The opacity step is elapsed time × streakRate × opacityRate. Once it reaches or passes
   * targetOpacity in the direction of opacityRate, it is clamped there and the animation stops.
   */
  private void advanceOpacity() {
    this.streakOpacity += (float)(this.currentTime - this.lastUpdate) * this.streakRate * this.opacityRate;

    if (((this.opacityRate > 0f) && (this.streakOpacity >= this.targetOpacity)) || ((this.opacityRate < 0f) && (this.streakOpacity <= this.targetOpacity))) {
      this.streakOpacity = this.targetOpacity;
      this.animating = false;
    }
  }

  @Override
  protected Renderable createSprite(RenderContext context, float width, float height) {
    return new Sprite(context, width, height);
  }

  @Override
  public void update(long time, boolean phaseChanged) {
    this.currentTime = time;
    if (this.lastUpdate == 0L) {
      this.lastUpdate = time;
    }

    if (this.animating) {
      advanceOpacity();
    }

    // Static mode keeps the visibility set in onLoad and the fixed position, so nothing below
    // runs.
    if (ColorController.isStaticMode())
      return;
    // Visible only in morning, afternoon, dawn, noon and evening; other phases leave the last
    // position unchanged.
    this.visible = (ColorController.currentPhase().equals(Phase.morning)) || (ColorController.currentPhase().equals(Phase.afternoon)) || (ColorController.currentPhase().equals(Phase.dawn))
      || (ColorController.currentPhase().equals(Phase.noon)) || (ColorController.currentPhase().equals(Phase.evening));

    if (!this.visible) {
      return;
    }
    // milliseconds of the day elapsed since the morning phase began
    Calendar calendar = Calendar.getInstance();
    // The sum of hour of day, minute, second and millisecond fits an
    // int: at most 86,399,999. Before morning starts this goes negative and the sun lies left of
    // -arcRadius.
    long sinceMorning = calendar.get(Calendar.HOUR_OF_DAY) * 3600000 + calendar.get(Calendar.MINUTE) * 60000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND)
      - Phase.morning.getStart().getMillisOfDay();

    // x starts at -arcRadius when the morning phase begins and grows by pixelsPerMs per
    // millisecond. Halfway through the span it is 0, where y reaches the top of the arc at 55.
    this.sunX = (-this.arcRadius + this.pixelsPerMs * sinceMorning);
    this.sunY = (this.arcCurvature * this.sunX * this.sunX + this.arcHeight);
  }

  @Override
  protected void applyUniforms(String name) {
    // The name is ignored, so both sprites get the same opacity and a white hue.
    setUniform1f("opacity", this.streakOpacity);
    setUniform3f("hueColor", 1.0F, 1.0F, 1.0F);
  }

  @Override
  public void onLoad(String name, boolean reloaded) {
    // In static mode pixelsPerMs is not computed, since getPosition then ignores the arc.
    if (ColorController.isStaticMode()) {
      this.visible = ColorController.currentPhase().equals(Phase.dawn);
      return;
    }

    // The span comes from DayTime.between on the evening end and the morning start, so one span
    // moves the sun from -arcRadius to +arcRadius.
    long span = DayTime.between(Phase.evening.getEnd(), Phase.morning.getStart());
    this.pixelsPerMs = (this.arcRadius * 2.0F / span);
  }

  @Override
  protected void prepareSprite(String name) {
    // Only the streak rotates; the sun disc keeps its orientation.
    if (!name.equals("streak")) {
      return;
    }
    getSprite(name).setRotation(0.0F, 0.0F, advanceStreakAngle());
  }

  @Override
  public Renderable findSprite(String name) {
    return getSprite(name);
  }

  public Sprite getSprite(String name) {
    return (Sprite)super.findSprite(name);
  }

  @Override
  public void draw() {
    Point position = getPosition();
    setPosition(position.x, position.y);
    super.draw();

    // Stored after drawing, so the next opacity step and streak rotation both measure time from
    // this draw.
    this.lastUpdate = this.currentTime;
  }

  @Override
  public boolean isVisible() {
    return this.visible;
  }

  @Override
  public String getName() {
    return "Sun";
  }
}
