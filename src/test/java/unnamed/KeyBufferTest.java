/*
 * Checks multi-tap text entry on a bare KeyBuffer, with no emulator. A key tapped again within
 * KeyBuffer.TAP_TIME cycles through its letters and digit, while a pause or a different key starts
 * a new letter. hasDelete tells the caller whether the character just typed replaces the previous
 * one. Each typed character is taken once by nextChar, which returns 0 after that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyBufferTest {

    @Test
    public void aKeyTappedAgainQuicklyReplacesItsLetterWithTheNextOne() {
        KeyBuffer keys = new KeyBuffer();
        keys.setEnabled(true);
        keys.process('7');
        assertEquals('P', keys.nextChar());
        assertFalse(keys.hasDelete());
        assertEquals("a letter is taken once", 0, keys.nextChar());
        // Key 7 runs P, Q, R, S, then the digit 7, then wraps back to P. Every repeat sets
        // hasDelete, so the caller swaps its last character instead of appending.
        for (char expected : new char[] { 'Q', 'R', 'S', '7', 'P' }) {
            keys.process('7');
            assertEquals(expected, keys.nextChar());
            assertTrue(keys.hasDelete());
        }
        keys.process('3');
        assertEquals("another key starts a new letter", 'D', keys.nextChar());
        assertFalse(keys.hasDelete());
        assertEquals(1, keys.count);
    }

    @Test
    public void aPauseEndsTheLetterUnlessTheKeyIsStillHeld() throws InterruptedException {
        KeyBuffer keys = new KeyBuffer();
        keys.setEnabled(true);
        keys.process('2');
        Thread.sleep(KeyBuffer.TAP_TIME + 100);
        keys.process('2');
        assertEquals('A', keys.nextChar());
        assertFalse(keys.hasDelete());
        Thread.sleep(KeyBuffer.TAP_TIME + 100);
        // Feeding a key state with bit 2 set counts as key 2 still being held. The tap after the
        // pause therefore continues the letter, and A becomes B.
        keys.feed(1 << 2);
        keys.process('2');
        assertEquals("held until now: still the same letter", 'B', keys.nextChar());
        assertTrue(keys.hasDelete());
    }

    @Test
    public void otherKeysAndADisabledBufferTypeNothing() {
        KeyBuffer keys = new KeyBuffer();
        // Before setEnabled(true), a key press leaves ready false.
        keys.process('2');
        assertFalse("disabled", keys.ready);
        keys.setEnabled(true);
        assertEquals('#', keys.process('#'));
        assertFalse(keys.ready);
        // Key 0 types a space.
        keys.process('0');
        assertEquals(' ', keys.nextChar());
    }
}
