package common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MyUtilities.hasValue, the app's "value is present" check (true means present). */
public class MyUtilitiesTest {

    @Test
    public void hasValueIsTrueOnlyForARealValue() {
        assertTrue(MyUtilities.hasValue("0"));
        assertTrue(MyUtilities.hasValue(" a b "));
        assertTrue(MyUtilities.hasValue("nullable"));
        assertFalse(MyUtilities.hasValue(null));
        assertFalse(MyUtilities.hasValue(""));
        assertFalse(MyUtilities.hasValue("   "));
        assertFalse(MyUtilities.hasValue("null"));
        assertFalse(MyUtilities.hasValue(" NULL "));
        assertFalse(MyUtilities.hasValue("" + (Integer) null));
    }
}
