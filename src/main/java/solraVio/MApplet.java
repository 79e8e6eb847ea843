/*
 * Applet base class that plays sound effects and background music looked up by name, loads images
 * and cuts them into tiles, and reads applet parameters with fallbacks. Sounds and BGM tracks are
 * kept in parallel arrays of file names, names and clips, which setSoundNames and setBGMNames
 * create; the play, stop and load methods index these arrays, so those setters must run first. A
 * clip left null is loaded on its first play. In frame mode, BGM is not played as a clip: a
 * document named after the track is shown in a named frame instead. The playSound_ and playBGM_
 * flags decide whether anything is heard, and toggling BGM replays or stops the remembered track.
 */
package solraVio;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MApplet extends Applet {
    /**
     * Track name passed to _setBGMFrame by stopBGM in frame mode, so the frame shows base + "non"
     * + ".html".
     */
    private static final String NO_BGM_NAME      = "non";
    /**
     * Minimum gap in milliseconds between two starts of the same sound; a request inside the gap
     * is dropped.
     */
    private static final int    NO_PLAY_MSEC     = 200;

    /**
     * Clips by index, matching the file and name arrays; a null entry is loaded on demand by the
     * play methods.
     */
    private AudioClip[] sound_;
    private AudioClip[] bgm_;
    private String[]    soundFiles_;
    private String[]    soundNames_;
    private String[]    bgmFiles_;
    private String[]    bgmNames_;
    /**
     * Start time in milliseconds of each sound's last play; all entries are 0 after setSoundNames.
     */
    private long[]      soundTime_;

    /**
     * Index into bgm_ of the track last chosen by playBGM, or -1 for none; stopBGM keeps it so
     * replayBGM can resume that track.
     */
    private int nowBGM_ = -1;
    private boolean nowBGMLooping_;

    /**
     * Both flags start false, so nothing is heard until setPlaySound(true) or setPlayBGM(true) is
     * called.
     */
    private boolean playSound_;
    private boolean playBGM_;

    // for web & applet
    private boolean isBGMOnFrame_;
    private String  bgmFrameBase_;
    private String  bgmFrameName_;

    public final void setPlayBGMOnFrame(boolean value) {
        isBGMOnFrame_ = value;
    }
    public final boolean getPlayBGMOnFrame() {
        return isBGMOnFrame_;
    }

    public final void setBGMFrameInfo(String base, String name) {
        bgmFrameBase_ = base;
        bgmFrameName_ = name;
    }

    //------------------------------------------------------//
    // Applet Audio Setting
    //------------------------------------------------------//
    // サウンドファイルを読み込む
    public final void loadSounds(String[] fileNames, boolean autoPrePlay) {
        // Replaces the whole clip array; playSound still matches names from setSoundNames by the
        // same index.
        sound_ = _loadAudioFile(fileNames, autoPrePlay);
    }

    // BGMファイルを読み込む
    public final void loadBGMs(String[] fileNames, boolean autoPrePlay) {
        bgm_ = _loadAudioFile(fileNames, autoPrePlay);
    }

    // オーディオファイルを読み込む(配列版)
    // sample: sound_ = _loadAudioFile(fileNames, autoPrePlay);
    protected final AudioClip[] _loadAudioFile(String[] clips, boolean autoPrePlay) {
        // One clip per file at the same index; an entry whose load fails stays null.
        AudioClip[] tmp = new AudioClip[clips.length];
        for(int i=0; i<clips.length; i++) {
            tmp[i] = _loadAudioFile(clips[i], autoPrePlay);
        }
        return tmp;
    }

    // オーディオファイルを読み込む
    // sample: sound_[i] = _loadAudioFile(soundFiles_[i], autoPrePlay);
    //         bgm_[i] = _loadAudioFile(bgmFiles_[i], autoPrePlay);
    protected final AudioClip _loadAudioFile(String clip, boolean autoPrePlay) {
        AudioClip tmp = null;
        try {
            // The file is resolved through the class loader, so the path is relative to the
            // class-path root; any exception here is logged and null is returned.
            tmp = this.newAudioClip(getClass().getClassLoader().getResource(clip));

            // Starts and stops the clip at once, so it is opened during loading rather than at its
            // first real play.
            if(autoPrePlay) {
                tmp.play();
                tmp.stop();
            }
        }
        catch(Exception e) {
            System.err.println(getClass());
            System.err.println(getClass().getResource("../"+clip));
            System.err.println	("Error in MApplet._loadAudioFile(): \"" +  clip + "\" " +e.getMessage());
        }
        return tmp;
    }

    // 音ファイルを読み込む
    public final void loadBGM(String bgmName) {
        // Only the first entry with a matching name is reloaded; an unknown name changes nothing.
        for(int i=0; i<bgm_.length; i++) {
            if( bgmName.equals(bgmNames_[i]) ) {
                bgm_[i] = _loadAudioFile( bgmFiles_[i], false);
                break;
            }
        }
    }
    public final void loadSound(String soundName) {
        for(int i=0; i<sound_.length; i++) {
            if( soundName.equals(soundNames_[i]) ) {
                sound_[i] = _loadAudioFile( soundFiles_[i], false);
                break;
            }
        }
    }

    // サウンドを再生する(ループなし)
    public final void playSound(String soundName) {
        playSound(soundName, false);
    }

    // サウンドを再生する
    public final void playSound(String soundName, boolean isLoop) {
        // With sound off, the call returns before any lookup, timestamp update or lazy load.
        if( !playSound_ )
            return;

        for(int i=0; i<sound_.length; i++) {
            if( soundName.equals(soundNames_[i]) ) {
                // 指定msec以内に同じ音声を再生しようとしたときは再生しない
                long now = System.currentTimeMillis();
                // The timestamp is stored before the clip is loaded, so a failed load still blocks
                // the next 200 ms; e.g. last play at 1000 and now 1150 gives 150 < 200, skipped
                // without updating; at 1250 it plays and stores 1250.
                if( (Math.abs(now - soundTime_[i])) < NO_PLAY_MSEC )
                    return;
                else
                    soundTime_[i] = now;

                // サウンドが読み込まれていないときには読み込んで再生できるようにする
                if( sound_[i] == null ) {
                    sound_[i] = _loadAudioFile( soundFiles_[i], false);
                    if( sound_[i] == null ) {
                        System.err.println	("Error in MApplet.playSound: \"" +  soundFiles_[i] +
                                "\" is null.");
                        return;
                    }
                }

                if( isLoop )
                    sound_[i].loop();
                else
                    sound_[i].play();

                break;
            }
        }
    }

    // サウンドを止める
    public final void stopSound(String soundName) {
        // stopSound can be called before any sound setup; it then does nothing.
        if( sound_ == null )
            return;
        for(int i=0; i<sound_.length; i++) {
            if( soundName.equals(soundNames_[i]) && sound_[i] != null ) {
                sound_[i].stop();
                break;
            }
        }
    }

    // 全サウンドを止める
    public final void stopSound() {
        if( sound_ == null )
            return;
        for(int i=0; i<sound_.length; i++) {
            if( sound_[i] != null ) {
                sound_[i].stop();
            }
        }
    }

    /**
     * The current track is stopped even if the name is unknown, in which case nowBGM_ keeps
     * pointing at the stopped track.
     */
    public final void playBGM(String name, boolean isLoop) {
        if(nowBGM_ >= 0 && bgm_[nowBGM_] != null)
            bgm_[nowBGM_].stop();

        for(int i=0; i<bgm_.length; i++) {
            if( !name.equals(bgmNames_[i]) )
                continue;

            // In frame mode no clip is loaded, because the frame document plays the music.
            if(!isBGMOnFrame_) {
                // サウンドが読み込まれていないときには読み込んで再生できるようにする
                if( bgm_[i] == null ) {
                    bgm_[i] = _loadAudioFile( bgmFiles_[i], false);
                    if( bgm_[i] == null ) {
                        System.err.println	("Error in MApplet.playBGM: \"" +  bgmFiles_[i] +
                                "\" is null.");
                        return;
                    }
                }
            }

            // BGM再生
            nowBGM_ = i;
            // The choice and loop mode are recorded even with BGM off, so a later setPlayBGM(true)
            // replays this track.
            nowBGMLooping_ = isLoop;
            if(playBGM_) {
                if(isBGMOnFrame_)
                    _setBGMFrame(name);
                else if(isLoop)
                    bgm_[i].loop();
                else
                    bgm_[i].play();
            }

            break;
        }

        return;
    }

    /**
     * Builds the document URL as base + track name + ".html", so the base must be an absolute URL
     * ending in the path separator; a malformed URL is caught and printed.
     */
    private final void _setBGMFrame(String bgm) {
        try {
            this.getAppletContext().showDocument(
                    new URL(bgmFrameBase_+bgm+".html"), bgmFrameName_ );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the loop mode stored by playBGM, so a track started with looping loops again.
     */
    public final void replayBGM() {
        if(nowBGM_ >= 0 ) {
            if(isBGMOnFrame_)
                _setBGMFrame(bgmNames_[nowBGM_]);
            else {
                // A missing clip is loaded by name; if it still cannot be loaded, nothing plays.
                if(bgm_[nowBGM_] == null)
                    loadBGM(bgmNames_[nowBGM_]);
                if(bgm_[nowBGM_] == null)
                    return;
                if(nowBGMLooping_)
                    bgm_[nowBGM_].loop();
                else
                    bgm_[nowBGM_].play();
            }
        }
    }

    public final void stopBGM() {
        if(bgm_ == null)
            return;

        // In frame mode stopping means showing the "non" document in the frame.
        if( nowBGM_ >= 0 ) {
            if(isBGMOnFrame_)
                _setBGMFrame(NO_BGM_NAME);
            else if(bgm_[nowBGM_] != null)
                bgm_[nowBGM_].stop();
        }
    }

    /**
     * With -1, replayBGM and stopBGM do nothing until playBGM picks a track again.
     */
    public final void resetBGM() {
        nowBGM_ = -1;
    }

    public final void stopAllSounds() {
        stopSound();
        stopBGM();
    }

    public final void setPlaySound(boolean value) {
        this.playSound_ = value;
        // Turning sound off stops every loaded sound at once; turning it on starts nothing.
        if(!playSound_)
            stopSound();
    }
    public final boolean getPlaySound() {
        return playSound_;
    }
    public final void setPlayBGM(boolean value) {
        this.playBGM_ = value;
        // Turning BGM on resumes the remembered track, turning it off stops it.
        if(playBGM_) {
            replayBGM();
        }
        else {
            stopBGM();
        }
    }
    public final boolean getPlayBGM() {
        return playBGM_;
    }

    /**
     * The name array must hold at least as many entries as the file array, because lookups index
     * both by the same position.
     */
    public final void setSoundNames(String[] file, String[] name) {
        soundFiles_ = file;
        soundNames_ = name;
        // Fresh arrays drop any clips already loaded, and each new clip is loaded lazily on first
        // play.
        sound_ = new AudioClip[soundFiles_.length] ;
        soundTime_ = new long[soundFiles_.length];
    }
    public final void setBGMNames(String[] file, String[] name) {
        bgmFiles_ = file;
        bgmNames_ = name;
        bgm_ = new AudioClip[bgmFiles_.length] ;
    }

    //------------------------------------------------------//
    // Applet Image Setting
    //------------------------------------------------------//
    // 指定した名前のイメージをロードする (画像全体)
    public final Image loadImage(String fileName) {
        Image image;
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(fileName);
        // Lookup order is class-path resource, then the applet code base, then a local file. The
        // code-base image returns once it has loaded. If the local file also fails, the process
        // exits.
        if(is == null) { //アプレット
            try {
                image = this.getImage(this.getCodeBase(), fileName);
                waitImageLoading(image);
                return image;
            }
            catch (Exception e) {}

			// Local-file fallback for running outside a browser; failure ends the process.
			try {
				is = new File(fileName).toURL().openStream();
			}
			catch (Exception e) {
				System.err.println("Error in MApplet.loadImage(): \"" + fileName + "\" " + e.getMessage() );
				System.exit(1);
			}
		}
        // The whole stream is copied into memory so Toolkit can decode the image from a byte
        // array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The buffer is sized from available(), at least 1024 bytes, and reused for each chunk
            // until end of stream.
            byte[] buf = new byte[Math.max(is.available(), 1024)];
            int size = 0;
            while( (size = is.read( buf)) != -1 ) {
                bos.write(buf, 0, size);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }

        try {
            is.close();
            bos.close();
        }
        catch (IOException e) {
        }
        // Decoding happens asynchronously, so the wait below is needed before width and height are
        // reliable.
        image = Toolkit.getDefaultToolkit().createImage(bos.toByteArray() );

        try {
            waitImageLoading(image);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    // 指定した名前のイメージをロードする (一部)
    public final Image loadImage(String fileName, int sx, int sy, int w, int h) {
        // Skips the crop when the request covers the whole image, e.g. sx=0, sy=0, w and h equal
        // to the image size.
        Image img = loadImage(fileName);
        if(sx==0 && sy==0 && img.getWidth(null)==w && img.getHeight(null)==h)
            return img;

        Image tmp = cropImage(img, sx, sy, w, h);
        // The full image is released once the cropped copy exists, since only the crop is
        // returned.
        img.flush();
        return tmp;
    }

    public final Image cropImage(Image src, int sx, int sy, int w, int h){
        // The crop is a new image produced through a filter on the source; it is waited for so it
        // is ready on return.
        Image dest = Toolkit.getDefaultToolkit().createImage( new FilteredImageSource(src.getSource(),
                new CropImageFilter(sx, sy, w, h) ) );
        try { waitImageLoading(dest); }
        catch (Exception e) { e.printStackTrace(); }
        return dest;
    }

    // 指定した名前のイメージをロードし、指定した大きさで細かく区切る
    public final Image[][] loadImages(String fileName, int sx, int sy,
                                      int w, int h, int num_x, int num_y, Image[][] img) {
        Image tmp = loadImage(fileName);
        // -1 means the tile count is derived from the image size, e.g. width 100 with w=32 gives 3
        // columns and the last 4 pixels are ignored.
        if(num_x == -1)
            num_x = tmp.getWidth(this) / w;
        if(num_y == -1)
            num_y = tmp.getHeight(this) / h;
        // A caller-supplied array is filled in place; the loops stop at both the tile counts and
        // the array bounds, so a smaller array receives only the tiles that fit.
        if(img == null)
            img = new Image[num_y][num_x];

        for(int i=0; i<num_y && i<img.length; i++) {
            for(int j=0; j<num_x && j<img[i].length; j++) {
                // Tile (i,j) starts at (sx + j*w, sy + i*h), e.g. sx=0, w=32, j=2 gives 64.
                img[i][j] = Toolkit.getDefaultToolkit().createImage( new FilteredImageSource(tmp.getSource(),
                        new CropImageFilter(sx + j*w, sy + i*h, w, h) ) );
            }
        }

        try { waitImageLoading(img); }
        catch (Exception e) { e.printStackTrace(); }
        // The sheet is flushed only after all tiles have been waited for, because the tiles are
        // produced from its source.
        tmp.flush();
        return img;
    }

    /**
     * Tile counts are derived from the image size.
     */
    public final Image[][] loadImages(String fileName, int sx, int sy, int w, int h, Image[][] img) {
        return loadImages(fileName, sx, sy, w, h, -1, -1, img);
    }

    /**
     * Derives the tile counts and allocates a new array.
     */
    public final Image[][] loadImages(String fileName, int sx, int sy, int w, int h) {
        return loadImages(fileName, sx, sy, w, h, -1, -1, null);
    }

    // イメージの読み込みを待つ
    public final void waitImageLoading(Image img) throws InterruptedException {
        // All images share tracker ID 0, and waitForAll blocks until each has finished loading or
        // failed; an interrupt propagates to the caller.
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(img, 0);
        mt.waitForAll();
    }

    public final void waitImageLoading(Image[] img) throws InterruptedException {
        MediaTracker mt = new MediaTracker(this);
        for(int i=0; i<img.length; i++) {
            mt.addImage(img[i], 0);
        }
        mt.waitForAll();
    }

    public final void waitImageLoading(Image[][] img) throws InterruptedException {
        MediaTracker mt = new MediaTracker(this);
        for(int i=0; i<img.length; i++) {
            for(int j=0; j<img[i].length; j++) {
                mt.addImage(img[i][j], 0);
            }
        }
        mt.waitForAll();
    }

    //------------------------------------------------------//
    // Applet Parameter
    //------------------------------------------------------//
    public final boolean getParamBool(String key, boolean defaultRet) {
        // Boolean.valueOf yields true only for "true" in any case and false for any other text, so
        // a present but misspelled value becomes false rather than the default.
        boolean ret = defaultRet;

        String tmp = getParameter(key);
        if(tmp == null)
            return ret;

        try { ret = Boolean.valueOf(tmp).booleanValue(); }
        catch(Exception e) { e.printStackTrace(); }
        return ret;
    }

    public final int getParamInt(String key, int defaultRet) {
        int ret = defaultRet;

        String tmp = getParameter(key);
        if(tmp == null)
            return ret;

        // An unparsable value such as "abc" prints a stack trace and keeps the default.
        try { ret = Integer.parseInt(tmp); }
        catch(Exception e) { e.printStackTrace(); }
        return ret;
    }

    public final double getParamDouble(String key, double defaultRet) {
        double ret = defaultRet;

        String tmp = getParameter(key);
        if(tmp == null)
            return ret;

        // Likewise, a value Double cannot parse falls back to the default after printing the
        // error.
        try { ret = Double.valueOf(tmp).doubleValue(); }
        catch(Exception e) { e.printStackTrace(); }
        return ret;
    }

    public final String getParamString(String key, String defaultRet) {
        // Only an absent parameter gets the default; an empty string is returned as it is.
        String ret = getParameter(key);
        if(ret == null)
            ret = defaultRet;
        return ret;
    }
}
