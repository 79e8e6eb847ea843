/*
 * Defines a collectible pickup whose type, 500 to 513, selects a sub weapon, an armor or a repair.
 * While alive it does not move and is painted as a pulsing yellow disc with either an icon cut
 * from a sheet or a letter. Once it is dying, _burst runs each frame. A repair type heals the
 * player's ship and ends at once. Other types unlock their upgrade and show a message that grows
 * and rises, holds, then fades as count_ climbs toward deadCount_. _deadMove slides the message
 * sideways by speedX_ so it stays on screen.
 */
package tank2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import useful.GraphicsFuncs;
import useful.I18N;

//アイテムです
public final class Item extends GameCharacter{
	private String effect_;
	private final String str_get_;
	
	public Item(final int x, final int y, final int type){
		super(x, y, type);
		/*
		 * Equipment Table :
		 * 500, 501, 502, 503, 504, 505 はサブ武器
		 * 506, 507, 508, 509, 510, 511 はアーマー
		 * 512, 513 は回復アイテムです
		 */
		energy_ = 1;
		energyMax_ = 1;
		sizeH_ = 32;
		sizeW_ = 32;
		maxH_ = 32;
		maxW_ = 32;
		// The sheet column and row of the icon. Types 500 to
		// 513 map to columns 0 to 5 and rows 0 to 2; for example, 507 gives column 1, row 1.
		final int column = (type - 500) % 6;
		final int row = (type - 500) / 6;//6は画像データに依存
		brake_ = 20;
		deadCount_ = 200;
		// Only equipment types get a sheet icon. Repair types 512 and 513 draw a letter in
		// _myPaint instead, so images_ is left unset for them.
		if(type_ < 512){
			images_ = new Image[1][1];
			// Source offset for type 507 (column 1, row 1): (2 * 45 + 6, 2 * 45 + 6) = (96, 96),
			// taking a 33 by 33 region.
			images_[0][0] = tank2__.loadImage("tank2/resource/image/equip.png",
					(column + 1) * 45 + 6, (row + 1) * 45 + 6, 33, 33);//45と6,33は画像データに依存
		}
		// メッセージの国際化
		String[] messageKeys = { "Item.get" };
		// The localized pickup phrase is loaded once here. _burst later joins it with the upgrade
		// name in a language-dependent order.
		str_get_ = I18N.getMessages(game__.getLanguage(), "tank2.resource.message.tank2_message", messageKeys, this.getClass().getClassLoader())[0];
		burstSound_ = "";
		isThroughHoming_ = true;
	}
	
	protected final void _myMove(){
	}
	
	protected final void _deadMove(){
		// tmpX_ carries the horizontal position through the dying state. It moves by the speedX_
		// that _burst picks so the message is pulled back inside the screen edges.
		tmpX_ = (int)(tmpX_ + speedX_);
		setXY(tmpX_, y_);
	}
	
	protected final void _myPaint(final Graphics g){
		// 透明度を変化させて点滅させる
		g.setColor(new Color(255, 255, 0, 180 + (int)(40 * Math.sin(count_ * 4 * DEG_TO_RAD))));
		if(type_ < 512){
			g.fillOval(x_ - 23, y_ - 23, 46, 46);
			g.drawImage(images_[0][0], x_ - 16, y_ - 16, null);//-16は画像データに依存
		}else{
			g.fillOval(x_ - 16, y_ - 16, 32, 32);
			g.setColor(new Color(0, 0, 200));
			g.setFont(new Font("Serif", Font.BOLD, 24));//24は仕様
			if(type_ == 512){
				g.drawString("e", x_ - 6, y_ + 6);
			}else{
				GraphicsFuncs.drawCenteringMsg(g, "E", x_, y_ - 1);//-1は仕様
			}
		}
	}

	/**
	 * 死んだ時のアクション
	 */
	protected void _deadAction(){
		tank2__.playSound("item");
	}
	
	protected void _burst(final Graphics g){
		// 初回
		if(effect_ == null){
			// The repair amount is 100 for type 512 and 300 for type 513. Setting count_ to
			// deadCount_ skips the message phases, so effect_ is never built.
			if(type_ >= 512 && type_ <= 513){
				// 回復アイテムだった場合
				game__.getMine().repair(type_ == 512 ? 100 : 300);//100,300は仕様
				// エフェクトなくす
				count_ = deadCount_;
				return;
			}
			boolean result = false;
			// Types 500 to 505 map to sub weapons 1 to 6 and types 506 to 511 to armors 1 to 6;
			// for example, 507 gives armor 2. A false result means that upgrade was already held,
			// and the message is skipped.
			if(type_ >= 500 && type_ <= 505){
				// サブ武器
				result = game__.getMine().enableSubWeapon(type_ - 499);
			}else{
				// アーマー
				result = game__.getMine().enableArmor(type_ - 505);
			}
			// 既に強化済み＝何もなし
			if(!result){
				count_ = deadCount_;
				return;
			}
			// 画面の中央に報告用エフェクト
			final String[] effects_jp = { "アロー", "ホーミング", "サイドガン", "ブーメラン", "スパイラル",
					"ゴースト", "スピードチャージ", "へビィウェイト", "ウィング", "パワーサプライ", "ボディガード", "バイタル" };//12は仕様
			final String[] effects_en = { "Arrow", "Homing", "Side Gun", "Boomerang", "Spiral",
					"Ghost", "Speed Charge", "Heavy Weight", "Wing", "Power Supply", "Body Guard", "Vital" };//12は仕様
			final boolean isJapanese = game__.getLanguage().equals("ja");
			String[] effects = isJapanese ? effects_jp : effects_en;
			// I18N
			if ( isJapanese ) {
				// effects is indexed by type_ - 500, so type 507 picks the eighth name. Japanese
				// puts the quoted name before the phrase, and other languages put it after.
				effect_ = "\"" + effects[type_ - 500] + "\"" + str_get_;
			} else {
				effect_ = str_get_ + "\"" + effects[type_ - 500] + "\"";
			}
			// Width is measured at the font size used in the hold phase: 2 * (200 / 4) / 3 = 33.
			final int width = g.getFontMetrics(new Font("Serif", Font.BOLD,
					2 * (deadCount_/ 4)/ 3)).stringWidth(effect_);//4・3は仕様
			// メッセージをはみ出さない
			if(x_ - width / 2 < 30){//30は幕周辺左
				// speedX_ is set so the left edge reaches 30 over deadCount_ / 4 = 50 ticks, with
				// integer division. For example, x_ = 20 and width = 100 give (30 + 50 - 20) / 50
				// = 1 per tick.
				speedX_ = (30 + width / 2 - x_) / (deadCount_ / 4);//30・2は仕様
			}else if(x_ + width / 2 > 578){//578は幕右
				speedX_ = (578 - width / 2 - x_) / (deadCount_ /4);//578・2は仕様
			}
			if(y_ < 80){//80は幕上
				y_ = 80;//80は幕上
			}
		}
		// 上昇してく
		if(count_ < deadCount_ / 4){//4は仕様
			g.setFont(new Font("Serif", Font.BOLD, 2 * count_ / 3));
			GraphicsFuncs.drawCenteringRoundedString(g, effect_, x_, y_ - count_,
					Color.BLUE, Color.YELLOW);	
		// 高さupstop
		}else if(count_ < deadCount_ / 2){//2は仕様
			speedY_ = 0;
			speedX_ = 0;
			g.setFont(new Font("Serif", Font.BOLD, 2 * deadCount_ / 4 / 3));//4・3は仕様
			GraphicsFuncs.drawCenteringRoundedString(g, effect_, x_, y_ - deadCount_/4,
					Color.BLUE, Color.YELLOW);//4は仕様
		// 透明になる
		}else{
			// Fade phase: alpha falls 3 per tick from 255 at count 100 and reaches 0 after 85
			// ticks, then is held at 0.
			int alpha = 255 - (count_ - deadCount_ / 2) * 3;//2・3は仕様
			if(alpha < 0){
				alpha = 0;
			}
			g.setFont(new Font("Serif", Font.BOLD, 2 * deadCount_ / 4 / 3));//4・3は仕様
			GraphicsFuncs.drawCenteringRoundedString(g, effect_, x_, y_ - deadCount_/4,
					new Color(0, 0, 255, alpha), new Color(255, 255, 0, alpha));//4は仕様
		}
	}
	
	protected void _damaged(final int damage, final GameCharacter character){
		// タイプ0～19のキャラからのダメージは受けない
		if(0 <= character.getType() && character.getType() < 20){
			return;
		}
		super._damaged(damage, character);
	}
	
	/**
	 * Items show no floating damage numbers.
	 */
	public void addDamageNumber(final int x, final int y, final int damage){
		return;
	}
}
