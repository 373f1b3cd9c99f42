package common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MyUtilities.isNull, the app's "value is present" check (true means present). */
public class MyUtilitiesTest {

    @Test
    public void isNullIsTrueOnlyForARealValue() {
        assertTrue(MyUtilities.isNull("0"));
        assertTrue(MyUtilities.isNull(" a b "));
        assertTrue(MyUtilities.isNull("nullable"));
        assertFalse(MyUtilities.isNull(null));
        assertFalse(MyUtilities.isNull(""));
        assertFalse(MyUtilities.isNull("   "));
        assertFalse(MyUtilities.isNull("null"));
        assertFalse(MyUtilities.isNull(" NULL "));
        assertFalse(MyUtilities.isNull("" + (Integer) null));
    }
}
