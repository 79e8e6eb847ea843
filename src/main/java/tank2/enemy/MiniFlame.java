/*
 * A small enemy that drifts diagonally inside a fixed box and reverses a speed component whenever
 * it crosses the box edge. While it is below y 96, it also adds two periodic hops to realY_, timed
 * by count_ modulo 160. Painting cycles a three-frame row, uses the damaged row while isDamaging()
 * is true, and draws two eyes on top.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

/**
 * 画面内を跳ね回りながら蠢く敵。
 */
public final class MiniFlame extends Enemy {

    /**
     * 生成する
     * @param x x座標
     * @param y y座標
     * @param type 敵の種類
     */
    public MiniFlame( int x, int y, int type ) {
        super( 10, x, y, type );
        maxH_ = 22;
        maxW_ = 22;
        sizeH_ = 25;
        sizeW_ = 25;
        speed_ = 1.7;
        // The enemy starts moving left or right at random. Its vertical speed is a fifth of
        // speed_, which is 0.34.
        speedX_ = speed_ * ( 0 == random_.nextInt( 2 ) ? 1 : -1 );
        damage_ = 20;
        speedY_ = speed_ / 5;
        isThroughBlock_ = true;
        burstType_ = 1;
        // ガード率
        setGuardRate( GUARD_WIND, 0.3 );
        setGuardRate( GUARD_FLAME, 30 );
        setGuardRate( GUARD_APPLE, 20 );
        setGuardRate( GUARD_BOMB, 20 );
        
        // Row 0 holds the frames cut from the sheet; row 1 holds their damaged versions.
        images_ = new Image[ 2 ][];
        images_[ 0 ] = tank2__.loadImages( "tank2/resource/image/enemy" + type + ".png", 0, 0, 25, 25 )[ 0 ];
        images_[ 1 ] = _getDamagedImage( images_[ 0 ] );
    }

    /**
     * 移動処理
     */
    protected final void _myMove() {
        // 画面からはみ出てたら、そっちに戻る
        if( x_ < 32 + sizeW_ / 2 || x_ > 576 - sizeW_ / 2 ) {
            speedX_ *= -1;
            realX_ += speedX_;
        }
        if( y_ < 32 + sizeH_ / 2 || y_ > 576 - sizeH_ / 2 ) {
            speedY_ *= -1;
            realY_ += speedY_;
        }

        // 一定の高さより下にいるときは、周期的に上下に揺らす
        if( y_ > 96 ) {
            // Over n 110–119, realY_ decreases by 10 + 8.1 + … + 0.1 = 38.5. Over 120–129 it
            // increases by 28.5, a net 10 toward smaller y. The same pattern repeats over 130–149.
            int n = count_ % 160;
            if( 130 <= n && n < 140 ) {
                realY_ += -0.1 * ( ( n - 140 ) * ( n - 140 ) );
            } else if( 140 <= n && n < 150 ) {
                realY_ += 0.1 * ( ( n - 140 ) * ( n - 140 ) );
            }
            if( 110 <= n && n < 120 ) {
                realY_ += -0.1 * ( ( n - 120 ) * ( n - 120 ) );
            } else if( 120 <= n && n < 130 ) {
                realY_ += 0.1 * ( ( n - 120 ) * ( n - 120 ) );
            }
        }
    }

    /**
     * 描画する
     * @param g グラフィックス
     */
    protected final void _myPaint( Graphics g ) {
        // 描画
        g.drawImage( images_[ isDamaging() ? 1 : 0 ][ ( count_ / 3 ) % 3 ], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null );
        
        // 目
        _setColor( g, Color.BLACK );
        g.fillOval( x_ - 4 - 3, y_ - 2, 6, 6 );
        g.fillOval( x_ + 6 - 3, y_ - 2, 6, 6 );
    }
}
