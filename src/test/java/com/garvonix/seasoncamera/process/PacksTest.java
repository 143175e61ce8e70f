/*
 * Exercises every pack of frames, filters, blurs, effects and stamps inside a bare Robolectric
 * Activity. Items are reached by reflection: staticMethod finds a pack's single public static
 * method of a given name, and enumParam finds the item enum nested in that pack. args then fills
 * the method's parameters by type. types matches a list enum constant to its pack class by name
 * and counts that class's item enum, giving the tile counts each list must produce. Outputs are
 * checked for size, non-null bitmaps and the absence of texture warnings.
 */
package com.garvonix.seasoncamera.process;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvonix.seasoncamera.Phone;
import com.garvonix.seasoncamera.R;
import com.garvonix.seasoncamera.process.blur.*;
import com.garvonix.seasoncamera.process.effect.*;
import com.garvonix.seasoncamera.process.filter.*;
import com.garvonix.seasoncamera.process.frame.*;
import com.garvonix.seasoncamera.process.stamp.*;
import com.garvonix.seasoncamera.process.text.TextFontObject;
import com.garvonix.seasoncamera.process.util.FaceDetectUtil;
import com.garvonix.seasoncamera.puricamera.PuriCameraFilters;
import com.garvonix.seasoncamera.util.ImageUtils;
import com.google.android.gms.vision.face.FaceDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {
    /**
     * Pack classes must be named prefix plus list constant for types to find them, e.g. constant
     * BASIC matches FramePackBasic.
     */
    private static final Class<?>[] FRAMES = {FramePackBasic.class, FramePackSimple.class, FramePackHalloween.class,
            FramePackManga.class, FramePackBrights.class, FramePackPuzzle.class, FramePackWinter.class,
            FramePackSpring.class, FramePackSummer.class, FramePackAutumn.class, FramePackValentine.class};
    private static final Class<?>[] FILTERS = {FilterPackBasic.class, FilterPackBeauty.class, FilterPackManga.class,
            FilterPackWinter.class, FilterPackSpring.class, FilterPackSummer.class, FilterPackAutumn.class,
            FilterPackValentine.class, FilterPackHalloween.class};
    private static final Class<?>[] BLURS = {BlurPackBasic.class, BlurPackPixel.class, BlurPackMove.class, BlurPackFace.class};
    private static final Class<?>[] EFFECTS = {EffectPackWinter.class, EffectPackSpring.class, EffectPackSummer.class,
            EffectPackAutumn.class, EffectPackValentine.class, EffectPackBasic.class};
    private static final Class<?>[] STAMPS = {StampPackFashion.class, StampPackBirthday.class, StampPackBeauty.class,
            StampPackBeauty2.class, StampPackHalloween.class, StampPackDeco.class, StampPackParty.class,
            StampPackCosplay.class, StampPackHeart.class, StampPackHeart2.class, StampPackManga.class,
            StampPackEyes.class, StampPackMouth.class, StampPackMouth2.class, StampPackText.class,
            StampPackValentine.class, StampPackValentine2.class, StampPackNewYear.class};

    private Activity activity;
    /**
     * No-op click listener; building the tiles needs one, but no test clicks them.
     */
    private final PackSuperClass.onButtonClick click = tag -> { };

    @Before
    public void setUp() {
        Phone.setUp();
        // A bare Activity supplies the Context and assets; no screen of the app is opened.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each list offers one tile per pack constant. Within a pack, frames, filters, blurs and
     * effects show one tile more than their item enum has constants, while stamps show exactly as
     * many. PuriCameraFilters gives 28 tiles, matching ids 0 to 27 used in the next test.
     */
    @Test
    public void everyPackListShowsEveryTileAndLoadsEveryItem() throws Exception {
        assertTiles(new FramePackList().getAllPacksButtons(activity, 1, click, 1), FramePackList.FRAMEPACK.values().length);
        for (FramePackList.FRAMEPACK p : FramePackList.FRAMEPACK.values()) {
            assertTiles(new FramePackList().getAllButtonsForPack(activity, p, 1, false, p, 0, click), types(FRAMES, "FramePack", p) + 1);
        }
        assertTiles(new FilterPackList().getAllPacksButtons(activity, 1, click, 1), FilterPackList.FILTERPACK.values().length);
        for (FilterPackList.FILTERPACK p : FilterPackList.FILTERPACK.values()) {
            assertTiles(new FilterPackList().getAllButtonsForPack(activity, p, 1, false, p, 0, click), types(FILTERS, "FilterPack", p) + 1);
        }
        assertTiles(new BlurPackList().getAllPacksButtons(activity, 1, click, 1), BlurPackList.BLURPACK.values().length);
        for (BlurPackList.BLURPACK p : BlurPackList.BLURPACK.values()) {
            assertTiles(new BlurPackList().getAllButtonsForPack(activity, p, 1, false, p, 0, click), types(BLURS, "BlurPack", p) + 1);
        }
        assertTiles(new EffectPackList().getAllPacksButtons(activity, 1, click, 1), EffectPackList.EFFECTPACK.values().length);
        for (EffectPackList.EFFECTPACK p : EffectPackList.EFFECTPACK.values()) {
            assertTiles(new EffectPackList().getAllButtonsForPack(activity, p, 1, false, p, 0, click), types(EFFECTS, "EffectPack", p) + 1);
        }
        assertTiles(new StampPackList().getAllPacksButtons(activity, 1, click, 1), StampPackList.STAMPPACK.values().length);
        for (StampPackList.STAMPPACK p : StampPackList.STAMPPACK.values()) {
            assertTiles(new StampPackList().getAllButtonsForPack(activity, p, 1, false, p, 0, click), types(STAMPS, "StampPack", p));
        }
        assertTiles(new PuriCameraFilters().getAllFilterButtons(activity, false, 1, id -> { }, 0), 28);

        // Every stamp item must resolve to a non-null result through its pack's static getStamp.
        for (Class<?> pack : STAMPS) {
            Method getStamp = staticMethod(pack, "getStamp");
            for (Object type : enumParam(getStamp).getEnumConstants()) {
                assertNotNull(pack.getSimpleName() + " " + type, getStamp.invoke(null, activity, type));
            }
        }

        LinearLayout fonts = new LinearLayout(activity);
        TextFontObject fontObject = new TextFontObject();
        fontObject.putButtonsInLayout(activity, fonts, 1, null);
        assertTrue(fonts.getChildCount() > 1);
        for (int i = 0; i < fonts.getChildCount(); i++) {
            ImageView button = (ImageView) fonts.getChildAt(i);
            assertNotNull("font tile " + button.getTag(), ((BitmapDrawable) button.getDrawable()).getBitmap());
            // Each font tile's Integer tag is a font id. Id 0 is not looked up, while any other id
            // must load a Typeface from fontDirectory plus that font's file.
            int id = (Integer) button.getTag();
            if (id != 0) {
                assertNotNull(Typeface.createFromAsset(activity.getAssets(), fontObject.fontDirectory + fontObject.getFontForId(id).file));
            }
        }
        // Reached only with a detected face, which Robolectric never gives.
        assertNotNull(ImageUtils.getBitmapFromAssets(activity, "blur/face/facegradient.png"));
        assertNotNull(ImageUtils.getBitmapFromAssets(activity, "effect/autumn/hoja7.png"));
    }

    /**
     * Every frame, filter and blur item is applied under every TRIM value to a 70×100 solid image
     * and must keep that size. Every effect is then run on a 300×400 photo.
     */
    @Test
    public void everyItemOfEveryPackApplies() throws Exception {
        Bitmap src = Bitmap.createBitmap(70, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(40, 120, 200));
        // Built once and passed as the second Bitmap argument to every item.
        Bitmap thumb = PackSuperClass.makeBlurThumnail(activity, src);
        FaceDetectUtil faces = new FaceDetectUtil(activity, FaceDetector.ACCURATE_MODE);
        // Detection runs once and its result is shared by every face-dependent item.
        faces.detect(src);
        // Clears earlier logs so that only messages from the applies below are checked for missing
        // textures.
        ShadowLog.clear();
        for (ImageUtils.TRIM trim : ImageUtils.TRIM.values()) {
            for (Class<?> pack : FRAMES) applyAll(pack, "setFrame", src, thumb, faces, trim);
            for (Class<?> pack : FILTERS) applyAll(pack, "setFilter", src, thumb, faces, trim);
            for (Class<?> pack : BLURS) applyAll(pack, "setBlur", src, thumb, faces, trim);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageUtils")) {
            assertFalse(item.msg, item.msg.startsWith("Texture not found"));
        }
        for (int id = 0; id <= 27; id++) {
            assertNotNull(PuriCameraFilters.getCameraFilter(activity, id));
        }
        for (int curve : new int[]{R.raw.curve_beauty2, R.raw.curve_beauty3}) {
            // Each tone curve resource only has to parse without throwing; no output is checked.
            new GPUImageToneCurveFilter().setFromCurveFileInputStream(activity.getResources().openRawResource(curve));
        }

        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        for (Class<?> pack : EFFECTS) {
            Method setEffect = staticMethod(pack, "setEffect");
            Class<?> typeClass = enumParam(setEffect);
            // EffectPackWinter is treated as having no isFaceDetect, so every one of its items
            // must place sprites.
            Method isFaceDetect = pack == EffectPackWinter.class ? null : pack.getMethod("isFaceDetect", typeClass);
            for (Object type : typeClass.getEnumConstants()) {
                // Effects receive null for the second Bitmap and for TRIM.
                SpriteReturnParams out = (SpriteReturnParams) setEffect.invoke(null, args(setEffect, type, photo, null, faces, null));
                String what = pack.getSimpleName() + " " + type;
                assertEquals(what, 300, out.bitmap.getWidth());
                assertEquals(what, 400, out.bitmap.getHeight());
                // Face items skip the sprite checks; every other item must fill all three position
                // lists.
                if (isFaceDetect == null || !(Boolean) isFaceDetect.invoke(null, type)) {
                    assertFalse(what, out.spritePositions.isEmpty());
                    assertFalse(what, out.spritePositions2.isEmpty());
                    assertFalse(what, out.spritePositions3.isEmpty());
                }
            }
        }
        // Idling the main looper runs queued work, so a toast from a face effect is recorded
        // before the check that one showed the no-face message.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.errorNotFaceFound)));
    }

    private void applyAll(Class<?> pack, String name, Bitmap src, Bitmap thumb, FaceDetectUtil faces, ImageUtils.TRIM trim) throws Exception {
        Method m = staticMethod(pack, name);
        for (Object type : enumParam(m).getEnumConstants()) {
            // Each item gets a fresh mutable copy, so in-place changes by one item can't affect
            // the next.
            Bitmap in = src.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap out = (Bitmap) m.invoke(null, args(m, type, in, thumb, faces, trim));
            String what = pack.getSimpleName() + " " + type + " " + trim;
            assertNotNull(what, out);
            assertEquals(what, 70, out.getWidth());
            assertEquals(what, 100, out.getHeight());
        }
    }

    /**
     * Parameters are filled by declared type: the first Bitmap gets src and any later one gets
     * thumb. The aspect ratio is fixed at ASPECT_RATIO_1_7, and any other type stays null, so a
     * primitive parameter would make invoke throw IllegalArgumentException.
     */
    private Object[] args(Method m, Object type, Bitmap src, Bitmap thumb, FaceDetectUtil faces, ImageUtils.TRIM trim) {
        Class<?>[] p = m.getParameterTypes();
        Object[] a = new Object[p.length];
        boolean first = true;
        for (int i = 0; i < p.length; i++) {
            if (p[i] == Context.class) a[i] = activity;
            else if (p[i] == type.getClass()) a[i] = type;
            else if (p[i] == Bitmap.class) { a[i] = first ? src : thumb; first = false; }
            else if (p[i] == ImageUtils.ASPECT_RATIO.class) a[i] = ImageUtils.ASPECT_RATIO.ASPECT_RATIO_1_7;
            else if (p[i] == ImageUtils.TRIM.class) a[i] = trim;
            else if (p[i] == FaceDetectUtil.class) a[i] = faces;
        }
        return a;
    }

    private static Method staticMethod(Class<?> pack, String name) {
        Method found = null;
        // getMethods includes inherited public methods. A second static match fails the test
        // instead of one being picked arbitrarily.
        for (Method m : pack.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())) {
                assertTrue(pack + "." + name + " is overloaded", found == null);
                found = m;
            }
        }
        assertNotNull(pack + "." + name, found);
        return found;
    }

    private static Class<?> enumParam(Method m) {
        for (Class<?> p : m.getParameterTypes()) {
            // A nested enum's getDeclaringClass is its enclosing class, so only enums nested in
            // the method's own pack count; ImageUtils.TRIM and ASPECT_RATIO are passed over.
            if (p.isEnum() && p.getDeclaringClass() == m.getDeclaringClass()) return p;
        }
        fail("no item enum in " + m);
        return null;
    }

    private static int types(Class<?>[] packs, String prefix, Enum<?> pack) {
        for (Class<?> c : packs) {
            // The match ignores case, e.g. prefix FilterPack and constant BEAUTY match
            // FilterPackBeauty.
            if (c.getSimpleName().equalsIgnoreCase(prefix + pack.name())) {
                for (Class<?> inner : c.getDeclaredClasses()) {
                    // The first nested enum whose name ends in TYPE, ignoring case, is taken as
                    // the item list.
                    if (inner.isEnum() && inner.getSimpleName().toUpperCase().endsWith("TYPE")) {
                        return inner.getEnumConstants().length;
                    }
                }
            }
        }
        fail("no pack class for " + pack);
        return 0;
    }

    /**
     * A 4×4 sprite is drawn 50 times on a 100×100 canvas. A band of 10 in the fourth argument
     * keeps every y below 10; in the sixth argument it keeps every x at 90 or more, within 10 of
     * the right edge. The path variant must leave the caller's sprite unrecycled.
     */
    @Test
    public void spritesKeepToTheirBandAndLeaveTheCallersSpriteUsable() {
        // copy with false yields an immutable bitmap, which the drawing code must accept as it is.
        Bitmap sprite = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        for (SpritePosition p : GPUSpriteUtil.drawRandomSprite(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                sprite, 50, 10, -1, -1, -1, false, false, 0, null, null, null).spritePositions)
            assertTrue("top band y " + p.y, p.y < 10);
        for (SpritePosition p : GPUSpriteUtil.drawRandomSprite(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                sprite, 50, -1, -1, 10, -1, false, false, 0, null, null, null).spritePositions)
            assertTrue("right band x " + p.x, p.x >= 90);

        Path around = new Path();
        around.addRect(0, 0, 200, 200, Path.Direction.CW);
        GPUSpriteUtil.drawRandomSprite3WithPath(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888),
                sprite, false, null, false, null, false, Arrays.asList(around), null, null, null);
        assertFalse(sprite.isRecycled());
    }

    private static void assertTiles(List<LinearLayout> tiles, int count) {
        assertEquals(count, tiles.size());
        for (LinearLayout tile : tiles) {
            // Every tile's first child must be an ImageView holding a BitmapDrawable; any other
            // view fails with a ClassCastException.
            View image = ((ViewGroup) tile).getChildAt(0);
            assertNotNull("tile " + tile.getTag(), ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap());
        }
    }
}
