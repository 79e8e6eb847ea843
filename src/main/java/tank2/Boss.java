/*
 * Boss enemy base class. Its constructor sets defaults shared by all bosses. It tracks a demo
 * period and a phase, and switching either one resets the shared frame counter count_. The death
 * sequence is stretched so the big explosion plays out before the boss counts as dead. Outside the
 * demo, paintEnergy draws a labelled energy bar in the top-left corner, and getName maps type
 * codes 400 to 410 to a Japanese or English display name.
 */
package tank2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * ボス
 */
public abstract class Boss extends Enemy {

    /**
     * 出口
     */
    public static int outOption = 0;
    /**
     * フェーズ
     */
    protected int phase_;

    /**
     * デモ用フェーズ
     */
    protected int demoPhase_;
    /**
     * デモ状態か
     */
    protected boolean isDemo_;
    
    /**
     * エネルギーバーのフォント
     */
    private final Font
            ENERGY_TITLE_FONT = new Font("Serif", Font.ITALIC, 16);
    private final Font
            ENERGY_FONT = new Font("Serif", Font.ITALIC, 14);

    /**
     * コンストラクタ
     * @param energy energy
     * @param x x
     * @param y y
     * @param type type
     */
    public Boss(int energy, int x, int y, int type) {
        super(energy, x, y, type);

        damageCountMax_ = 120;

        isDemo_ = true;
        isNoOut_ = true;
        isNoGoOut_ = false;

        // 30*8+20 = 260 frames of explosion; isDead waits 30 frames more, so the boss is reported
        // dead only once count_ passes 290.
        deadCount_ = 30 * 8 + 20;
        // outOption is static, so each new boss resets it for every reader, not just for this
        // instance.
        outOption = 0;

        burstSound_ = "big_burst";

        // Types 406 and above get 1.2 in every guardRate_ slot.
        if (type >= 406) {
            double rate = 1.2;
            for (int i = 0; i < guardRate_.length; i++) {
                guardRate_[i] = rate;
            }
        }
    }

    /**
     * デモ状態か
     */
    public final boolean isDemo() {
        return isDemo_;
    }

    /**
     * デモ終わって本番に移行
     */
    public final void demoPhaseEnd() {
        isDemo_ = false;
        // count_ restarts at 0 here, as in setDemoPhase and setPhase, so timing in the new state
        // begins fresh.
        count_ = 0;
    }

    public void setDemoPhase(int phase) {
        demoPhase_ = phase;
        count_ = 0;
    }
    
    public void setPhase(int phase) {
        phase_ = phase;
        count_ = 0;
    }
    
    protected void _burst(Graphics g) {
        // The explosion is drawn only for the first deadCount_ frames; nothing is painted during
        // the extra frames isDead still waits.
        if (count_ < deadCount_) {
            _bigBurst(g);
        }
    }

    protected void _deadAction() {
        // Records where the boss died and stops the background music.
        lastX_ = x_;
        lastY_ = y_;
        tank2__.stopBGM();
    }
    
    public boolean isDead() {
        return super.isDead() && count_ > deadCount_ + 30;
    }
    
    public final void paintEnergy(Graphics g) {
        // No bar is drawn during the demo.
        if (isDemo_) {return;}
        
        int unit = 5;
        // One pixel of bar per 8 energy, e.g. energyMax_ 800 gives a 100-pixel frame and energy_
        // 200 a 25-pixel fill.
        int energyMaxUnit = energyMax_ / 8;
        int energyUnit = energy_ / 8;
        double energyRate = (double)energy_ / energyMax_;
        
        int ix = 5, iy = 5;
        FontMetrics fm = g.getFontMetrics();
        int bossLength = fm.stringWidth("Boss");
        // Box width covers the label, the full bar and margins; the same value is the right edge
        // used to right-align the numeric text below.
        int wh = energyMaxUnit + bossLength + ix + 1;
        g.setColor(Color.BLACK);
        g.fillRect(ix, iy, wh, unit * 4);

        g.setColor(Color.white);
        g.setFont(ENERGY_TITLE_FONT);
        g.drawString("Boss", ix + 1, iy + unit * 4 - 4);
        
        int basecolor = 0;
        // A ratio of 0.25 (200/800) falls in the yellow band; below 0.1 is red, and 0.3 and above
        // is blue.
        if (energyRate < 0.1) {
            basecolor = 0xff0000;
        }
        else if (energyRate < 0.3) {
            basecolor = 0xffff00;
        }
        else {
            basecolor = 0x0000ff;
        }
        // green takes bits 8-15 and blue bits 0-7, and they are passed to Color in that order.
        int red = basecolor >> 16, green = (basecolor >> 8) & 0xff,
                blue = basecolor & 0xff;
        
        // Draws nine two-pixel strips at i = 0, 2, ..., 16, each brightening every channel by i*10
        // and clamped to 255. E.g. a blue base at i = 16 gives (160, 160, 255).
        for (int i = 0; i < unit * 4 - 2; i+=2) {
            int r = red + i * 10, gg = green + i * 10, b = blue + i * 10;
            if (r > 0xff) {r = 0xff;}
            if (gg > 0xff) {gg = 0xff;}
            if (b > 0xff) {b = 0xff;}
            g.setColor(new Color(r, gg, b));
            g.fillRect(ix + bossLength + unit - 1, iy + 1 + i, energyUnit,
                    unit - 3);
        }
        // The text colour follows the same thresholds, with white in place of blue.
        if (energyRate < 0.1) {
            g.setColor(Color.red);
        }
        else if (energyRate < 0.3) {
            g.setColor(Color.yellow);
        }
        else {
            g.setColor(Color.white);
        }
        String str = energy_ + "/" + energyMax_;
        g.setFont(ENERGY_FONT);
        int strLength = g.getFontMetrics().stringWidth(str);
        g.drawString(str, wh - strLength, iy + unit + 10);
    }
    
    public final String getName() {
        boolean isJa = game__.getLanguage().equals("ja");
        
        // Types outside 400 to 410 yield null.
        switch(type_) {
        case 400:
            return isJa ? "ソニック・ツイン" : "Sonic Twin";
        case 401:
            return isJa ? "フレイム・ソウル" : "Flame Soul";
        case 402:
            return isJa ? "フルーティー" : "Fruity";
        case 403:
            return isJa ? "コスモ・ポイ" : "Cosmo-Poi";
        case 404:
            return isJa ? "ソードキャリア" : "Sword Carrier";
        case 405:
            return isJa ? "ドカン・ドッカーン" : "Dokan-Dokkaan";
        case 406:
            return isJa ? "ねぼけっちゅ" : "Nebokecchu";
        case 407:
            return isJa ? "スパイダー" : "Spider";
        case 408:
            return isJa ? "モグラ・デ・サンバ" : "Mogura-de-Samba";
        case 409:
            return isJa ? "マジシャン" : "Magician";
        case 410:
            return isJa ? "キング" : "King";
        }
        return null;
    }
}
