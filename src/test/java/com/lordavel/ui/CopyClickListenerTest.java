/*
 * Robolectric tests for AppStrings and CopyClickListener. The constructor of AppStrings leaves its
 * text fields null. CopyClickListener keeps the owner and text it was given, and its onClick
 * throws NullPointerException from within its own body once Owner.context is set. A 20-second
 * timeout bounds each test.
 */
package com.lordavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The state-loop classes: their constructors return; the copy stops at the undecoded service name. */
@RunWith(RobolectricTestRunner.class)
public class CopyClickListenerTest {
    @Test(timeout = 20000)
    public void appStringsConstructorReturnsAssigningNothing() {
        AppStrings strings = new AppStrings();
        assertNull(strings.text1);
        assertNull(strings.summaryText);
    }

    @Test(timeout = 20000)
    public void copyFailsAtTheClipboardLookup() {
        Owner owner = new Owner();
        CopyClickListener listener = new CopyClickListener(owner, "SN-1234");
        assertSame(owner, listener.owner);
        assertEquals("SN-1234", listener.text);

        // onClick reads the static Owner.context, so it is set before the click; the two arguments
        // passed are null and 0.
        Owner.context = RuntimeEnvironment.getApplication();
        try {
            listener.onClick(null, 0);
            fail();
        } catch (NullPointerException expected) {
            // The top stack frame pins the throw to CopyClickListener.onClick itself rather than
            // to a method it calls.
            StackTraceElement top = expected.getStackTrace()[0];
            assertEquals(CopyClickListener.class.getName(), top.getClassName());
            assertEquals("onClick", top.getMethodName());
        }
    }
}
