/*
 * Scatters up to three sprite bitmaps over a picture, drawing straight into the caller's source
 * bitmap through a Canvas. The public methods fill in defaults and hand off to
 * drawRandomSpriteBasic, which places sprites at random over the whole canvas, in a band along one
 * edge, or away from a central area. drawRandomSprite3WithPath instead places scaled sprites at
 * random points along paths. Each placement is recorded as a SpritePosition, and a list passed
 * back in whose size equals the sprite count is replayed instead of drawing new random positions,
 * so a layout can be redrawn exactly.
 */
package com.garvonix.seasoncamera.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.Log;

import com.garvonix.seasoncamera.process.effect.SpritePosition;
import com.garvonix.seasoncamera.process.effect.SpriteReturnParams;
import com.garvonix.seasoncamera.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GPUSpriteUtil {

	public GPUSpriteUtil() {
	}

	/*
	 * DECORATE PICTURE WITH SPRITES
	 */

	public static SpriteReturnParams drawRandomSpriteAll(Bitmap source,
			Bitmap sprite, int spriteDensity, boolean sprite1Rotate,
			Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		// Passing -1 for all four bounds makes drawSprite place sprites over the whole canvas, and
		// the null second and third sprites leave their result lists empty.
		return drawRandomSpriteBasic(source, sprite, spriteDensity, -1, -1, -1,
				-1, sprite1Rotate, null, 0, 0, 0, 0, 0, false, null, 0, 0, 0,
				0, 0, false, avoidCenter, margin, spritePositions1,
				spritePositions2, spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite(Bitmap source,
			Bitmap sprite, int spriteDensity, int top, int left, int right,
			int bottom, boolean sprite1Rotate, Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		// The zeros passed for the unused second and third sprite settings are never read, because
		// drawRandomSpriteBasic skips a null sprite.
		return drawRandomSpriteBasic(source, sprite, spriteDensity, top, left,
				right, bottom, sprite1Rotate, null, 0, 0, 0, 0, 0, false, null,
				0, 0, 0, 0, 0, false, avoidCenter, margin, spritePositions1,
				spritePositions2, spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite2(Bitmap source,
			Bitmap sprite, int spriteDensity, int top, int left, int right,
			int bottom, boolean sprite1Rotate, Bitmap sprite2,
			int spriteDensity2, int top2, int left2, int right2, int bottom2,
			boolean sprite2Rotate, Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		return drawRandomSpriteBasic(source, sprite, spriteDensity, top, left,
				right, bottom, sprite1Rotate, sprite2, spriteDensity2, top2,
				left2, right2, bottom2, sprite2Rotate, null, 0, 0, 0, 0, 0,
				false, avoidCenter, margin, spritePositions1, spritePositions2,
				spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite2All(Bitmap source,
			Bitmap sprite, int spriteDensity, boolean sprite1Rotate,
			Bitmap sprite2, int spriteDensity2, boolean sprite2Rotate,
			Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		// Both sprites get -1 bounds, so each is spread over the whole canvas.
		return drawRandomSpriteBasic(source, sprite, spriteDensity, -1, -1, -1,
				-1, sprite1Rotate, sprite2, spriteDensity2, -1, -1, -1, -1,
				sprite2Rotate, null, 0, 0, 0, 0, 0, false, avoidCenter, margin,
				spritePositions1, spritePositions2, spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite3(Bitmap source,
			Bitmap sprite, int spriteDensity, int top, int left, int right,
			int bottom, boolean sprite1Rotate, Bitmap sprite2,
			int spriteDensity2, int top2, int left2, int right2, int bottom2,
			boolean sprite2Rotate, Bitmap sprite3, int spriteDensity3, int top3,
			int left3, int right3, int bottom3, boolean sprite3Rotate,
			Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		return drawRandomSpriteBasic(source, sprite, spriteDensity, top, left,
				right, bottom, sprite1Rotate, sprite2, spriteDensity2, top2,
				left2, right2, bottom2, sprite2Rotate, sprite3, spriteDensity3,
				top3, left3, right3, bottom3, sprite3Rotate, avoidCenter,
				margin, spritePositions1, spritePositions2, spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite3All(Bitmap source,
			Bitmap sprite, int spriteDensity, boolean sprite1Rotate,
			Bitmap sprite2, int spriteDensity2, boolean sprite2Rotate,
			Bitmap sprite3, int spriteDensity3, boolean sprite3Rotate,
			Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {
		return drawRandomSpriteBasic(source, sprite, spriteDensity, -1, -1, -1,
				-1, sprite1Rotate, sprite2, spriteDensity2, -1, -1, -1, -1,
				sprite2Rotate, sprite3, spriteDensity3, -1, -1, -1, -1,
				sprite3Rotate, avoidCenter, margin, spritePositions1,
				spritePositions2, spritePositions3);
	}

	public static SpriteReturnParams drawRandomSprite3WithPath(Bitmap source,
			Bitmap sprite1, boolean sprite1Rotate, Bitmap sprite2,
			boolean sprite2Rotate, Bitmap sprite3, boolean sprite3Rotate,
			List<Path> paths, List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {

		List<SpritePosition> spriteParams1;
		List<SpritePosition> spriteParams2 = new ArrayList<SpritePosition>();
		List<SpritePosition> spriteParams3 = new ArrayList<SpritePosition>();

		// The canvas wraps source itself, so source must be mutable and is returned changed rather
		// than copied.
		Canvas canvas = new Canvas(source);
		List<PathMeasure> pathsMeasure = new ArrayList<PathMeasure>();

		// Each 40 units of path length earn one more sprite.
		float scaleParameter = 40.0f;

		// The count starts at 1 and grows per path: a path 800 long gives 800/40+1 = 21, which is
		// capped at 10 only when a second sprite is set, so that one path yields 11 sprites with
		// sprite2 or 22 without.
		int quantity = 1;
		for (Path path : paths) {
			// Passing true measures the path as closed, so its length includes the segment back to
			// the start.
			PathMeasure pathMeasure = new PathMeasure(path, true);
			if (((pathMeasure.getLength() / scaleParameter) + 1) > 10
					&& sprite2 != null) {
				quantity += 10;
			} else {
				quantity += (int) (pathMeasure.getLength() / scaleParameter) + 1;
			}
			pathsMeasure.add(pathMeasure);
		}

		// All three sprites use the same count and the same measured paths, and they are drawn in
		// this order, so later sprites cover earlier ones.
		spriteParams1 = drawSpritePath(canvas, sprite1, quantity,
				sprite1Rotate, pathsMeasure, spritePositions1);
		if (sprite2 != null) {
			spriteParams2 = drawSpritePath(canvas, sprite2, quantity,
					sprite2Rotate, pathsMeasure, spritePositions2);
		}
		if (sprite3 != null) {
			spriteParams3 = drawSpritePath(canvas, sprite3, quantity,
					sprite3Rotate, pathsMeasure, spritePositions3);
		}

		// The returned bitmap is source itself, together with one position list per sprite.
		return new SpriteReturnParams(source, spriteParams1, spriteParams2,
				spriteParams3);
	}

	/**
	 * Draw a sprite on a selected path
	 */
	private static List<SpritePosition> drawSpritePath(Canvas canvas,
			Bitmap sprite, int quantity, boolean rotated, List<PathMeasure> paths, List<SpritePosition> spritePositions) {

				
		List<SpritePosition> spriteParams = new ArrayList<SpritePosition>();

		int pathSize = paths.size();

		Paint paint = new Paint();
		paint.setFilterBitmap(true);

		float[] xy = new float[2];
		Random rand = new Random();

		// shorter paths get proportionally smaller sprites
		List<Float> scaleParameters = new ArrayList<Float>();
		for (PathMeasure pathMeasure : paths) {
			float scaleParam = 1.0f;
			if (pathMeasure.getLength() < 600) {
				// Below 600 the scale is length/600, so a path 300 long gives 300*100/600/100 =
				// 0.5, while longer paths keep the sprite at full size.
				scaleParam = (pathMeasure.getLength() * 100 / 600) / 100.0f;
			}
			scaleParameters.add(scaleParam);
		}

		Bitmap putSprite = sprite.copy(Bitmap.Config.ARGB_8888, true);

		int spriteCenterW = sprite.getWidth() / 2;
		int spriteCenterH = sprite.getHeight() / 2;

		int angle = 0;

		// quantity is at least 1 here, because drawRandomSprite3WithPath starts its count at 1.
		for (int i = 0; i < quantity; i++) {
			int spriteW, spriteH;
			int x, y;
			float scale;
			// Replay applies only when the stored list has exactly quantity entries; a null list
			// or any other size falls back to fresh random placement.
			if (spritePositions != null && spritePositions.size() == quantity) {
				putSprite = Bitmap.createScaledBitmap(
						sprite,
						(int) (sprite.getWidth() * spritePositions.get(i).scale),
						(int) (sprite.getHeight() * spritePositions.get(i).scale),
						true);
				// spriteW and spriteH hold half the scaled size, used both to centre the sprite
				// and as the rotation pivot.
				spriteW = (int) (sprite.getWidth() * spritePositions.get(i).scale / 2.0f);
				spriteH = (int) (sprite.getHeight() * spritePositions.get(i).scale / 2.0f);
				x = spritePositions.get(i).x;
				y = spritePositions.get(i).y;
				angle = spritePositions.get(i).angle;

				scale = spritePositions.get(i).scale;
			} else {
				// Each sprite picks a path uniformly at random, whatever its length, then a random
				// whole-number distance along it, so the path length must be at least 1 for
				// nextInt.
				int r = rand.nextInt(pathSize);
				putSprite = Bitmap.createScaledBitmap(sprite,
						(int) (sprite.getWidth() * scaleParameters.get(r)),
						(int) (sprite.getHeight() * scaleParameters.get(r)),
						true);
				paths.get(r).getPosTan(rand.nextInt((int) paths.get(r).getLength()), xy, null);
				spriteW = (int) (sprite.getWidth() * scaleParameters.get(r) / 2.0f);
				spriteH = (int) (sprite.getHeight() * scaleParameters.get(r) / 2.0f);
				// Subtracting half the scaled size centres the sprite on the chosen path point.
				x = (int) xy[0] - spriteW;
				y = (int) xy[1] - spriteH;

				scale = scaleParameters.get(r);

				// Without rotation the angle keeps its starting value of 0, since replay and
				// random placement never mix within one call.
				if (rotated)
					angle = rand.nextInt(360);
			}

			// Storing the scale lets a replay rebuild the same sprite size.
			spriteParams.add(new SpritePosition(x, y, angle, scale));

			// Rotating about the sprite's centre and restoring afterwards keeps the rotation from
			// carrying over into later draws, and an angle of 0 skips the save entirely.
			if (angle != 0) {
				canvas.save();
				canvas.rotate(angle, spriteW + x, spriteH + y);
			}
			canvas.drawBitmap(putSprite, x, y, paint);
			if (angle != 0) {
				canvas.restore();
			}
		}

		// A scale of 1 can hand back the caller's sprite itself, which is not ours to recycle.
		if (putSprite != sprite)
			ImageUtils.recycleBitmap(putSprite);

		return spriteParams;
	}

	private static SpriteReturnParams drawRandomSpriteBasic(Bitmap source,
			Bitmap sprite, int spriteDensity, int top, int left, int right,
			int bottom, boolean sprite1Rotate, Bitmap sprite2,
			int spriteDensity2, int top2, int left2, int right2, int bottom2,
			boolean sprite2Rotate, Bitmap sprite3, int spriteDensity3, int top3,
			int left3, int right3, int bottom3, boolean sprite3Rotate,
			Boolean avoidCenter, int margin,
			List<SpritePosition> spritePositions1,
			List<SpritePosition> spritePositions2,
			List<SpritePosition> spritePositions3) {

		List<SpritePosition> spriteParams1;
		List<SpritePosition> spriteParams2 = new ArrayList<SpritePosition>();
		List<SpritePosition> spriteParams3 = new ArrayList<SpritePosition>();

		// Drawing goes into source in place. sprite1 is always drawn, while sprite2 and sprite3
		// are drawn only when non-null, otherwise their lists stay empty.
		Canvas canvas = new Canvas(source);

		spriteParams1 = drawSprite(canvas, sprite, spriteDensity, top, left,
				right, bottom, sprite1Rotate, avoidCenter, margin,
				spritePositions1);
		if (sprite2 != null)
			spriteParams2 = drawSprite(canvas, sprite2, spriteDensity2, top2,
					left2, right2, bottom2, sprite2Rotate, avoidCenter, margin,
					spritePositions2);
		if (sprite3 != null)
			spriteParams3 = drawSprite(canvas, sprite3, spriteDensity3, top3,
					left3, right3, bottom3, sprite3Rotate, avoidCenter, margin,
					spritePositions3);

		return new SpriteReturnParams(source, spriteParams1, spriteParams2,
				spriteParams3);
	}

	private static List<SpritePosition> drawSprite(Canvas canvas, Bitmap sprite, int spriteDensity,
			int top, int left, int right, int bottom, boolean rotated, Boolean avoidCenter, int margin, List<SpritePosition> spritePositions) {

		List<SpritePosition> spriteParams = new ArrayList<SpritePosition>();

		// All four bounds at -1 select whole-canvas placement. Otherwise only the first bound that
		// is set, in the order top, bottom, left, right, is used, as a band of that many pixels
		// along that edge.
		boolean simpleRandom = false;
		boolean top1 = false;
		boolean bottom1 = false;
		boolean left1 = false;
		if (top == -1 && bottom == -1 && left == -1 && right == -1) {
			simpleRandom = true;
		}
		if (top != -1) {
			top1 = true;
		}
		if (bottom != -1) {
			bottom1 = true;
		}
		if (left != -1) {
			left1 = true;
		}

		int angle = 0;
		int x = 0, y = 0;

		Paint paint = new Paint();
		paint.setFilterBitmap(true);

		Random rand = new Random();

		// spriteDensity is the number of sprites drawn, and zero draws nothing and returns an
		// empty list.
		for (int i = 0; i < spriteDensity; i++) {
			// Replayed entries supply only position and angle, and the sprite is always drawn at
			// its own size.
			if (spritePositions != null && spritePositions.size() == spriteDensity) {
				x = spritePositions.get(i).x;
				y = spritePositions.get(i).y;
				angle = spritePositions.get(i).angle;
			} else {
				if (simpleRandom) {
					if (avoidCenter) {
						// The avoid-center point is computed at the sprite's unscaled size, so the
						// whole sprite fits on the canvas.
						Point point = getRandomWithoutCenter(canvas.getWidth(), canvas.getHeight(), margin, sprite.getWidth(), sprite.getHeight());
						Log.d("EffectPackSpring", "Canvas: " + canvas.getWidth() + "-" + canvas.getHeight() + " Sprite: " + sprite.getWidth() + " - " + sprite.getHeight() + " POS: " + x + " - " + y);
						x = point.x;
						y = point.y;
					} else {
						// Plain random placement picks the sprite's top-left corner anywhere on
						// the canvas, so sprites near the right or bottom edge get clipped.
						x = rand.nextInt(canvas.getWidth());
						y = rand.nextInt(canvas.getHeight());
					}
				} else {
					if (top1) {
						x = rand.nextInt(canvas.getWidth());
						// The bound is the band height in pixels and must be positive; top 100
						// puts y in 0..99.
						y = rand.nextInt(top);
					} else if (bottom1) {
						x = rand.nextInt(canvas.getWidth());
						// Adding the height minus bottom moves the band to the lower edge, so a
						// height of 800 with bottom 100 gives y in 700..799.
						y = rand.nextInt(bottom)
								+ (canvas.getHeight() - bottom);
					} else if (left1) {
						x = rand.nextInt(left);
						y = rand.nextInt(canvas.getHeight());
					} else {
						// In the same way, a width of 1000 with right 150 gives x in 850..999.
						x = rand.nextInt(right)
								+ (canvas.getWidth() - right);
						y = rand.nextInt(canvas.getHeight());
					}
				}

				if (rotated)
					angle = rand.nextInt(360);
			}

			// Passing this list back with the same spriteDensity redraws the same layout.
			spriteParams.add(new SpritePosition(x, y, angle));

			if (angle != 0) {
				canvas.save();
				// The pivot is the sprite's centre at its unscaled size.
				canvas.rotate(
						angle,
						(sprite.getWidth() / 2) + x,
						y + (sprite.getHeight() / 2));
			}
			canvas.drawBitmap(sprite, x, y, paint);
			if (angle != 0) {
				canvas.restore();
			}
		}

		return spriteParams;
	}

	/**
	 * Picks a random top-left corner that lies outside the inner area and keeps the whole sprite
	 * on the canvas, retrying by recursion with a fresh Random until both hold.
	 */
	private static Point getRandomWithoutCenter(int canvasW, int canvasH, int margin, int spriteW, int spriteH) {
		Random rand = new Random();
		Point position = new Point(rand.nextInt(canvasW), rand.nextInt(canvasH));
		// Rejects a point strictly inside the inner rectangle: a 1000x800 canvas with margin 100
		// and a 60x60 sprite rejects x in 101..869 together with y in 101..669.
		if (position.x > margin && position.y > margin && position.x < (canvasW - (spriteW / 2 + margin)) && position.y < (canvasH - (spriteH / 2 + margin))) {
			return getRandomWithoutCenter(canvasW, canvasH, margin, spriteW, spriteH);
		} else if (position.x > (canvasW - spriteW) || position.y > (canvasH - spriteH)) {
			return getRandomWithoutCenter(canvasW, canvasH, margin, spriteW, spriteH);
		} else {
			return position;
		}
	}

}
