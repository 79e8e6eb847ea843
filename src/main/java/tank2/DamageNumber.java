/*
 * Floating damage display. The value is split into digit images, and each digit hops up and falls
 * back along a parabola, with higher digits starting first and a four-frame stagger between them.
 * All digits then stay for a short second phase before isFinished turns true. loadImages must run
 * before any instance is built, because the constructor indexes the static image arrays. Callers
 * then call move once per frame, paint while setDraw has enabled drawing, and drop the object once
 * it is finished.
 */
package tank2;

import java.awt.Graphics;
import java.awt.Image;

/**
 * ダメージを数値で表す。
 */
public final class DamageNumber implements GameVariables {

    /**
     * 数値画像
     */
    private static Image[] images__;
    /**
     * 小さい数値画像
     */
    private static Image[] smallImages__;
    
    private final int x_;
    /**
     * Current y of each digit, indexed like images_.
     */
    private final int[] y_;
    private final int startY_;
    private final int keta_;
    /**
     * images_[k] holds the digit for 10^k, so index 0 is the ones digit.
     */
    private final Image[] images_;
    private boolean isFinished_;
    private boolean secondPhase_;
    private int count_;
    
    /**
     * 数字を描画するか
     */
    private static boolean isDraw__;
    
    /**
     * コンストラクタ
     * @param x X座標
     * @param y Y座標
     * @param damage ダメージ数値
     */
    public DamageNumber(int x, int y, int damage) {
        x_ = x;
        startY_ = y;
        keta_ = _getKeta(damage);
        images_ = new Image[keta_];
        y_ = new int[keta_];
        
        // One- and two-digit values use the 20-pixel scaled images; longer values use the full
        // 38-pixel ones.
        Image[] images = keta_ < 3 ? smallImages__ : images__;
        
        // E.g. 345 stores 5, 4 and 3 in images_[0], [1] and [2]. damage must be non-negative,
        // because damage % 10 indexes the array.
        for (int i = keta_ - 1; i >= 0; i--) {
            images_[keta_ - i - 1] = images[damage % 10];
            damage /= 10;
            y_[i] = y;
        }
    }
    
    /**
     * Counts decimal digits: 0 gives 1 and 345 gives 3.
     */
    private int _getKeta(int number) {
        int keta = 1;
        do {
            number /= 10;
            if (number != 0) {
                keta++;
            }
        } while (number != 0);
        return keta;
    }
    
    /**
     * イメージのロード
     * @param tank2 Tank2
     */
    public static void loadImages(Tank2 tank2) {
        // Loads only on the first call; later calls return at once.
        if (images__ != null) {return;}
        
        images__ = tank2.loadImages("tank2/resource/image/number.png", 0, 0, 38,
                38)[0];
        
        smallImages__ = new Image[images__.length];
        for (int i = images__.length - 1; i >= 0; i--) {
            smallImages__[i] = images__[i].getScaledInstance(20, 20,
                    Image.SCALE_SMOOTH);
        }
        
        try {
            // Waits for the scaled copies, since getScaledInstance may produce them lazily.
            tank2.waitImageLoading(smallImages__);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 移動処理をする。
     */
    public void move() {
        if (secondPhase_) {
            count_++;
            // The second phase lasts 9 move calls before finishing.
            if (count_ > 8) {
                isFinished_ = true;
            }
            return;
        }
        
        boolean oneMore = true;
        // i counts from the highest digit, which starts at count_ 0, and each lower digit starts 4
        // frames later; its y lives in y_[length-1-i].
        for (int i = images_.length - 1; i >= 0; i--) {
            // The height peaks at 39.2 px 14 frames after the digit's start and returns to zero 14
            // frames later, e.g. startY 100 at the peak gives y 60.
            double diffH = -0.2 * (count_ - i * 4 - 14.0) *
                    (count_ - i * 4 - 14) + 39.2;
            // Digits not yet started, or already landed, keep their last y.
            if (diffH < 0.0) {continue;}
            
            y_[images_.length - 1 - i] = (int)(startY_ - diffH);
            if (diffH >= 0.0) {
                oneMore = false;
            }
        }
        
        // Phase one ends only on a frame where every digit's height is negative.
        if (oneMore) {
            secondPhase_ = true;
            count_ = 0;
        }
        else {
            count_++;
        }
    }
    
    /**
     * 終了したかを返す。
     * @return 終了したか
     */
    public boolean isFinished() {return isFinished_;}
    
    /**
     * 描画する。
     * @param g Graphics
     */
    public void paint(Graphics g) {
        if (!isDraw__) {return;}
        
        final int ketaWidth;
        final int dy;
        
        // Small digits are packed 18 px apart and lifted 10 px; large ones 30 px apart and lifted
        // 19 px.
        if (keta_ < 3) {
            ketaWidth = 18;
            dy = 10;
        }
        else {
            ketaWidth = 30;
            dy = 19;
        }
        
        // Centres the row, e.g. three large digits give startX 15, placing them at x_+15, x_-15
        // and x_-45, with the ones digit rightmost.
        final int startX = ketaWidth * keta_ / 2 - ketaWidth;
        
        for (int i = images_.length - 1; i >= 0; i--) {
            // In phase one, each digit stays hidden until its start frame.
            if (!secondPhase_ &&
                    count_ - (images_.length - 1 - i) * 4 < 0) {continue;}
            
            g.drawImage(images_[i], x_ + startX - i * ketaWidth, y_[i] - dy, null);
        }
    }
    
    /**
     * リソース解放
     */
    public void releaseResources() {}
    
    /**
     * 描画するか
     * @param isDraw 描画するか
     */
    public static void setDraw(boolean isDraw) {
        // isDraw__ starts false, so nothing is drawn until this is called with true.
        isDraw__ = isDraw;
    }
}
