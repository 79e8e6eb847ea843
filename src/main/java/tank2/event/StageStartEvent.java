/*
 * Plays the stage-opening transition: the gate quarters slide in from the sides, stop, show the
 * stage number and "Ready", then split vertically to reveal the map. _initialize resets the phase
 * and builds the gate artwork once. _myRun advances the phase from count_ thresholds each tick.
 * _myPaint draws the quarters at offsets derived from the same count_ and speeds. eventEnd starts
 * the stage music, and flushImages drops the cached quarters so they are rebuilt next time.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Tank2;

import useful.FlowString;

public final class StageStartEvent extends EventBase{
	/**
	 * Phase ids are compared with > as well as ==, so their order matters: text animates only in
	 * phases above PHASE_STOP.
	 */
	private final int PHASE_CLOSE_GATE, PHASE_STOP, PHASE_WAIT, PHASE_OPEN_GATE;
	/**
	 * These are pixels per tick against a 304-pixel quarter, so closing takes 51 ticks
	 * (51*6=306>304) and opening takes 61 (61*5=305>304).
	 */
	private final int CLOSE_SPEED, OPEN_SPEED;
	private Image gateUpLeftImage_, gateUpRightImage_, gateDownLeftImage_, gateDownRightImage_;
	private FlowString[] flowStrings_;
	private final Random random_;
	
	
	public StageStartEvent(GameEvent gameEvent, Tank2 tank2, GameMaster game){
		super(GameEvent.EVENT_STAGE_START, gameEvent, tank2, game);
		
		PHASE_CLOSE_GATE	= 0;
		PHASE_STOP			= 1;
		PHASE_WAIT			= 2;
		PHASE_OPEN_GATE		= 3;
		
		CLOSE_SPEED	= 6;
		OPEN_SPEED	= 5;
		
		random_ = new Random();
	}

	
	protected void _initialize(){
		_setPhase(PHASE_CLOSE_GATE);
		
		// The artwork is cached and rebuilt only after flushImages nulls it, so the stage number
		// drawn into it is the one current when it was built.
		if(gateUpLeftImage_ == null) _makeGateImages();
		game_.getMine().initialize();
		game_.setUsePointRatio();
		
		tank2_.stopAllSounds();
	}

	
	private void _makeGateImages(){
		// One 608x608 canvas holds the whole gate and is later cut into four 304x304 quarters.
		Image image		= game_.createImage(608, 608);
		Graphics g		= image.getGraphics();
		
		for(int i = 0; i < 608; i++){
			// Shade falls from 130 at i=0 to 55 at i=607. nextInt()%10 adds -9..9 per channel
			// because Java's remainder keeps the sign, and the clamp below keeps each channel at
			// 70 or more.
			int colorGrad	= 130 - i / 8;
			int r			= colorGrad + random_.nextInt() % 10;
			int g2			= colorGrad + random_.nextInt() % 10;
			int b			= colorGrad + random_.nextInt() % 10;
			
			if(r < 70) r = 70;
			if(g2 < 70) g2 = 70;
			if(b < 70) b = 70;
			
			g.setColor(new Color(r, g2, b));
			// At i=0 both lines form the main diagonal, and larger i shifts them toward the
			// top-right and bottom-left corners in darker shades.
			g.drawLine(i, 0, 608, 608 - i);
			g.drawLine(0, i, 608 - i, 608);
		}
		
		Color darkBarColor	= new Color(110, 110, 110);
		Color lightBarColor	= new Color(150, 150, 150);
		
		// Light and dark 5-pixel strips around each quarter give the panels a bevelled edge.
		g.setColor(lightBarColor);
		g.fillRect(0,	289,	294,	5);
		g.fillRect(314,	289,	294,	5);
		
		g.fillRect(0,	583,	294,	5);
		g.fillRect(314,	583,	294,	5);
		
		g.fillRect(289,	20,		5,	274);
		g.fillRect(289,	314,	5,	274);
		
		g.setColor(darkBarColor);
		g.fillRect(0,	20,		294,	5);
		g.fillRect(314,	20,		294,	5);
		
		g.fillRect(0,	314,	294,	5);
		g.fillRect(314,	314,	294,	5);
		
		g.fillRect(314,	20,		5,	274);
		g.fillRect(314,	314,	5,	274);
		
		// The triangle (0,5),(5,5),(5,0) is offset to each point in p to fill the corner where a
		// light strip meets a dark one.
		final int xp[][]	= { {0, 5, 5}, {5, 5, 0} };
		final int p[][]		= { {289, 20},{289, 314},{314, 289},{314, 583} };
		
		g.setColor(lightBarColor);
		int px[][] = new int[2][3];
		
		for(int i = 0; i < p.length; i++){
			for(int k = 0; k < 3; k++){
				px[0][k] = xp[0][k] + p[i][0];
				px[1][k] = xp[1][k] + p[i][1];
			}
			
			g.fillPolygon(px[0], px[1], 3);
		}
		
		Font font		= new Font("Serif", Font.BOLD, 80);
		Color col	= Color.darkGray;
		
		int x1		= 260;
		int y1		= 232;
		int x2		= 347;
		int y2		= 405;
		
		g.setFont(font);
		g.setColor(col);
		
		// The stage index is zero-based, so stage 0 shows "Stage 1". Each string is centred on x1
		// or x2 using its measured width.
		String str1	= "Stage " + (map_.getStage() + 1);
		int wid1	= g.getFontMetrics().stringWidth(str1);
		int x1_2	= x1 - wid1 / 2;
		g.drawString(str1, x1_2, y1);
		
		String str2	= "Ready";
		int wid2	= g.getFontMetrics().stringWidth(str2);
		int x2_2	= x2 - wid2 / 2;
		g.drawString(str2, x2_2, y2);
		
		// FlowStrings repeat the same text at the same positions, so the text can keep moving and
		// recolouring after the gate image is fixed.
		flowStrings_		= new FlowString[2];
		flowStrings_[0]		= new FlowString(font, str1, null, x1_2, y1);
		flowStrings_[1]		= new FlowString(font, str2, null, x2_2, y2);
		
		final int LIM		= 230;
		final int GRAD_VAL	= 6;
		
		for(int i = flowStrings_.length - 1; i >= 0; i--){
			flowStrings_[i].setRGBs(col.getRed(), col.getGreen(), col.getBlue(),
									LIM, 0, 0,
									GRAD_VAL, GRAD_VAL, GRAD_VAL);
		}
		
		// The quarters split at 304, the midpoint of the 608 canvas.
		gateUpLeftImage_	= tank2_.cropImage(image,    0, 0,   304, 304);
		gateUpRightImage_	= tank2_.cropImage(image,  304, 0,   304, 304);
		gateDownLeftImage_	= tank2_.cropImage(image,    0, 304, 304, 304);
		gateDownRightImage_	= tank2_.cropImage(image,  304, 304, 304, 304);
		
		g.dispose();
		image.flush();
	}



	protected void _myRun(){
		if(phase_ > PHASE_STOP){
			for(int i = flowStrings_.length - 1; i >= 0; i--){
				flowStrings_[i].move();
			}
		}

		
		if(phase_ == PHASE_CLOSE_GATE){
			// Closing holds until the quarters have travelled the full 304 pixels, then the
			// closing sound plays.
			if(count_ * CLOSE_SPEED > 304){
				_setPhase(PHASE_STOP);
				
				for(int i = flowStrings_.length - 1; i >= 0; i--){
					flowStrings_[i].setSpeed(-0.5, -0.5, 16);
				}

				tank2_.playSound("close_door");
			}
		}
		else if(phase_ == PHASE_STOP){
			if(count_ > 10){
				_setPhase(PHASE_WAIT);
				
				for(int i = flowStrings_.length - 1; i >= 0; i--){
					flowStrings_[i].setSpeed(-0.5, -0.5, 16);
				}
			}
		}
		else if(phase_ == PHASE_WAIT){
			// After the hold, the first line drifts up and the second drifts down at the gates'
			// opening speed.
			if(count_ > 200){
				_setPhase(PHASE_OPEN_GATE);
				
				flowStrings_[0].setSpeed(0.0, -OPEN_SPEED);
				flowStrings_[1].setSpeed(0.0, OPEN_SPEED);
				
				for(int i = flowStrings_.length - 1; i >= 0; i--){
					flowStrings_[i].setRGBGrad(4, 4, 4);
					flowStrings_[i].setRGBLim(0, 0, 0);
				}
			}
		}
		else if(phase_ == PHASE_OPEN_GATE){
			// The event finishes once the top quarters have moved above y=-304 and left the
			// screen.
			if(count_ * OPEN_SPEED > 304){
				eventEnd();
			}
		}
	}
	

	protected final void _myPaint(Graphics g){
		int xp = 0;
		int yp = 0;
		final int count = count_;
		
		if(phase_ == PHASE_CLOSE_GATE){
			// This offset goes in as the x argument, so the gate closes horizontally: at count 0
			// the left quarters sit at x=-304 and the right ones at 608, meeting at 304.
			yp = -304 + count * CLOSE_SPEED;
			
			_paintGate(g, yp, xp);
		}
		else if(phase_ == PHASE_STOP || phase_ == PHASE_WAIT){
			_paintGate(g, xp, yp);
		}
		else if(phase_ == PHASE_OPEN_GATE){
			// Opening moves vertically instead, and the map and its breakable blocks are painted
			// first so they show through the widening gap.
			yp = -count * OPEN_SPEED;
			
			map_.paint(g);
			map_.drawBreakableBlocks(g, 0, 0);
			_paintGate(g, xp, yp);
		}


		if(phase_ > PHASE_STOP){
			for(int i = flowStrings_.length - 1; i >= 0; i--){
				flowStrings_[i].paint(g);
			}
		}
	}

	
	/**
	 * Right quarters mirror the left about x=304, and bottom quarters mirror the top about y=304,
	 * so xp=yp=0 draws the closed gate.
	 */
	private void _paintGate(Graphics g, int xp, int yp){
		g.drawImage(gateUpLeftImage_,		xp,			yp,			tank2_);
		g.drawImage(gateUpRightImage_,		304 - xp,	yp,			tank2_);
		g.drawImage(gateDownLeftImage_,		xp,			304 - yp,	tank2_);
		g.drawImage(gateDownRightImage_,	304 - xp,	304 - yp,	tank2_);
	}


	public void eventEnd(){
		super.eventEnd();
		
		// The music name uses the same one-based stage number shown on the gate.
		tank2_.playBGM("stage" + (map_.getStage() + 1), true);
	}
	
	
	public void flushImages(){
		super.flushImages();
		
		// Nulling each image makes the next _initialize rebuild the artwork.
		if(gateUpLeftImage_ != null){
			gateUpLeftImage_.flush();
			gateUpLeftImage_ = null;
		}
		
		if(gateUpRightImage_ != null){
			gateUpRightImage_.flush();
			gateUpRightImage_ = null;
		}
		
		if(gateDownLeftImage_ != null){
			gateDownLeftImage_.flush();
			gateDownLeftImage_ = null;
		}
		
		if(gateDownRightImage_ != null){
			gateDownRightImage_.flush();
			gateDownRightImage_ = null;
		}
	}
}
