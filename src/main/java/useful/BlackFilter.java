/*
 * Image filter that makes a pixel fully transparent when each of its red, green and blue values is
 * at or below the threshold's.
 */
package useful;

import java.awt.image.RGBImageFilter;

public final class BlackFilter extends RGBImageFilter{
	private final int black_;
	

	public BlackFilter(final int black){
		canFilterIndexColorModel = true;
		black_ = black;
	}
	
	

	public int filterRGB(final int x, final int y, int rgb){
		// Each mask isolates one channel in place, so comparing the masked ints compares that
		// channel alone.
		if((rgb & 0x00ff0000) <= (black_ & 0x00ff0000)
				&& (rgb & 0x0000ff00) <= (black_ & 0x0000ff00)
				&& (rgb & 0x000000ff) <= (black_ & 0x000000ff)){
			rgb = 0x00000000;
		}
		
		return rgb;
	}
	
	
}
