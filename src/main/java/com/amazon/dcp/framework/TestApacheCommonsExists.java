/*
 * Checks that the bundled Apache Commons IOUtils is usable: copying a three-byte stream into an
 * output buffer must yield exactly three bytes.
 */
package com.amazon.dcp.framework;

import android.test.AndroidTestCase;

import com.amazon.org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TestApacheCommonsExists extends AndroidTestCase {

	public void testCopyStream() throws IOException {
		byte[] dummyArray = new byte[] { 'a', 'b', 'c' };
		ByteArrayInputStream is = new ByteArrayInputStream(dummyArray);
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		IOUtils.copy(is, os);

		assertEquals(dummyArray.length, os.size());
	}

}
