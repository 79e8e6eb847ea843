package useful;

/**
 * 文字列操作の各種関数を定義。
 *
 */
public abstract class StringFuncs {

  /**
   * 数値longの文字列を、長さlengthになるように指定した文字filledCharで埋める。<br>
   * 例：</br>
   * <li>数値long：123、長さ：5、文字filledChar： 'x'⇒ "xx123"</li> <li>
   * 数値long：123、長さ：3、文字filledChar： 'x'⇒ "123"</li> <li>
   * 数値long：1234、長さ：3、文字filledChar： 'x'⇒ "1234"</li>
   * 
   * @param num
   *          数値
   * @param length
   *          最終文字列長
   * @param filledChar
   *          文字列を埋める文字
   * @return 指定した文字列長になるよう指定文字で埋めた文字列。num文字列が指定した長さよりも長い場合は、そのままnum文字列を返す。
   */
  public static final String getFilledString(long num, int length, char filledChar) {
    // 数値の桁数を取得
    long work = num;
    // A minus sign takes one place of the length.
    int digit = num < 0 ? 1 : 0;
    // Counts digits, but never more than length; e.g. 123 with length 5 gives 3, and 0 counts as
    // one digit. With length 0 or less the loop is skipped and digit stays 0.
    for (int i = 0; i < length; i++) {
      work /= 10;
      digit++;
      if (work == 0) {
        break;
      }
    }

    // 残っている長さを指定文字列で埋める
    StringBuffer tmp = new StringBuffer();
    // Adds length - digit fill characters; a number with length digits or more gets none.
    for (int i = length; i > digit; i--) {
      tmp.append(filledChar);
    }
    tmp.append(num);

    return tmp.toString();
  }

  /**
   * 文字列strを、長さlengthになるように指定した文字filledCharで埋める。<br>
   * 例：</br>
   * <li>文字列str："123"、長さ：5、文字filledChar： 'x'⇒ "xx123"</li> <li>
   * 文字列str："123"、長さ：2、文字filledChar： 'x'⇒ "123"</li> <li>
   * 文字列str："123"、長さ：3、文字filledChar： 'x'⇒ "123"</li>
   * 
   * @param str
   *          文字列
   * @param length
   *          最終文字列長
   * @param filledChar
   *          文字列を埋める文字
   * @return 指定した文字列長になるよう指定文字で埋めた文字列。str文字列が指定した長さよりも長い場合は、そのままstr文字列を返す。
   */
  public static final String getFilledString(String str, int length, char filledChar) {
    // 文字列の長さを取得
    int digit = str.length();

    // 残っている長さを指定文字列で埋める
    StringBuffer tmp = new StringBuffer();
    // No padding when str already has length characters or more; a null str throws at
    // str.length().
    for (int i = length; i > digit; i--) {
      tmp.append(filledChar);
    }
    tmp.append(str);

    return tmp.toString();
  }

}
