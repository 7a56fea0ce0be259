/*
 * Tests DateUtil, AppUtils, SpUtils and ImageUtil under Robolectric. The date checks build their
 * inputs from the current day, so they hold on whatever day they run. The week test swaps the
 * default locale and time zone and restores both in finally.
 */
package com.cy.applib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.video.cherry.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The library's date, text, image and stored-settings utilities.
 */
public class UtilsTest extends AppTest {

    @Test
    public void dateRules() {
        String today = DateUtil.getCurrentDay();
        String year = today.substring(0, 4);
        // For today's date, cutTime keeps only hours and minutes after a leading space. A date in
        // the same year keeps month and day, and a date in another year keeps the full date.
        assertEquals(" 10:05", DateUtil.cutTime(today + " 10:05:30"));
        // Picks a date in this year that is not today: February 1 in January, otherwise January 1.
        String otherDay = year + (today.substring(5, 7).equals("01") ? "-02-01" : "-01-01");
        assertEquals(otherDay.substring(5) + " 10:05", DateUtil.cutTime(otherDay + " 10:05:30"));
        assertEquals("1999-01-01 10:05", DateUtil.cutTime("1999-01-01 10:05:30"));
        // 23:50 plus 15 minutes rolls over into the next day at 00:05:00; unparsable input gives
        // an empty string.
        assertEquals("2024-01-02 00:05:00", DateUtil.getNextHour("2024-01-01 23:50:00", 15));
        assertEquals("", DateUtil.getNextHour("not a date", 15));
        // A date written with slashes does not parse, so -1 comes back.
        assertEquals(-1, DateUtil.string2long("2024/01/01"));
        // A 6-minute gap passes a 5-minute limit, a gap of exactly 5 does not, and an unparsable
        // time gives false.
        assertTrue(AppUtils.compareTime("2024-01-01 10:06:00", "2024-01-01 10:00:00", 5));
        assertFalse(AppUtils.compareTime("2024-01-01 10:05:00", "2024-01-01 10:00:00", 5));
        assertFalse(AppUtils.compareTime("bad", "2024-01-01 10:00:00", 5));
    }

    @Test
    public void sundayFirstWeekRunsMondayToSundayAndHoldsToday() throws Exception {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // The US locale starts its week on Sunday, yet the returned week must still begin on
            // Monday.
            Locale.setDefault(Locale.US);
            // the zones from -12 h to +14 h make today a Sunday somewhere on three days of the week
            for (String id : new String[]{"GMT-12:00", "GMT", "GMT+14:00"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                String[] week = DateUtil.getWeekDay();
                Calendar first = Calendar.getInstance();
                first.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(week[0]));
                // In every zone, the first day returned is a Monday and today is one of the days.
                assertEquals(id, Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));
                assertTrue(id, Arrays.asList(week).contains(DateUtil.getCurrentDay()));
            }
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void textRules() {
        // The literal text null and whitespace both count as empty.
        assertTrue(AppUtils.isEmpty("null"));
        assertTrue(AppUtils.isEmpty("   "));
        assertEquals("", AppUtils.checkStr(null));
        assertTrue(AppUtils.isMobileNum("18612345678"));
        // A 154 prefix is refused while 186 passes, and ten digits fail.
        assertFalse(AppUtils.isMobileNum("15412345678"));
        assertFalse(AppUtils.isMobileNum("1861234567"));
        assertTrue(AppUtils.isEmail("a.b@c.com"));
        assertFalse(AppUtils.isEmail("a@"));
    }

    @Test
    public void storedSettingsKeepEachTypeAndRefuseOthers() {
        SpUtils.saveConfig("s", "text");
        SpUtils.saveConfig("i", 7);
        SpUtils.saveConfig("b", true);
        assertEquals("text", SpUtils.getStringConfig("s", ""));
        assertEquals(7, SpUtils.getIntConfig("i", 0));
        assertTrue(SpUtils.getBooleanConfig("b", false));
        try {
            // A double is refused with a RuntimeException.
            SpUtils.saveConfig("d", 1.5d);
            fail("a double is not a stored type");
        } catch (RuntimeException expected) {
        }
        // Once cleared, the int and boolean read back as 0 and false despite the defaults passed,
        // while the cleared string returns its default.
        SpUtils.clearIntCache("i");
        SpUtils.clearBooleanCache("b");
        SpUtils.clearStringCache("s");
        assertEquals(0, SpUtils.getIntConfig("i", 9));
        assertFalse(SpUtils.getBooleanConfig("b", true));
        assertEquals("gone", SpUtils.getStringConfig("s", "gone"));
        SpUtils.cleanAllCache();
        assertEquals(-1, SpUtils.getIntConfig("i", -1));
    }

    @Test
    public void compressAndSaveShrinksALargePhotoIntoTheTargetFolder() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 4000;
        bounds.outHeight = 3000;
        // A 4000 by 3000 source against a 720 by 1280 target gives a sample size of 5; a 4000 by
        // 4000 source gives 1.
        assertEquals(5, ImageUtil.calculateInSampleSize(bounds, 720, 1280));
        bounds.outHeight = 4000;
        assertEquals(1, ImageUtil.calculateInSampleSize(bounds, 720, 1280));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File photo = new File(dir, "photo.png");
        Bitmap big = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The copy is written to a thum subfolder under the same file name and its absolute path
        // is returned. A 1920 by 1080 image comes out 480 by 270, a quarter on each side, with its
        // colour kept.
        String saved = ImageUtil.compressAndSave(new File(dir, "thum").getPath(), photo.getPath());
        assertEquals(new File(dir, "thum/photo.png").getAbsolutePath(), saved);
        Bitmap small = BitmapFactory.decodeFile(saved);
        assertEquals(480, small.getWidth());
        assertEquals(270, small.getHeight());
        assertEquals(Color.BLUE, small.getPixel(10, 10));
        assertEquals(480, ImageUtil.getThumbnail(saved).getWidth());
    }
}
