// Stand-in for SVGAPlayer's SVGAVideoEntity (served by no registry): a parsed animation, empty here.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
