/*
 * Checks MoneyAssistant's conversions between fen and yuan, which file each config reader loads,
 * and that DataUtil's token store starts empty and returns what was set.
 */
package com.galravia.sdk.tgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galravia.snake.common.DataUtil;
import com.galravia.snake.common.MoneyAssistant;
import com.galravia.snake.common.XMLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Money, configuration files and the token store. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void moneyConvertsBetweenFenAndYuan() {
        MoneyAssistant six = MoneyAssistant.createFromRMBYuan(new BigDecimal(6));
        // compareTo ignores scale where equals does not, so 600 and 600.00 both pass.
        assertEquals(0, new BigDecimal(600).compareTo(six.valueOfRMBFen()));
        assertEquals(new BigDecimal("5.99"), MoneyAssistant.createFromRMBFen(new BigDecimal(599)).valueOfRMBYuan());
        assertEquals(0, new BigDecimal(200).compareTo(six.divide(new BigDecimal(3)).valueOfRMBFen()));
        // 200 fen over 6 yuan is 2/6, returned as a plain ratio rounded to 0.33.
        assertEquals(new BigDecimal("0.33"), MoneyAssistant.createFromRMBFen(new BigDecimal(200)).divide(six));
        assertEquals(0, new BigDecimal(1200).compareTo(six.multiply(new BigDecimal(2)).valueOfRMBFen()));
        // The subtracted amount is in fen: 600 minus 99 gives 501.
        assertEquals(0, new BigDecimal(501).compareTo(six.substract(new BigDecimal(99)).valueOfRMBFen()));
    }

    @Test
    public void configFilesAndTokenStore() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", XMLConfig.instance(app).get("channel_id"));
        // The two readers load different files, so the same key gives 1001 and 2001.
        assertEquals("2001", SDKXMLConfig.instance(app).get("channel_id"));
        assertEquals("00000000", SDKXMLConfig.instance(app).get("product_key"));
        assertNull(SDKXMLConfig.instance(app).get("quick-plat-config"));
        assertNull(DataUtil.getSnakeToken(app));
        DataUtil.setSnakeToken(app, "t1");
        assertEquals("t1", DataUtil.getSnakeToken(app));
    }
}
