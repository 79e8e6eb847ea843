/*
 * A sun-like mid boss at (304, 304): a ring of 14 orange spikes turns by one degree per frame
 * around a pale yellow disc. While isDemo_ is true it only turns, and it outlines the spikes in
 * white with alphaWhite_; once isDemo_ is false it also calls _shot each frame. When the
 * CosmoPoi's angle is past π, the CosmoPoi star is painted first, so it lies under this boss.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

/**
 * サンポイ戦
 *
 */
public final class SunPoi extends MidBoss {//--------------------------------------------------------------------------

	/** 鳥ンガリの角度 */
	private double tonngariRad_;

	/** コスモポイ */
	private CosmoPoi cosmoPoi_;

	/** 白の縁取りのアルファ */
	int alphaWhite_;

	/** アルファ */
	int alpha_;

	/** デモから呼ばれたときにtrue */
	boolean isDemo_;

	//==========================================================================================
	/**
	 * コンストラクタ
	 * @param type  敵味方の種類
	 * @param cosmoPoi  コスモポイ
	 */
	public SunPoi(int type, CosmoPoi cosmoPoi) {//------------------------------------------------------
		super(110, 304, 304, type);

		sizeH_ = 120;
		sizeW_ = 120;
		maxH_  = 112;
		maxW_  = 112;
		damage_ = 30;

		powerRate_ = 1.3;

		brakeRate_ = 30.0;

		bulletType_ = 37;
		shotType_ = SHOT_THREE_WAY;
		_bulletReady(30, 220);

		cosmoPoi_ = cosmoPoi;

		isDemo_ = true;
	}

	/**
	 * 自己移動処理
	 */
	@Override
	protected final void _myMove() {//----------------------------------------------------------------------
		tonngariRad_ += DEG_TO_RAD;
		if(!isDemo_) _shot();
	}

	/**
	 * 自己描画（エネミーのみでの描画をする）
	 */
	@Override
	protected final void _myPaint(Graphics g) {//--------------------------------------------------------------------------
		if(cosmoPoi_._getRad() > Math.PI) cosmoPoi_._starPaint(g);
		//----- 鳥ンガリ -----
		int n = 14;
		// size is 5/16 of the width, which is 37 for width 120. Each spike then runs from radius
		// 57 out to 97 with a half base of 12.
		int size = (int)(5.0 * sizeW_ / 16.0);
		int[][] tonngari = {
			{sizeW_ / 2 + size, sizeW_ / 2 - 3,  sizeW_ / 2 - 3},
			{0,                 size / 3,        -size / 3}
		};
		int[][] xtg = new int[2][3];
 		_setColor(g, 255, 80, 00, alpha_);
		for(int j = 0; j < n; j++){
			for(int i = 0; i < 3; i++){
				double rad  = tonngariRad_ + Math.PI * 2 * j / n;
				double sin = Math.sin(rad);
				double cos = Math.cos(rad);
				// Rotates each spike point by the spike's angle. The spike is symmetric about its
				// axis, so the minus-cos term only swaps its two base corners.
				xtg[0][i] = x_ + (int)(tonngari[0][i] * cos + tonngari[1][i] * sin);
				xtg[1][i] = y_ + (int)(tonngari[0][i] * sin - tonngari[1][i] * cos);
			}
			g.fillPolygon(xtg[0], xtg[1], 3);
			if(isDemo_){
				g.setColor(new Color(255, 255, 255, alphaWhite_));
				g.drawPolygon(xtg[0], xtg[1], 3);
 				// drawPolygon left the color white, so the orange spike color is set again before
 				// the next spike.
 				_setColor(g, 255, 80, 00, alpha_);
			}
		}
		//----- 本体 -----
		int size2 = sizeW_ / 2;
		// The radius-60 disc is drawn last and covers the inner spike ends at radius 57.
		_setColor(g, 255, 240, 120, alpha_);
		g.fillOval(x_ - size2, y_ - size2, size2 * 2, size2 * 2);
	}

	/**
	 * 死亡時の特殊処理
	 */
	@Override
	protected void _deadAction() {//------------------------------------------------------------------------------------
	}
}//------------------------------------------------------------------------------------------
