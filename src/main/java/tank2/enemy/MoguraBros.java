/*
 * One of the eight moles that make up the MoguraDeSamba boss. In _myMove each mole cycles through
 * phases: emerging from a hole (0), laughing (1), sinking (2), hiding (3) and shooting (4–7).
 * _myPaint draws the hole and a clipped sprite to match the phase. Static fields are shared by all
 * moles and written by MoguraDeSamba: nextPhase__ and changePhaseCount__ force a coordinated
 * attack, isGoNext__ releases moles waiting in phase 3, and isDemo__ keeps the moles in a loop
 * without shooting. Damage is forwarded to the boss, remain__ picks out the last mole for the big
 * explosion, and resourceCount__ decides when the shared image cache is flushed.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;
import tank2.GameCharacter;

import useful.ImageFuncs;

/**
 * モグラ子たち。   
 */
public final class MoguraBros extends Enemy {
	/**
	 * デモかどうか
	 */
	static boolean isDemo__;
	/**
	 * 呼び出すフェーズ
	 */
	static int nextPhase__;
	/**
	 * trueの場合、準備が出来たモグラが次のフェーズへ進む
	 */
	static boolean isGoNext__;
	/**
	 * フラグとして使用。trueの場合、遷移準備が出来ているとする。
	 */
	boolean isReady_;
	/**
	 * フェーズ遷移カウント
	 */
	static int changePhaseCount__;
	/**
	 * 残りのモグラ数
	 */
	private static int remain__;
	/**
	 * リソース解放されるタイミング
	 */
	private static int resourceCount__;
	/**
	 * 穴から出てくるためのカウント数
	 */
	private final int GO_OUT_COUNT_MAX = 24;
	/**
	 * 穴へカウンタ数
	 */
	private final int GO_IN_COUNT_MAX = 20;
	/**
	 * 穴から出てくるモグラの描画範囲
	 */
	private final int HOLE_MOGURA_RAG = 20;
	/**
	 * モグラの手の横半分
	 */
	private final int HAND_WIDTH_HALF = 8;
	/**
	 * モグラの手の縦半分
	 */
	private final int HAND_HEIGHT_HALF = 10;
	/**
	 * 弾をだすためのポーズカウント
	 */
	private final int HAND_PAUSE_COUNT = 10;
	/**
	 * 穴の描画色
	 */
	private final Color HOLE_COLOR = new Color( 50, 20, 20 );
	/**
	 * モグラたちを管理するためのローカル変数。モグラたちを、モグラ団の番号をまとめる
	 * @serial モグラたちのナンバー
	 */
	private int number_;
	/**
	 * モグラたちを管理するためのローカル変数。フェーズ番号
	 * @serial フェーズ番号
	 */
	private int phase_;
	/**
	 * ポーズ数
	 */
	private int waitCount_;
	/**
	 * 弾を打つ数
	 */
	private int shotNum_;
	/**
	 * モグラ団ボス（モグラ・デ・サンバ）
	 */
	private MoguraDeSamba moguraDon_;
	/**
	 * 弾を発射するためのカウンター
	 */
	private int shotCount_;
	/**
	 * 右側にいるかどうか
	 */
	private boolean isRight_;
	/**
	 * 発射カウント
	 */
	private int myShotFreq_;
	/**
	 * 画像描画時に使用
	 */
	private int paintShotCount_;
	/**
	 * 笑う時のカウント
	 */
	private int laughCount_;
	
	/**
	 * 画像
	 * @serial 自分の画像
	 */
	private static Image[][] myImages__;
	
	/**
	 * 生成する
	 * @param energy 耐久力
	 * @param number 番号
	 * @param moguraDon ボス
	 */
	public MoguraBros( int energy, int number, MoguraDeSamba moguraDon ) {
		// The position given here is replaced by setXY below. Type 208 becomes type_, which names
		// the sprite sheet.
		super( energy, 304, 304, 208 );

		sizeW_ = 34;
		sizeH_ = 40;		
		// maxW_ stays 0 while the mole is underground. _myMove sets it to 28 after the mole
		// emerges and back to 0 as it sinks.
		maxW_ = 0;
		maxH_ = 36;
        // ダメージ量
        damage_ = 40;
		// 減速度
		brakeRate_ = 20;
		// 通常弾タイプ
		_bulletReady( 30, 1 );
		// 弾の種類
		bulletType_ = 50;
		// 壁をすり抜けるよ
		isThroughBlock_ = true;
		// 自動生成しない　
		isNoOut_ = true;
		
		moguraDon_ = moguraDon;
		number_ = number;

        // ガード率
		setGuardRate( GUARD_BTYPE, 0.7 );
		setGuardRate( GUARD_ARROW, 0.7 );
		setGuardRate( GUARD_BOMB, 2.5 );
		setGuardRate( GUARD_BOOMERANG, 2.5 );
		setGuardRate( GUARD_HOMING, 2.5 );
		setGuardRate( GUARD_WIND, 1.5 );
		
		// The eight moles are spread evenly around a circle of radius 243 centred on (304, 304).
		// For example, mole 2 sits at 112.5° plus a random nextSignInt(8) degrees.
		double rad = ( 22.5 + number * 45 + random_.nextSignInt( 8 ) ) * DEG_TO_RAD;
		setXY( 304 + (int)( 243.0 * Math.cos( rad ) ),
		       304 + (int)( 243.0 * Math.sin( rad ) ) );

		// 画像の読み込み
		if( myImages__ == null ) {
            // The cache is static and is filled by the first mole constructed. Slot 0 is the body,
            // 1 is a hand crop, 3 and 4 are their horizontal mirrors, 5 is the hand flipped
            // vertically and 2 is the hand flipped both ways, so [2] must be built after [4].
            myImages__ = new Image[ 2 ][ 6 ];
            Image image = tank2__.loadImage( "tank2/resource/image/enemy" + type_ + ".png" );
            myImages__[ 0 ][ 0 ] = tank2__.cropImage( image, 0, 0, sizeW_, sizeH_ );
            myImages__[ 0 ][ 1 ] = tank2__.cropImage( image, sizeW_, HOLE_MOGURA_RAG, 16, 20 );
            myImages__[ 0 ][ 3 ] = ImageFuncs.getReversedImage( myImages__[ 0 ][ 0 ], ImageFuncs.REVERSE_HORIZONTAL );
            myImages__[ 0 ][ 4 ] = ImageFuncs.getReversedImage( myImages__[ 0 ][ 1 ], ImageFuncs.REVERSE_HORIZONTAL );
            myImages__[ 0 ][ 5 ] = ImageFuncs.getReversedImage( myImages__[ 0 ][ 1 ], ImageFuncs.REVERSE_VERTICAL );
            myImages__[ 0 ][ 2 ] = ImageFuncs.getReversedImage( myImages__[ 0 ][ 4 ], ImageFuncs.REVERSE_VERTICAL );
            // Row 1 holds the damaged versions of row 0 and is chosen while isDamaging() is true.
            myImages__[ 1 ] = _getDamagedImage( myImages__[ 0 ] );
        }
	}

	/**
	 * フェーズの設定
	 * @param phase フェーズ番号
	 */
	public void setPhase( int phase ) {
		// Each phase change restarts count_ and rolls a new shot delay, so the phase timings in
		// _myMove count from this call.
		phase_ = phase;
		count_ = 0;
		_setShotFreq();
		
		if( phase == 0 ) {
		    // The loop retries random points on the radius-243 circle until moguraDon_ reports no
		    // overlap with another mole.
		    while( true ) {
		        double rad = random_.nextSignInt( 180 ) * DEG_TO_RAD;
                x_ = 304 + (int)( 243.0 * Math.cos( rad ) );
                y_ = 304 + (int)( 243.0 * Math.sin( rad ) );
		        if( moguraDon_.isGoodPosition( x_, y_, number_ ) ) {
		            break;
		        }
		    }
	        setXY( x_, y_ );
		} else if( phase == 3 ) {
            // While a coordinated attack is pending, the mole hides for only 50 counts; otherwise
            // it hides for random_.nextInt(80, 350) counts.
            waitCount_ = nextPhase__ != 0 ? 50 : random_.nextInt( 80, 350 );
		} else if( phase == 4 || phase == 5 ) {
            shotNum_ = random_.nextInt( 1, 6 );
		    
		}
		// Phases 5 and 6 use bulletOption_ 1 with a speed of nextInt(30, 70)/10, which is 3.0–7.0.
		if( phase == 5 || phase == 6 ) {
		   bulletOption_ = 1; 
		   bulletSpeed_ = random_.nextInt( 30, 70 ) / 10.0;
		} else {
		   bulletOption_ = 0;
	       // Plain shots speed up as resourceCount__ drops. With 8 left the speed is 3.5–5.5; with
	       // 4 left, (8−4)/2 = 2 adds 0.2.
	       bulletSpeed_ = ( random_.nextInt( 35, 55 ) + ( ( 8 - resourceCount__  ) / 2 ) ) / 10.0;
		}
	}
	/**
	 * Phases 4 and 5 fire when shotCount_ equals myShotFreq_, so resetting both here restarts a
	 * 90–120 count delay.
	 */
	private void _setShotFreq() {
        // 発射頻度
        myShotFreq_ = random_.nextInt( 90, 120 );
        shotCount_ = 0;
        
	}

	/**
	 * 移動先を決め、移動する
	 */
	protected final void _myMove() {
		// 登場
		if( phase_ == -1 ) {
		    // In the demo loop, after 175 counts the mole laughs, sinks, hides and resurfaces,
		    // then returns here while isDemo__ stays set.
		    if( count_ == 175 ) {
		        setPhase( 1 );
		    }
		} else if( phase_ == 0 ) {
		    // The mole gains hit width at count 32, 8 counts after the hole reaches full size at
		    // GO_OUT_COUNT_MAX (24).
		    if( count_ == 32 ) {
		        maxW_ = 28;
		    }		    
		    if( count_ >= ( GO_OUT_COUNT_MAX + GO_IN_COUNT_MAX ) ) {
    		    if( isDemo__ ) {
    		        setPhase( -1 );
    		    } else {
                    // With no coordinated attack, the mole picks a random shooting phase.
                    // Otherwise each resurfacing mole takes nextPhase__, and the one that brings
                    // changePhaseCount__ to 0 clears it. The boss must therefore set
                    // changePhaseCount__ to the number of living moles before they surface.
                    if( nextPhase__ == 0 ) {
        		    	setPhase( random_.nextInt( 4, 6 ) );
        		    } else {
                        setPhase( nextPhase__ );
        		        if( --changePhaseCount__ == 0 ) {
        		            nextPhase__ = 0;
        		        }
        		    }
    		    }
		    }
		} else if( phase_ == 1 ) {
		    if( count_ >= 30 ) {
		        setPhase( 2 );
		    }
		} else if( phase_ == 2 ) {
		    if( count_ == ( GO_IN_COUNT_MAX / 2 ) ) {
		        maxW_ = 0;
		    }
		    // The sprite is gone by count 20. The remaining 20 counts shrink the hole before the
		    // mole hides.
		    if( count_ >= GO_IN_COUNT_MAX * 2 ) {
		        setPhase( 3 );	       
		    }
		} else if( phase_ == 3 ) {
		    // During a coordinated attack, the mole reports ready and waits here until
		    // MoguraDeSamba sets isGoNext__.
		    if( count_ >= waitCount_ ) {
		        if( nextPhase__ != 0 ) {
		            isReady_ = true;
		            if( isGoNext__ ) {
		                setPhase( 0 );
		            }
		        } else {
		            setPhase( 0 );
		        }
		    }
		} else if( phase_ == 4 || phase_ == 5 ) {
		    // The hand animation starts 10 counts before the shot, so the throw drawn in _myPaint
		    // lines up with the bullet.
		    if( shotCount_ == myShotFreq_ - HAND_PAUSE_COUNT ) {
                paintShotCount_ = 1;
            }
            if( shotCount_ == myShotFreq_ ) {
                // The bullet leaves from the hand, 8 px toward the player's side and 10 px above
                // centre.
                int bx = x_ + ( isRight_  ? -1 : 1 ) * HAND_WIDTH_HALF;
                int by = y_ - HAND_HEIGHT_HALF;
                if( phase_ == 4 ) {
                    _gapShot( bx, by, _getRad( bx, by ), HAND_PAUSE_COUNT * 2 );
                } else {
                    // Phase 5 fires at 3π/2 ∓ π/6: 240° when the mole is right of the player and
                    // 300° when it is left.
                    _gapShot( bx, by, Math.PI * 3 / 2 + ( isRight_ ? -1 : 1 ) * Math.PI / 6, HAND_PAUSE_COUNT * 2 );
                }                           
                _setShotFreq();
                // After shotNum_ shots, the mole laughs and later sinks. shotNum_ is at least 1,
                // from random_.nextInt(1, 6).
                if( --shotNum_ == 0 ) {
                    setPhase( 1 );
                }
            }
		} else if( phase_ == 6 || phase_ == 7 ) {
	         // In the coordinated single shot, the hand rises at count 30 and the mole fires at
	         // count 40.
	         if( count_ == HAND_PAUSE_COUNT * 3 ) {
		            paintShotCount_ = 1;
	         }
		     if( count_ == HAND_PAUSE_COUNT * 4 ) {
                 int bx = x_ + ( isRight_  ? -1 : 1 ) * HAND_WIDTH_HALF;
                 int by = y_ - HAND_HEIGHT_HALF;
                 if( phase_ == 6 ) {
                     bulletOption_ = 1;
                     _gapShot( bx, by, Math.PI * 3 / 2 + ( isRight_ ? -1 : 1 ) * Math.PI / 6, HAND_PAUSE_COUNT * 2 );
                 } else {
                     _shot( bx, by, _getRad( bx, by ) );
                 }
                 setPhase( 1 );
             }
		}		
	    // These two update on every move, whatever the phase. isRight_ is true when this mole is
	    // to the right of getMine().
	    shotCount_++;
	    isRight_ = x_ > game__.getMine().getX();
	}
	
	/**
	 * 描画する
	 * @param g グラフィックス
	 */
	protected final void _myPaint( Graphics g ) {

        // Nothing is drawn while the mole hides.
        if( phase_ == 3  ) {
        } else {
            // Sprite 0, or its mirror 3, is chosen by which side of getMine() the mole is on.
            int my = isRight_ ? 0 : 3;
    	    int holeMaxW = 50;
    	    int holeMaxH = 20;
        	if( phase_ == 0 ) {
        	    g.setColor( HOLE_COLOR );
        	    // The hole grows over 24 counts to 50×20; at count 12 it is 25×10.
        	    double size = (double)count_ / GO_OUT_COUNT_MAX;
        	    if( size > 1 ) {
        	        size = 1;
        	    }
        	    int w = (int)( holeMaxW * size );
        	    int h = (int)( holeMaxH * size );
        	    g.fillOval( x_ - w / 2, y_ + sizeH_ / 2 - h / 2, w, h );

        	    // 穴から出てくる前のモグラ描画
        	    if( count_ > GO_IN_COUNT_MAX ) {
        	        // Only the top h2 rows of the sprite show, with its bottom pinned to the hole
        	        // line. At count 32, h2 = 40·12/24 = 20, which is half the body. The clip must
        	        // be cleared with setClip(null) before later draws.
        	        int h2 = sizeH_ * ( count_ - GO_IN_COUNT_MAX ) / GO_OUT_COUNT_MAX;
        		    int dx = x_ - sizeW_ / 2;
        		    int dy = y_ + sizeH_ / 2 - h2;
        		    g.clipRect( x_ - sizeW_ / 2, dy, sizeW_, h2 );
        		    g.drawImage( 
        				myImages__[ isDamaging() ? 1 : 0 ][ my ], dx, dy, null );
        		    g.setClip( null );
        	    }
        	} else if( phase_ == 2 ) {
        	    g.setColor( HOLE_COLOR );
        	    // The hole stays full for the first 20 counts, then shrinks to nothing at count
        	    // 40.
        	    double size = 1 - (double)( count_ - GO_IN_COUNT_MAX ) / GO_IN_COUNT_MAX;
        	    if( count_ < GO_IN_COUNT_MAX ) {
        	        size = 1;
        	    }
        	    if( size > 0 ) {
            	    int w = (int)( holeMaxW * size );
            	    int h = (int)( holeMaxH * size );
            	    g.fillOval( x_ - w / 2, y_ + sizeH_ / 2 - h / 2, w, h );
        	    }
        	    // 穴にはいる前のモグラ描画
        	    int h2 = (int)( sizeH_ * ( 1 - (double)count_ / GO_IN_COUNT_MAX ) );
        	    // The visible part of the sprite, h2, shrinks from 40 px at count 0 to 20 px at
        	    // count 10 and 0 at count 20.
        	    int dx = x_ - sizeW_ / 2;
        	    int dy = y_ + sizeH_ / 2 - h2;
        	    g.clipRect( x_ - sizeW_ / 2, dy, sizeW_, h2 );
        	    g.drawImage( myImages__[ isDamaging() ? 1 : 0 ][ my ], dx, dy, null );
        	    g.setClip( null );
        	} else {
        	    // 穴
        	    g.setColor( HOLE_COLOR );
        	    g.fillOval( x_ - holeMaxW / 2, y_ + sizeH_ / 2 - holeMaxH / 2, holeMaxW, holeMaxH );
        	    
        	    // While laughing, the sprite alternates every 5 paints between its normal spot and
        	    // 3 px lower. It is clipped so its bottom never drops below the hole line.
        	    if( phase_ == 1 && laughCount_++ % 10 < 5 ) { // 笑っている！
        	        int dx = x_ - sizeW_ / 2;
                    int dy = y_ - sizeH_ / 2 + 3;
                    g.clipRect( dx, dy, sizeW_, sizeH_ - 3 );
                    g.drawImage( myImages__[ isDamaging() ? 1 : 0 ][ my ], dx, dy, null );
                    g.setClip( null );	        	        
        	    } else {
            	    g.drawImage( myImages__[ isDamaging() ? 1 : 0 ][ my ],
                            x_ - sizeW_ / 2, y_ - sizeH_ / 2, null );
        	    }

        	}

            // 弾を打つ場合の処理は別
            if( paintShotCount_ > 0 ) {
                int cx, cy;
                // paintShotCount_ counts paint calls. Values 1–10 draw the raised hand beside the
                // body, 11–19 draw the lowered hand in front, and at 20 it resets to 0.
                if( ( paintShotCount_ - 1 ) / HAND_PAUSE_COUNT == 0 ) {
                    my = isRight_ ? 1 : 4;
                    cx = x_ + ( isRight_  ? 1 : -1 ) * 24 - HAND_WIDTH_HALF;
                    cy = y_ - HAND_HEIGHT_HALF - HAND_HEIGHT_HALF;
                } else {
                    my = isRight_ ? 2 : 5;
                    cx = x_ + ( isRight_  ? -1 : 1 ) * HAND_WIDTH_HALF - HAND_WIDTH_HALF;
                    cy = y_ + 18 - HAND_HEIGHT_HALF;
                }
                g.drawImage( myImages__[ isDamaging() ? 1 : 0 ][ my ], cx, cy, null );
                if( ++paintShotCount_ == HAND_PAUSE_COUNT * 2 ) {
                    paintShotCount_ = 0;
                }
            }
            
        }
	}
	
    /**
     * 倒れたときのアクション
     */
	protected void _deadAction() {
		super._deadAction();
		// remain__ counts living moles. The last one to die gets a 260-count explosion and stops
		// the music.
		if( --remain__ == 0 ) {
		    // ラスト１体は大爆発
			deadCount_ = 260;
			tank2__.stopBGM();
		}
	}
	
	/**
	 * 生き残ってるモグラ数を設定する
	 * @param num 生き残っている数
	 */
	static void setRemain( int num ) {
		// Both counters start at the mole count. remain__ falls in _deadAction and resourceCount__
		// falls in releaseResources.
		remain__ = num;
		resourceCount__ = num;
	}
	
    /**
     * ダメージを受ける
     * @param damage ダメージ量
     * @param gc ダメージを与えるやつ
     */
    protected void _damaged( int damage, GameCharacter gc ) {
        int oldEnergy = energy_;
        super._damaged( damage, gc );
        // Energy is clamped at 0 because MoguraDeSamba treats getEnergy() == 0 as dead. Only the
        // energy actually lost, never overkill, is passed to the boss.
        if( energy_ < 0 ) {
            energy_ = 0;
        }
        
        // 削られた分を親にも引き渡す
        if( energy_ != oldEnergy ) {
            moguraDon_._minusEnergy( oldEnergy - energy_ );
        }
    }
    
    /**
     * 描画する
     * @param g グラフィックス
     */
	public void paint( Graphics g ) {
	    // 特殊死亡処理の場合、全体爆発も同時に表示したいのでこのような作りに
	    if( isDeading_ ) {
	        // When the last mole dies, it draws the big explosion for deadCount_ counts. Bullets
	        // are painted in every dying case, so shots already in flight stay visible.
	        if( remain__ == 0 ) {
	            if( count_ < deadCount_ ) {
	                _bigBurst( g );
	            }
	        } else {
	            _burst( g );
	        }
	        _paintBullet( g );
	    } else {
	        super.paint( g );
	    }
	}	
	
    /**
     * その時点までに確保されたリソースを解放する。
     * 最後のモグラが呼んだときに、画像をフラッシュして即解放する
     */
	public void releaseResources() {
	    // Only the call that brings resourceCount__ to 0 flushes the shared images and nulls the
	    // cache, so the next MoguraBros constructed reloads them.
	    if( --resourceCount__ == 0 && myImages__ != null ) {
    		for( int i = 0; i < myImages__.length; i++ ) {
    			for( int j = 0; j < myImages__[ i ].length; j++ ) {
    				myImages__[ i ][ j ].flush();
    			}
    		}
    		myImages__ = null;
		}
	}
}
