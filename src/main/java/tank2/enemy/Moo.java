/*
 * A cow that charges at the player in bursts. Every 200 counts, or whenever it has stopped, it
 * takes the player's position as a target. It then accelerates along that fixed angle until it is
 * halfway there and decelerates to a halt. It is drawn as a brown block with eye lines and a
 * striped mouth.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Enemy;

/**
 * 牛
 */
public final class Moo extends Enemy {

	/**
	 * 生成する
	 * @param x x座標
	 * @param y y座標
	 * @param type タイプ
	 */
	public Moo( int x, int y, int type ) {
		super( 1800, x, y, type );

		maxH_ = 48;
		maxW_ = 48;
		sizeH_ = 50;
		sizeW_ = 50;
        damage_ = 30;
		brakeRate_ = 0.1;
        burstType_ = 1;
		// ガード率
		for( int i = guardRate_.length - 1; i >= 0; i-- ) {
		    guardRate_[ i ] = 0.1;
		}
		setGuardRate( GUARD_BOMB, 0.01 );
		setGuardRate( GUARD_SPIRAL, 0.04 );
        setGuardRate( GUARD_APPLE, 0.5 );
	}

	private int targetX_, targetY_; // 目的地
	private int baseX_, baseY_; // 始点
	private double moveRad_;

	/**
	 * 自機へ向かって加減速しながら移動する
	 */
	protected final void _myMove() {
	    // 停止したときか200カウントごとに、目的地を自機の位置に設定
	    if( speed_ == 0 || count_ % 200 == 0 ) {
		    targetX_ = game__.getMine().getX();
		    targetY_ = game__.getMine().getY();
		    baseX_ = x_;
		    baseY_ = y_;
		    speed_ = 0;
		    moveRad_ = _getRad( x_, y_, targetX_, targetY_ );
	    }
	    
	    // These are squared distances, so len > baseLen/4 means the cow is farther than half the
	    // start distance. From 200 px away (baseLen 40000), it speeds up until it is within 100 px
	    // (len 10000) and then slows.
	    int baseLen = ( targetX_ - baseX_ ) * ( targetX_ - baseX_ )
	        + ( targetY_ - baseY_ ) * ( targetY_ - baseY_ );
	    int len = ( targetX_ - x_ ) * ( targetX_ - x_ )
		        + ( targetY_ - y_ ) * ( targetY_ - y_ );
	    if( len > baseLen / 4 ) {
	        speed_ += 0.03;
	    } else if( speed_ > 0 ) {
	        speed_ -= 0.03;
	        // Once speed_ reaches 0, the next call retargets the player.
	        if( speed_ < 0 ) {
	            speed_ = 0;
	        }
	    }	
	    _setSpeed( moveRad_, speed_ );
	}

	/**
	 * 描画する
	 * @param g グラフィックス
	 */
	protected final void _myPaint( Graphics g ) {
		_setColor( g, 170, 90, 0, 255 );
		g.fillRoundRect( x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_, 8, 8 );
		
		_setColor( g, Color.BLACK );
		g.drawLine( x_ - sizeW_ / 2 + 5, y_ - sizeH_ / 4,
				x_ - 6, y_ - sizeH_ / 4 );
		g.drawLine( x_ + sizeW_ / 2 - 5, y_ - sizeH_ / 4,
				x_ + 6, y_ - sizeH_ / 4 );
		
		int w = sizeW_ - 20;
		int h = 15;
		int dx = x_ - w / 2;
		int dy = y_ + 5;
		g.drawRect( dx, dy, w, h );
		int n = 10;
		int d = ( sizeW_ - 20 ) / n;
		// Ten vertical stripes, 3 px apart, cross the 30 px mouth box at dx to dx+27.
		for( int i = n - 1; i >= 0; i-- ) {
		    g.drawLine( dx + i * d, dy, dx + i * d, dy + h );
		}
	}
}
