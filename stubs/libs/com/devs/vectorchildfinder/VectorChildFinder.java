// Stand-in for VectorChildFinder (com.devs.vectorchildfinder), not served by the registry: recolours a named vector path, else tints the ImageView.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.util.Xml;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

public class VectorChildFinder {
    private final ImageView imageView;
    private final VectorDrawableCompat drawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        this.imageView = imageView;
        this.drawable = inflate(context, vectorRes);
        if (drawable != null) imageView.setImageDrawable(drawable);
        else imageView.setImageResource(vectorRes);
    }

    // createFromXmlInner always fills the compat tree (create() hands API 24+ to the platform class, which has no lookup).
    private static VectorDrawableCompat inflate(Context context, int vectorRes) {
        Resources res = context.getResources();
        try (XmlResourceParser parser = res.getXml(vectorRes)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            if (type != XmlPullParser.START_TAG || !"vector".equals(parser.getName())) return null;
            return VectorDrawableCompat.createFromXmlInner(res, parser, Xml.asAttributeSet(parser), context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    public VFullPath findPathByName(String name) {
        Object target = null;
        if (drawable != null) {
            try {
                Method lookup = VectorDrawableCompat.class.getDeclaredMethod("getTargetByName", String.class);
                lookup.setAccessible(true);
                target = lookup.invoke(drawable, name);
            } catch (Exception e) {
                target = null;
            }
        }
        // MPAndroidChart-style VectorChildFinder returns the looked-up path itself, which is null
        // for an unknown name. This stub always returns a VFullPath, whose setStrokeColor then
        // tints the whole ImageView instead.
        return new VFullPath(target);
    }

    /** A path of the shown vector. */
    public class VFullPath {
        private final Object path;

        VFullPath(Object path) {
            this.path = path;
        }

        public void setStrokeColor(int color) {
            if (path != null) {
                try {
                    Method setter = path.getClass().getDeclaredMethod("setStrokeColor", int.class);
                    setter.setAccessible(true);
                    setter.invoke(path, color);
                    drawable.invalidateSelf();
                    return;
                } catch (Exception e) {
                    // not a path: tint instead
                }
            }
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
