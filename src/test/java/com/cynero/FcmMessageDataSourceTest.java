/*
 * Robolectric tests of FcmMessageDataSource's two local stores, notification messages and
 * favourite operators, on the test application's context. Each test opens the source, saves two
 * entries, reads them back newest first with a null argument, removes one or all, and closes the
 * source.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FcmMessageDataSourceTest {

    @Test
    public void keepsMessagesNewestFirstAndDeletesOne() {
        // The source is opened before any save and closed at the end of the test.
        FcmMessageDataSource source = new FcmMessageDataSource(RuntimeEnvironment.getApplication());
        source.open();
        source.save("2026-12-01 10:00:00", "first", "Offer");
        // The second save is the newer entry, so get() must return it at index 0.
        source.save("2026-12-02 10:00:00", "second", "Notice");

        List<FcmMessage> messages = source.get(null);
        assertEquals(2, messages.size());
        assertEquals("second", messages.get(0).getMessage());
        assertEquals("Notice", messages.get(0).getTitle());

        // Deletes by the id read back from get(), and the older message is left as the only first
        // row.
        source.deletemsg(messages.get(0).getId());
        assertEquals("first", source.get(null).get(0).getMessage());
        source.close();
    }

    @Test
    public void keepsFavouritesNewestFirst() {
        FcmMessageDataSource source = new FcmMessageDataSource(RuntimeEnvironment.getApplication());
        source.open();
        source.saveff("Airtel", "AT", "1", "Prepaid", "airtel");
        source.saveff("Tata Sky", "TS", "2", "DTH", "tatasky");

        List<ModelOperatorFavourite> favourites = source.getff(null);
        assertEquals(2, favourites.size());
        assertEquals("Tata Sky", favourites.get(0).getCompany_name());
        assertEquals("TS", favourites.get(0).getMcode());
        assertEquals("DTH", favourites.get(0).getOptype());

        // deleteallff must remove every favourite, leaving an empty list.
        source.deleteallff();
        assertEquals(0, source.getff(null).size());
        source.close();
    }
}
