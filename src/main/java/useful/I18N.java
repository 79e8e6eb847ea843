/*
 * Reads one locale's properties file through a class loader and returns the values for the given
 * keys, in the same order. Any lang other than "ja", including null, selects en_US. A missing key
 * yields "" at its index, and any failure while opening or reading yields "" everywhere.
 */
package useful;

import java.io.InputStream;
import java.util.Arrays;
import java.util.PropertyResourceBundle;

/**
 * Properties(*.properties)を読み込み、各画面のメッセージを取得します。<br>
 * 新規追加時はエラーが起きないように下の引数の名前のものが*.propertiesのファイル以下にあるようにします。<br>
 * 見つからない項目は "" として返されます。<br>
 *
 */
public final class I18N
{

  private I18N()
  {
  }


  /**
   * ***.propertiesの項目名を指定すると、名前と対応している文字列を指定言語で取得することができます。<br>
   *	@param lang language(ja, en)<br>
   *   bundleName basename(***.properties)<br>
   *   names Names<br>
   *   ldr リソースを読み込むClassLoader<br>
   */
  static public final String[] getMessages(String lang, String bundleName, String[] names, ClassLoader ldr)
  {
    // names and bundleName are used outside the try, so they must be non-null; a null ldr fails
    // inside it and gives all "".
    String[] messages = new String[names.length];
    String language = null;
    String country = null;

    if (lang != null)
    {
      if (lang.equals("ja"))
      {
        language = "ja";
        country = "JP";
      }
      else
      {
        language = "en";
        country = "US";
      }
    }
    else
    {
      language = "en";
      country = "US";
    }

    // Example: "msg.main" with "ja" looks up "msg/main_ja_JP.properties"; no other locale or base
    // file is tried.
    final String base_name = bundleName.replaceAll("\\.", "/");
    String resourceName = base_name + "_" + language + "_" + country + ".properties";

    InputStream is = null;
    try
    {
      is = ldr.getResourceAsStream(resourceName);
      // A missing file yields a null stream, which this constructor rejects. The array is then
      // returned with every entry "".
      final PropertyResourceBundle resource = new PropertyResourceBundle(is);

      for (int i = names.length - 1; i >= 0; --i)
      {
        try
        {
          // An absent or null key throws here and only that entry becomes "".
          messages[i] = resource.getString(names[i]);
        }
        catch (Exception e)
        {
          messages[i] = "";
        }
      }
      // A failing close also lands in the catch, which then overwrites every entry with "".
      is.close();
    }
    catch (Exception e0)
    {
      Arrays.fill(messages, "");
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception e1)
        {
        }
      }
    }
    return messages;
  }

}
