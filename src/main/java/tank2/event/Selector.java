/*
 * Tracks which of selectMax_ slots is chosen and draws a pulsing marker there. Slot n sits at
 * baseX_ + n*selectXDistance_, baseY_ + n*selectYDistance_. selectNext and selectPrevious wrap
 * around and skip slots marked unselectable. paint draws the marker at the current slot, with a
 * brightness driven by a frame count.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Graphics;

public final class Selector {
	private int 	 selectedPosition_;
	private int      selectMax_;
	private int      baseX_;
	private int      baseY_;
	private int      selectXDistance_;
	private int      selectYDistance_;
	private boolean[] canSelect_; // 選択不可に対応
	
	
	// y方向にのみ移動可能な場合
	public Selector(int selectMax, int baseX, int baseY, int selectYDistance) {
		selectMax_       = selectMax;
		baseX_           = baseX;
		baseY_           = baseY;
		selectYDistance_ = selectYDistance;
		
		canSelect_       = new boolean[selectMax];
		for (int i=0; i<selectMax; ++i) canSelect_[i] = true;
	}
	
	// x,y方向に移動可能な場合
	public Selector(int selectMax, int baseX, int baseY, int selectXDistance, int selectYDistance) {
		selectMax_       = selectMax;
		baseX_           = baseX;
		baseY_           = baseY;
		selectXDistance_ = selectXDistance;
		selectYDistance_ = selectYDistance;
		
		canSelect_       = new boolean[selectMax];
		for (int i=0; i<selectMax; ++i) canSelect_[i] = true;
	}
	
	public void setBaseX(int baseX) {
		baseX_ = baseX;
	}
	
	public void setBaseY(int baseY) {
		baseY_ = baseY;
	}
	
	public void setSelectYDistance(int selectYDistance) {
		selectYDistance_ = selectYDistance;
	}
	
	/**
	 * The value is stored as given; selectNext, selectPrevious and paint expect a position from 0
	 * to selectMax_-1.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition_ = pos;
	}
	
	public int getSelectedPosition() {
		return selectedPosition_;
	}
	
	public void selectNext() {
		// 選択不可の位置は飛ばす
		for (int i=0; i<selectMax_; ++i) {
			++selectedPosition_;
			if (selectedPosition_ == selectMax_) selectedPosition_ = 0;
			if (canSelect_[selectedPosition_]) break;
		}
	}
	
	public void selectPrevious() {
		// 選択不可の位置は飛ばす
		for (int i=0; i<selectMax_; ++i) {
			--selectedPosition_;
			if (selectedPosition_ == -1) selectedPosition_ = selectMax_ - 1;
			if (canSelect_[selectedPosition_]) break;
		}
	}
	
	// 選択可能不可能設定
	public void setSelectable(int idx, boolean canSelect) {
		if (0 <= idx && idx < selectMax_) {
			canSelect_[idx] = canSelect;
		}
	}
	
	public boolean getSelectable(int idx) {
		if (0 <= idx && idx < selectMax_)
			return canSelect_[idx];
		return false;
	}
	
	public void paint(Graphics g, int count) {
		// Two triangles sharing the base from x 10 to 22 on y 0: lt has its apex at (0,-8), rt at
		// (0,8). Row 0 holds the x values and row 1 the y values, and both are shifted to the
		// current slot below.
		final int[][] lt = {{0, 22, 10}, {-8, 0, 0}};
		final int[][] rt = {{0, 10, 22}, {8, 0, 0}};
		
		// Triangle wave over 70 steps of count: 50 gives 100, folded to 40. col1 then spans 170 to
		// 240.
		int wave = (count * 2) % 140;
		if (wave >= 70) wave = 140 - wave;
		
		// 描画用の色輝度を決める
		int col1 = wave;
		// With wave at 40, col2 is 26+170 = 196 with a blue part of 96, and col1 is 210 with a
		// blue part of 110.
		int col2 = wave * 2/3;
		col1 += 170;
		col2 += 170;
		
		for (int i=0; i<3; ++i) {
			lt[0][i] += baseX_ + selectXDistance_*selectedPosition_;
			lt[1][i] += baseY_ + selectYDistance_*selectedPosition_;
			rt[0][i] += baseX_ + selectXDistance_*selectedPosition_; 
			rt[1][i] += baseY_ + selectYDistance_*selectedPosition_;
		}
		
		g.setColor(new Color(col1, col1, col1 - 100));
		g.fillPolygon(lt[0], lt[1], 3);

		g.setColor(new Color(col2, col2, col2 - 100));
		g.fillPolygon(rt[0], rt[1], 3);
	}
	
	public void flushImages() {}
}
