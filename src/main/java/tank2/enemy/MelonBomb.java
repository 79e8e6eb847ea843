/*
 * A melon enemy that counts down and then becomes an explosion. _myMove switches phase_ from 0 to
 * 1 when count_ hits COUNT_MAX or when energy_ drops below energyMax_; the switch widens the hit
 * box, raises damage_ and plays the burst sound. In phase 1 it ends hits and then calls kill()
 * once the burst frames have played. _myPaint draws the melon and its countdown digit in phase 0
 * and the burst animation in phase 1.
 */
package tank2.enemy;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import tank2.Enemy;
import tank2.GameCharacter;

/**
 * 一定時間すると爆発する、スイカの化け物
 */
public final class MelonBomb extends Enemy {
	/**
	 * 爆発までのカウント
	 */
	private final int COUNT_MAX = 200;
	/**
	 * カウント表示のためのフォント
	 */
	private final Font COUNTER_FONT = new Font( "Monospaced", Font.BOLD, 24 );
	/**
	 * フェーズ　0…本体　1…爆発中
	 */
	private int phase_;
	/**
	 * フォント描画用
	 */
	private int fontXOffset_, fontYOffset_;

	/**
	 * スイカ爆弾
	 * @param x x座標
	 * @param y y座標
	 * @param type 敵の種類
	 */
	public MelonBomb( int x, int y, int type ) {
		// Because of the large energy value and the energy_ < energyMax_ test in _myMove, a hit
		// that lowers energy sets off the explosion rather than destroying the melon.
		super( 10000, x, y, type );

		// サイズ設定
		maxH_ = maxW_ = 36;
		sizeH_ = sizeW_ = 40;
        // ダメージ量
        damage_ = 0;
        // 爆発の種類
        burstType_ = 5;
        // 壁を通り抜ける
        isThroughBlock_ = true;
        // 爆発音をオフ
        burstSound_ = "";
	}

	/**
	 * 移動先を決め、移動する
	 */
	protected final void _myMove() {
	    // count_ is compared with ==, so the timed explosion fires only on the exact count of 200.
	    if( phase_ == 0 && ( count_ == COUNT_MAX || energy_ < energyMax_ ) ) {
	        phase_ = 1;
	        damage_ = 100;
	        count_ = 0;
	        // The hit box grows from 36 to 140 for the blast, while the drawn size stays 40.
	        maxH_ = maxW_ = 140;
	        tank2__.playSound( "burst" );
	        isThroughDamage_ = true;
	    } else if( phase_ == 1 ) {
	        // Burst frames advance every 2 counts. With 10 frames, maxW_ drops to 0 at counts
	        // 16–17, which ends hits before kill() at count 20.
	        if( count_ / 2 == burstImages__[ burstType_ ].length - 2 ) {
	            maxW_ = 0;
	        }
	        // 爆発が終了したら消える
	        if( count_ / 2 >= burstImages__[ burstType_ ].length ) {
	            kill();
	        }
	    }
	}

    /**
     * 自分というダメージオブジェクトを出現させた地点から見た、指定した座標へのダメージ・オブジェクトのx軸の速度を返す。
     * @param gc ダメージを与えるゲーム・キャラクタ
     * @return 自分からgcへのダメージオブジェクトのx軸の速度
     */
    public int getDamageSpeedX( GameCharacter gc ) {
    	double speed = 6;
        // The angle from this melon to gc is scaled to 6 and truncated toward zero. A target
        // straight to the right gives 6; one at 45° gives (int)4.24 = 4.
        return (int)( speed * Math.cos( _getRad( x_, y_, gc.getX(), gc.getY() ) ) );
    }

    /**
     * 自分というダメージオブジェクトを出現させた地点から見た、指定した座標へのダメージ・オブジェクトのy軸の速度を返す。
     * @param gc ダメージを与えるゲーム・キャラクタ
     * @return 自分からgcへのダメージオブジェクトのy軸の速度
     */
    public int getDamageSpeedY( GameCharacter gc ) {
    	double speed = 6;
        return (int)( speed * Math.sin( _getRad( x_, y_, gc.getX(), gc.getY() ) ) );
    }	

    /**
     * 描画する
     * @param g グラフィックス
     */
	protected final void _myPaint( Graphics g ) {
	    if( phase_ == 0 ) {
    		int color = 120;
    		int colorG = 160;
    		_setColor( g, color, colorG, color, 255 );
    		int r = sizeW_ / 2 - 3;
    		int top = y_ - sizeH_ / 2 + 2;
    		int[][] poly = {
    				{ x_ - r, x_, x_ + r, x_ + ( r ), x_, x_ - ( r ) },
    				{ top - 10, top - 6, top - 10, top - 4, top, top - 4 }
    		};
    		g.fillPolygon( poly[ 0 ], poly[ 1 ], poly[ 0 ].length );

    		// Five nested ovals, each 4 px smaller, brighten by 12 per step from (100,140,100) to
    		// (148,188,148).
    		color = 140;
    		for( int i = 0; i < 5; i++ ) {
    			_setColor( g,
    					color - 40,
    					color,
    					color - 40,
    					255 );
    			g.fillOval( x_ - sizeW_ / 2 + i, y_ - sizeH_ / 2 + i, sizeW_ - 4 * i, sizeH_ - 4 * i );
    			color += 12;
    		}

    		_setColor( g, 225, 100, 0, 255 );
    		g.setFont( COUNTER_FONT );
    		// The offsets are measured once, on the first paint, and then cached; zero marks them
    		// as not yet measured. Half the width of "0" and half the ascent centre a single digit
    		// on (x_, y_).
    		if( fontXOffset_ == 0 ) {
    			FontMetrics fm = g.getFontMetrics();
    			fontXOffset_ = -fm.stringWidth( "0" ) / 2;
    			fontYOffset_ = fm.getAscent() / 2;
    		}
    		// count_ 0 shows 6 and count_ 100 shows 100/40+1 = 3. Counts 161–199 show 1.
    		g.drawString( "" + ( ( COUNT_MAX - count_ ) / 40 + 1 ), x_ + fontXOffset_, y_ + fontYOffset_ );
	    } else {
	        // 爆発描画
	        _burst( g );
	    }
	}
}
