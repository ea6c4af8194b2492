package app.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilsTest {

    /** Server strings (coins, counts, ad probs, html) parse, and bad or missing input falls back to the default */
    @Test
    public void parsesNumbersAndFallsBackOnBadInput() {
        assertEquals(120, ParseUtils.parseInt("120"));
        // The one-argument form falls back to 0.
        assertEquals(0, ParseUtils.parseInt("abc"));
        assertEquals(7, ParseUtils.parseInt("", 7));
        // A decimal is not truncated. The whole string must be an integer, or the default is used.
        assertEquals(7, ParseUtils.parseInt("1.5", 7));
        assertEquals(0.25, ParseUtils.parseDouble("0.25", 1.0), 1e-9);
        assertEquals(1.0, ParseUtils.parseDouble(null, 1.0), 1e-9);
        assertEquals(1.0, ParseUtils.parseDouble("half", 1.0), 1e-9);
        // Null html gives empty text, not null.
        assertEquals("no html gives empty text", "", ParseUtils.fromHtml(null).toString());
    }
}
