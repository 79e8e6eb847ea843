/*
 * A boss with no visible body that owns eight MoguraBros and drives their shared static state. Its
 * energy is split evenly among the moles and reduced through _minusEnergy as they are hurt, while
 * the through flags keep it out of hits and collisions. Phase 0 waits a random time. Phases 1 and
 * 2 arm a coordinated attack and wait until every living mole is ready. Phase 3 waits until all
 * moles have attacked, then returns to phase 0.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Boss;

/**
 * モグラ団のボス。
 */
public final class MoguraDeSamba extends Boss {
    /**
     * モグラの数
     */
	private final int MOGURA_MAX = 8;
	
    /**
     * モグラマネージャ
     * @serial モグラのマネージャ
     */
	private MoguraBros[] moguras_;

	/**
	 * 移動頻度
	 */
	private int moveFreq_;
	
	/**
	 * 生成する
	 * @param type 敵の種類
	 */
	public MoguraDeSamba( int type ) {
		super( 1928, 1, 1, type );
		sizeW_ = 72;
		sizeH_ = 41;
		maxW_ = 0;
		maxH_ = 36;
		// 壁をすり抜けるよ
		isThroughBlock_ = true;
		// 他の敵をすり抜けるよ
		isThroughHoming_ = true;
		// 弾がすり抜けるよ
		isThroughDamage_ = true;
		// 攻撃からもすり抜けるよ
		isThroughAttack_ = true;
		
		moveFreq_ = 1000;
		
		moguras_ = new MoguraBros[ MOGURA_MAX ];
		for( int i = 0; i < moguras_.length; i++ ) {
		    // 1928 / 8 = 241 per mole, which adds back up to 1928. The boss energy therefore
		    // tracks the sum of the moles' remaining energies.
		    moguras_[ i ] = new MoguraBros( energy_ / moguras_.length, i, this );
			game__.addEnemy( moguras_[ i ] );
		}
		MoguraBros.setRemain( MOGURA_MAX );
		MoguraBros.isDemo__ = true;
	}

    /**
     * フェーズ設定。
     */
	public void setPhase() {
	    // The boss alternates between waiting (0) and an attack phase from random_.nextInt(1, 3).
	    setPhase( phase_ != 0 ? 0 : random_.nextInt( 1, 3 ) );
	}

    /**
     * フェーズ設定。
     * @param phase フェーズ
     */
	public void setPhase( int phase ) {
		super.setPhase( phase );
		if( phase == 0 ) {
			moveFreq_ = random_.nextInt( 600, 1200 );
		} else if( phase == 1 || phase == 2 ) {
		    // Boss phase 1 maps to mole phase 6 (fixed-angle volley) and phase 2 to mole phase 7
		    // (aimed shot). Clearing isReady_ makes every mole report again.
		    MoguraBros.nextPhase__ = phase + 5;
		    MoguraBros.isGoNext__ = false;
		    for( int i = 0; i < moguras_.length; i++ ) {
		        moguras_[ i ].isReady_ = false;
		    }
		}
	}
	
	/**
	 * 移動先を決め、移動する
	 */
	protected final void _myMove() {
	    if( isDemo_ ) {
	        // At count 250 of demo phase 1 the intro ends, and the moles leave their demo loop the
	        // next time they surface.
	        if( demoPhase_ == 1 && count_ == 250 ) {
	            demoPhaseEnd();
	            setPhase( 0 );
	            MoguraBros.isDemo__ = false;
	        }
	    } else { // 非デモ時
	        // 移動が終わったら、次の移動先を決める
    		if( phase_ == 0 ) {
    			if( count_ >= moveFreq_ ) {
    				setPhase();
    			}
    		} else if( phase_ == 1 || phase_ == 2 ) {
    		    // モグラたちが準備完了ならば、次へ移行
                boolean ready = true;
                // 生き残っている皆が準備できたか否か
                int deadCount = 0;
                for( int i = 0; i < moguras_.length; i++ ) {
                    // A mole with energy 0 counts as dead and is skipped, so dead moles never
                    // block the attack.
                    if( moguras_[ i ].getEnergy() == 0 ) {
                        deadCount++;
                    } else {
                        if( ! moguras_[ i ].isReady_ ) {
                            ready = false;
                        }
                    }
                }
                if( ready ) {
                    MoguraBros.isGoNext__ = true;
                    // Each living mole decrements changePhaseCount__ as it resurfaces into
                    // nextPhase__, and the last one clears nextPhase__.
                    MoguraBros.changePhaseCount__ = MOGURA_MAX - deadCount;
                    setPhase( 3 );
                }
    		} else if( phase_ == 3 ) {
    		    // The boss returns to phase 0 only after every living mole has attacked and at
    		    // least 300 counts have passed.
    		    if( MoguraBros.changePhaseCount__ == 0 && count_ >= 300 ) {
    		        setPhase( 0 );
    		    }
    		}
	    }
	}
	
	/**
	 * 指定した座標が、穴の中のモグラ達の中で、指定したモグラ以外と重ならないか判定する
	 * @param x 指定したｘ座標
	 * @param y 指定したｙ座標
	 * @param number モグラの番号
	 * @return 重ならないならtrue
	 */
	boolean isGoodPosition( int x, int y, int number ) {
	    for( int i = 0; i < MOGURA_MAX; i++ ) {
	        if( i == number ) {
	            continue;
	        }
	        // 穴の中のモグラ達の中で重なるやつがいたら無理
	        if( Math.abs( x - moguras_[ i ].getX() ) < moguras_[ i ].getSizeW()
			    && Math.abs( y - moguras_[ i ].getY() ) < moguras_[ i ].getSizeH() ) {
		        return false;
		    }
	    }
	    return true;
	}
	/**
	 * モグラたちから、エネルギーを減らされる
	 * @param minus 減らす量
	 */
	void _minusEnergy( int minus ) {
	    // The boss loses exactly what a mole lost, as reported by MoguraBros._damaged.
	    energy_ -= minus;
	}
	/**
	 * 描画はしない
	 * @param g グラフィックス
	 */
	protected void _burst( Graphics g ) {
	}	
}
