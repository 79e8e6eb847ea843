/*
 * Image filter that sets a new alpha on non-transparent pixels of one RGB colour, or on all of
 * them when the colour is -1; the one-argument form makes matches fully transparent.
 */
package useful;

import java.awt.image.RGBImageFilter;

public final class AlphaFilter extends RGBImageFilter{
	private final int alphaColor_;
	private final int alpha_;
	

	public AlphaFilter(int alphaColor){
		this(alphaColor, 0);
	}

	public AlphaFilter(int alphaColor, int alpha){
		canFilterIndexColorModel = true;
		alphaColor_ = alphaColor;
		alpha_ = alpha;
	}

	public int filterRGB(int x, int y, int rgb){
		int col = rgb & 0x00ffffff;
		
		if((rgb & 0xff000000) == 0){
			return rgb;
		}
		else{
			if(alphaColor_ == -1 || col == alphaColor_){
				// Example: with colour 0xff00ff and alpha 0, pixel 0xffff00ff becomes 0x00ff00ff.
				int a = alpha_ << 24;
				return a + col;
			}
			else{
				return rgb;
			}
		}
	}
}
