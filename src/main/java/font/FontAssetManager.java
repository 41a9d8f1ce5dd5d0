/*
 * Loads Typefaces from the app's assets at fonts/<family>.ttf and derives styled variants.
 * getTypeface looks up a family-and-style key first. On a miss, loadTypeface reads or reuses the
 * base face by family name, and applyStyle turns words in the style string into a Typeface style.
 * Results are cached in two maps, one keyed by family and one by family plus style. Assets come
 * from the View behind the drawable callback; any other callback leaves assets null.
 */
package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;

import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.FontAssetDelegate;

public class FontAssetManager {
  private final AssetManager assets;
  /**
   * A single pair reused as the lookup key on every getTypeface call.
   */
  private final MutablePair<String> fontKey = new MutablePair<>();
  private final Map<MutablePair<String>, Typeface> typefaceByKey = new HashMap<>();
  private final Map<String, Typeface> typefaceByName = new HashMap<>();
  private String fontExtension = ".ttf";

  public FontAssetManager(Drawable.Callback callback, FontAssetDelegate fontDelegate) {
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }

    assets = ((View)callback).getContext().getAssets();
  }

  public void setDelegate(FontAssetDelegate delegate) {
  }

  private Typeface loadTypeface(String fontName) {
    Typeface typeface = typefaceByName.get(fontName);
    if (typeface != null) {
      return typeface;
    }
    String fontPath = "fonts/" + fontName + fontExtension;
    typeface = Typeface.createFromAsset(assets, fontPath);
    typefaceByName.put(fontName, typeface);
    return typeface;
  }

  private Typeface applyStyle(Typeface typeface, String style) {
    int styleId;
    // Plain substring checks: "Bold Italic" gives BOLD_ITALIC, "SemiBold" contains "Bold" and
    // gives BOLD, and "Regular" gives NORMAL.
    boolean italic = style.contains("Italic");
    boolean bold = style.contains("Bold");
    if (italic && bold) {
      styleId = Typeface.BOLD_ITALIC;
    } else if (italic) {
      styleId = Typeface.ITALIC;
    } else if (bold) {
      styleId = Typeface.BOLD;
    } else {
      styleId = Typeface.NORMAL;
    }
    // Returns the loaded face unchanged when it already has the wanted style, so no new Typeface
    // is created.
    if (typeface.getStyle() == styleId) {
      return typeface;
    }
    return Typeface.create(typeface, styleId);
  }

  public Typeface getTypeface(String fontFamily, String style) {
    fontKey.set(fontFamily, style);
    Typeface typeface = typefaceByKey.get(fontKey);
    if (typeface != null) {
      return typeface;
    }
    typeface = loadTypeface(fontFamily);
    typeface = applyStyle(typeface, style);
    typefaceByKey.put(fontKey, typeface);
    return typeface;
  }
}
