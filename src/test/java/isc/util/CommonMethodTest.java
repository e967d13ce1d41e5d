/*
 * Tests of CommonMethod: charset round trips, splitting, replacing, byte and hex conversions,
 * and getDate with the time zone it sets. Surefire runs them with file.encoding UTF-8.
 */
package isc.util;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CommonMethodTest {

	@Test
	void charsetHelpersRoundTripChinese() {
		String iso = CommonMethod.chineseToUnicode("正划交易 ok");
		// One char per byte is expected: four CJK characters at three UTF-8 bytes each, plus "
		// ok", gives 12 + 3 = 15.
		assertEquals(15, iso.length());
		assertEquals("正划交易 ok", CommonMethod.unicodeToChinese(iso));
		assertEquals("正划交易 ok", CommonMethod.nativeToUnicode("正划交易 ok"));
		assertEquals("", CommonMethod.chineseToUnicode(null));
		assertEquals("", CommonMethod.unicodeToChinese(""));
		// Null maps to "" in the first two helpers, but nativeToUnicode returns null.
		assertNull(CommonMethod.nativeToUnicode(null));
		assertEquals("", CommonMethod.nativeToUnicode(""));
	}

	@Test
	void splitKeepsEmptyPieces() {
		assertEquals(3, CommonMethod.getCount("a,,b", ","));
		assertEquals(0, CommonMethod.getCount(null, ","));
		assertArrayEquals(new String[] {"a", "", "b"}, CommonMethod.getArray("a,,b", ","));
		assertArrayEquals(new String[] {"a", ""}, CommonMethod.getArray("a,", ","));
		assertArrayEquals(new String[] {"x", "y"}, CommonMethod.getArray("x::y", "::"));
		// The index counts from 1: index 2 of x|y|z is "y", and index 3 of a two-piece string
		// throws.
		assertEquals("y", CommonMethod.getValueFromString("x|y|z", "|", 2));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> CommonMethod.getValueFromString("x|y", "|", 3));
	}

	@Test
	void stringReplaceReplacesEveryMatchWithoutOverlap() {
		assertEquals("a--b--c", CommonMethod.stringReplace("aXbXc", "X", "--"));
		// Matches are consumed left to right without overlap: "aa" becomes "b" and the last "a"
		// stays.
		assertEquals("ba", CommonMethod.stringReplace("aaa", "aa", "b"));
		assertEquals("X", CommonMethod.stringReplace("ab", "ab", "X"));
		assertNull(CommonMethod.stringReplace(null, "a", "b"));
	}

	@Test
	void byteAndHexConversions() {
		// A trailing zero byte is expected after the characters, and an empty string gives null.
		assertArrayEquals(new byte[] {65, 66, 0}, CommonMethod.strToByte("AB"));
		assertNull(CommonMethod.strToByte(""));
		byte[] bytes = {10, -1, 0x7f, 1};
		// Only the first 3 bytes are converted, in two uppercase digits each, so -1 becomes "FF"
		// and the fourth byte is ignored.
		assertEquals("0AFF7F", CommonMethod.byteToHexStr(bytes, 3));
		assertArrayEquals("0AFF7F".toCharArray(), CommonMethod.byteToHexChar(bytes, 3));
		// Digits are taken in pairs, and a lone trailing digit is dropped: "1A" is 26, "FF" is -1,
		// and the final "2" is skipped. A single digit gives null.
		assertArrayEquals(new byte[] {26, -1}, CommonMethod.hexStrToByte("1AFF2"));
		assertNull(CommonMethod.hexStrToByte("1"));
	}

	@Test
	void getDateFormatsNowInChinaTimeAndKeepsThatZone() {
		TimeZone before = TimeZone.getDefault();
		try {
			// Formatting to the hour keeps the comparison stable unless the hour changes between
			// the two calls.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
			df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			String expected = df.format(new Date());
			assertEquals(expected, CommonMethod.getDate("yyyy-MM-dd HH"));
			// getDate is expected to leave the JVM default zone at UTC+8, which is why finally
			// restores the earlier zone.
			assertEquals(8 * 3600 * 1000, TimeZone.getDefault().getRawOffset());
		} finally {
			TimeZone.setDefault(before);
		}
	}
}
