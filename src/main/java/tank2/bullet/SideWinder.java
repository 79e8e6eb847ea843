package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class SideWinder extends Bullet{
	//Counter used to alternate the side of each shot
	private static int number__;
	private double rad_;
	//0: starts to the left of the aim, 1: to the right
	private int number_;

	public SideWinder(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		sizeH_ = sizeW_ = 40;
		maxH_  = maxW_  = 20;
		burstType_ = 4;
		// Shots alternate: even numbers start 45 degrees to one side of the aim, odd numbers to
		// the other.
		number_ = number__++ % 2;
		if(number_ == 0) rad = rad + (Math.PI/4);
		else rad = rad - (Math.PI/4);
		_setSpeed(rad, speed_);
		rad_ = rad;
	}

	protected final void _myMove(){
		//Turn back towards the original direction
		if(count_ == 30){
			// After 30 frames the heading returns to the original aim, so the path runs parallel
			// to it but shifted sideways.
			if(number_ == 0) rad_ -= (Math.PI/4);
			else rad_ += (Math.PI/4);
			_setSpeed(rad_, speed_);
		}
	}

	protected final void _myPaint(Graphics g){
		g.setColor(new Color(255, 255, 180, 80));
		int[][] xy = {{-sizeW_/2, sizeW_/4, sizeW_/2, sizeW_/4}, {0, -sizeH_/3, 0, sizeH_/3}};
		double cos = Math.cos(rad_);
		double sin = Math.sin(rad_);
		int[][] xy2 = new int[2][4];
		//Three shrinking layers
		for(int i = 0; i < 3; i++){
			for(int k = 0; k < 4; k++){
				// The three layers use 4/4, 3/4 and 2/4 scale with integer math, for example
				// -20*3/4 = -15. The translucent layers overlap, so the center looks denser.
				double x = xy[0][k] * (4-i) / 4;
				double y = xy[1][k] * (4-i) / 4;
				xy2[0][k] = x_ + (int)(x * cos + y * sin);
				xy2[1][k] = y_ + (int)(x * sin - y * cos);
			}
			g.fillPolygon(xy2[0], xy2[1], 4);
		}
	}
}
