/*
 * Static helpers for strings, charsets and hex. Three methods reinterpret a string's bytes across
 * the platform file.encoding, ISO8859_1 and GBK. getCount, getArray and getValueFromString split
 * on a literal separator and keep empty pieces, and stringReplace swaps a literal substring. The
 * remaining converters move between text, bytes and uppercase hex, and getDate changes the
 * JVM-wide default time zone as a side effect.
 */
package isc.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 字符串操作公用方法
 */

public class CommonMethod {

    /**
     * Indexed by a 4-bit value to give its uppercase hex digit.
     */
    private final static char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 把unicode码(ISO8859_1)转成中文
     * @return 中文的返回字符串
     */
    public static String unicodeToChinese(String s) {
		try {
			if (s == null || s.equals("")) return "";
			// ISO8859_1 maps each char up to 0xFF to exactly one byte, so the original bytes are
			// recovered and then decoded with the platform encoding. This undoes chineseToUnicode.
			return new String(s.getBytes("ISO8859_1"), System.getProperty("file.encoding")); //转成中文
		} catch (UnsupportedEncodingException e) {
			return s;
		}

 	}
	 /*
     * 把中文转成ISO8859_1格式
	 */

    public static String chineseToUnicode(String s) {
      try {
        if (s == null || s.equals("")) return "";
        // Each byte of the platform encoding becomes one char, so a character that takes two bytes
        // turns into two chars.
        return new String(s.getBytes(System.getProperty("file.encoding")), "ISO8859_1");
      } catch (UnsupportedEncodingException e) {
		return s;
	  }

    }

    /**
     * 把本地编码的字节按GBK重新解码
     */
    public static String aixToGBK(String s){
    	try {
			if (s == null || s.equals("")) return "";
			// Bytes produced with the platform encoding are decoded as GBK.
			return new String(s.getBytes(System.getProperty("file.encoding")),"GBK"); //转成中文
		} catch (UnsupportedEncodingException e) {
			return s;
		}
    }

    /**
     * 本地编码字符串转成unicode
     * @return unicode的返回字符串
     */
    public static String nativeToUnicode(String s) {
         if(s==null) {
           return s;
         }

         if(s.length()==0) {
           return s;
         }

         byte[] buffer = strToByte(s);
         // strToByte appends one zero byte, and dropping the last byte removes it again. The
         // result is the string re-decoded from its default-charset bytes. Null and empty input
         // return earlier because strToByte would give null for them.
         return new String(buffer,0,buffer.length-1);
    }

    /**
     * 取字符出现次数
     */
    public static int getCount(String str, String sign) {
		// Counts pieces, not matches: each pass, including the final failed search, adds one. For
		// "a,b,c" with "," the index goes 1, then 3, then -1, giving 3.
		if (str == null) return 0;
        int count = 0;
        int index = 0;
        int signLen = sign.length();
        while( index > -1) {
           index = str.indexOf(sign,index);
           if(index > -1) {
        	   index += signLen;
           }
           count ++;
        }
        return count;
	}

    /**
     * 取字符存入数组
     */

    public static String[] getArray(String str, String sign) {
    	// Pieces are taken left to right and the last slot gets the rest of the string. "a,,b"
    	// gives "a", "", "b", and "a," gives "a", "".
    	int count =  getCount(str, sign);
        int j = 0;
        int signLen = sign.length();
        String[] arr = new String[count];
        for (int i = 0; i < count; i++) {
             if (str.indexOf(sign) != -1 ) {
                j = str.indexOf(sign);
                arr[i] = str.substring(0,j);
                str = str.substring(j + signLen);
                }
            else
            	arr[i] = str;
            }
        return arr;
	}

	/**
	   * 取指定字符
	   */

	public static String getValueFromString(String str,String sign,int index){

	    	String[] tmpStr = getArray(str,sign);
	    	// index is 1-based, so ("x|y|z", "|", 2) returns "y". An index outside 1..count throws
	    	// ArrayIndexOutOfBoundsException.
	    	return tmpStr[index-1];

	}
    /*
     * 替换字符串中所有的指定子串
     */
    public static String stringReplace (String sourceString, String toReplaceString, String replaceString) {
      int stringLength = 0;

	  if (toReplaceString != null) {
		  stringLength = toReplaceString.length();
	  }

      // A source shorter than the search string is returned as is; ("ab", "ab", "X") gives "X".
      if (sourceString == null || sourceString.length() < stringLength) {
        return sourceString;
	  }
      int max = 0;
      String result = "";

      for (int i=0; i < sourceString.length(); i++) {
    	  // The window is clipped at the end of the string. A shorter window cannot equal the
    	  // search string, so its first char is copied.
    	  max = ((i+toReplaceString.length()) > sourceString.length()) ? sourceString.length() : (i + stringLength) ;

        String piece = sourceString.substring(i, max);
        if (!piece.equals(toReplaceString)) {
          result += piece.substring(0, 1);
        } else {
          result += replaceString;
          // Together with the loop's i++, this skips the matched text, so matches do not overlap.
          // ("aXbXc", "X", "--") gives "a--b--c".
          i += stringLength - 1;
        }
      }

      return result;
    }
    /**
	 * Purpose:  得到日期
     * @param pattern 日期格式
	 * @return 格式化后的当前日期
	 */

    public  static String getDate(String pattern) {
		TimeZone  newTimeZone = TimeZone.getTimeZone("CTT");
		// setDefault affects the whole JVM, so every later Date or Calendar formatting that relies
		// on the default zone, including IscLog's timestamps, uses this zone.
		TimeZone.setDefault(newTimeZone);
		Date myDate = new Date();
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return  df.format(myDate);
    }

    /**
     * 字符串转对应字节数组, 末尾多补一个0字节
     * @param s 输入字符串
     * @return 输出字节数组
     */
    public static byte[] strToByte(String s) {
         if(s==null) {
           return(null);
         }

         if(s.length()==0) {
           return(null);
         }

         // Uses the default charset. The new array is zero-filled, so "AB" becomes {65, 66, 0}.
         byte[] tmpBuf=s.getBytes(); // 取得字节码

         byte[] padded= new byte[tmpBuf.length+1];
         System.arraycopy(tmpBuf, 0, padded, 0, tmpBuf.length);

         return(padded);
    }

    /*
     * 公用方法-字节数组转16进制字符串
     */
    public static String byteToHexStr(byte[] bIn,int bLen){

        StringBuffer strBuf=new StringBuffer();

        for(int i=0;i < bLen;i++){

            // & 0xff turns a negative byte into 0 to 255, so -1 becomes "ff". A single digit is
            // padded, so 10 gives "0a" and then "0A".
            String tmp = Integer.toHexString(bIn[i] & 0xff);
            if(tmp.length()==1){
                tmp= "0"+tmp;
            }

            strBuf.append(tmp);
        }

        return new String(strBuf).toUpperCase();
    }

    public static char[] byteToHexChar(byte[] bIn,int bLen){
    	// Two chars per byte; only the first bLen bytes are read.
    	final char[] out = new char[ bLen << 1 ];
        for ( int i = 0, j = 0; i < bLen; i++ ) {
			// Masking the sign-extended byte with 0xF0 and shifting gives 0 to 15, so -1 yields
			// 'F' and 'F'.
			out[ j++ ] = DIGITS_UPPER[ (0xF0 & bIn[ i ] ) >> 4 ];
			out[ j++ ] = DIGITS_UPPER[ ( 0x0F & bIn[ i ] ) ];
		}
		return out;
    }


    /*
     * 公用方法-16进制字符串转字节数组
     */
    public static byte[] hexStrToByte(String sIn){

        int sInLen=sIn.length();

        if(sInLen < 2){
            return null;
        }

        // An odd length drops the last char: "1A2" gives one byte, 26. Pairs above 7F wrap, so
        // "FF" gives -1, and a non-hex pair throws NumberFormatException.
        byte[] retByte = new byte[sInLen/2] ;
        for(int i = 0; i < sInLen-1 ; i = i+2){

            retByte[i/2] = (byte)Integer.parseInt(subStr(sIn,i,2), 16);
        }

        return retByte;
    }

    private static String subStr(String str,int begin,int num){
        // Returns "" when the range runs past the end. hexStrToByte never hits this, because its
        // loop stops while two chars remain.
        if(str.length()<begin+num){
            return "";
        }
        return str.substring(begin ,begin + num);
    }

    public static void main(String[] args){

    	String tmpStr = "<?xml version=\"1.0\" encoding=\"GBK\"?><tiripPackage version=\"1.0\" xmlns=\"http://www.chinatax.gov.cn/tirip/dataspec\"><identity><serviceId>SKKKA3</serviceId><channelId>0J00</channelId><globalBusinessId>88880707021033532663</globalBusinessId></identity><contentControl><zip><isZip>false</isZip></zip><encrypt><isEncrypt>false</isEncrypt></encrypt><code><isCode>false</isCode></code></contentControl><routerSession><paramList><name>traceStep</name><value>3</value></paramList><paramList><name>BPIS_RouterID</name><value/></paramList><paramList><name>serviceId</name><value>MQYBAA</value></paramList><paramList><name>bwckh</name><value>88880707021033532663</value></paramList><paramList><name>bwbsh</name><value>88880707021033532663</value></paramList><paramList><name>olderServiceId</name><value>SKKKA3</value></paramList><paramList><name>DIS_CACHE_KEY</name><value>_MQYBAA_0J00_F_0</value></paramList><paramList><name>jddm</name><value>201110000016</value></paramList></routerSession><businessContent><subPackage><id>1</id><content><![CDATA[<?xml version=\"1.0\" encoding=\"GBK\"?><taxML xsi:type=\"jhSkyZjhxRequest\" version=\"1.0\" cnName=\"正划交易\" name=\"jhSkyZjhxRequest\" xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><zjhxItem xmlns=\"http://www.chinatax.gov.cn/dataspec/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><kkXx><sptxx><xtsphm>210007002927086964</xtsphm><nsrsbh>999999999999999999</nsrsbh><nsrmc>示例贸易商行?nsrmc><zsjgDm>12101060000</zsjgDm><zsjgQc>沈阳市铁西区国家税务局翟青税务所</zsjgQc><jkrMc>示例贸易商行?jkrMc><yhzhxx><yhzlDm>0021</yhzlDm><yhDm>21011430</yhDm><yhmc>沈阳市于洪区农村信用合作联社翟家信用社</yhmc><yhzh>00000000000</yhzh></yhzhxx><skgkDm>0601040000</skgkDm><yszl>1</yszl><zlqbz>0</zlqbz><skgkMc>工行沈阳市铁西支行</skgkMc><kpje>139.23</kpje><djzclxDm>410</djzclxDm><bz1>代开发票预收税款</bz1><bz2/></sptxx><kprq>20070702</kprq><szmx><xh>0</xh><yskmDm>101010119</yskmDm><spjkqx>20070810</spjkqx><sssq><rqQ>20070701</rqQ><rqZ>20070731</rqZ></sssq><szje>139.23</szje><zsxmDm>01</zsxmDm><zsxmMc>增值税</zsxmMc><smxx><xh>0</xh><zspmDm>4004</zspmDm><zspmMc>商业(4%)</zspmMc><sjse>139.23</sjse><kssl>0.00</kssl><sl>0.040000</sl><yjhkcje>0.00</yjhkcje></smxx><param><name>ysfpblDm</name><value>75100015</value></param><param><name>fzbz</name><value>07500000100000000000001500000000000</value></param><param><name>ysjcdm</name><value>0</value></param></szmx></kkXx><jylsh>18493084</jylsh></zjhxItem><bywys><zsjgDm>12101060000</zsjgDm><wtrq>20070702</wtrq><blsh>18493085</blsh></bywys></taxML>]]></content></subPackage></businessContent><returnState><returnCode>000</returnCode><returnMessage>成功</returnMessage></returnState></tiripPackage>";

    	String tmpStr1 = "";

    	byte[] paddedBytes = strToByte(tmpStr);

    	byte[] plainBytes = tmpStr.getBytes();

    	// The padded array is one byte longer than getBytes. The loop then compares the two arrays
    	// byte by byte.
    	System.out.println(paddedBytes.length + "====" + plainBytes.length);

    	for (int i = 0; i < paddedBytes.length - 1;i++)
    	System.out.println(i + "=" +paddedBytes[i] + "=" + plainBytes[i]);

    	// Round-trips the sample through ISO8859_1 chars and back, then re-decodes the
    	// intermediate text with nativeToUnicode.
    	tmpStr1 = chineseToUnicode(tmpStr);

    	System.out.println("tranStr= " + tmpStr1);

        System.out.println("1=" + unicodeToChinese(tmpStr1));

        System.out.println("2=" + nativeToUnicode(tmpStr1));

    }
}
