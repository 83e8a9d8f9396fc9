// Stand-in for SVGAPlayer's SVGADynamicEntity (served by no registry): the texts and images put into an animation, unused by this renderer.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;

public class SVGADynamicEntity {
    public void setDynamicText(StaticLayout layoutText, String forKey) {
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
    }
}
