/*
 * Drives the new-player form with key presses on the emulated canvas. It covers focus movement,
 * checkbox toggling, the alerts option list, and the OK link that stores the values. Each test
 * opens a fresh form from menu index 1, so the form's widgets start from whatever values are
 * stored.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class FormTest
{
    private Container form;

    @Before
    public void openForm() throws Exception
    {
        // The emulator starts only once per JVM, so stored settings carry over between tests.
        Game.start();
        // Index 1 is the new-game item, whose id 2 makes Utils call showForm.
        Game.menu(1);
        Game.keys(Game.FIRE);
        form = Utils.form;
        assertNotNull(form);
    }

    private Widget focused()
    {
        return form.getChild(form.focusIndex);
    }

    @Test
    public void focusMovesOverTheWidgetsAndSkipsTheOthers()
    {
        // The nickname field has the focus first, with the width 100 passed in showForm.
        assertEquals(100, ((TextInputField) focused()).field.getWidth());
        // The labels and the image are skipped; only these six widgets take the focus, in form
        // order.
        Class[] order = { TextInputField.class, CheckBox.class, CheckBox.class, CheckBox.class, Option.class, LinkElement.class };
        for (int i = 0; i < order.length; i++)
        {
            assertEquals(order[i], focused().getClass());
            // The final press in the loop leaves the focus on the link, since there is nothing
            // after it.
            Game.keys(Game.DOWN);
        }
        assertEquals(LinkElement.class, focused().getClass());
        assertTrue("the form scrolled to its end", form.scroll > 0);
        // Nine UPs are more than the five steps back, showing that the focus stops at the first
        // widget.
        for (int i = 0; i < 9; i++)
            Game.keys(Game.UP);
        assertEquals(TextInputField.class, focused().getClass());
        assertEquals(0, form.scroll);
        assertTrue(((TextInputField) focused()).selected);
        Game.keys(Game.DOWN);
        // Child 3 is the nickname field, after two labels and the image; moving off it deselects
        // it.
        assertFalse(((TextInputField) form.getChild(3)).selected);
    }

    @Test
    public void fireTogglesACheckBox()
    {
        Game.keys(Game.DOWN);
        String value = focused().toString();
        Game.keys(Game.FIRE);
        assertEquals("1".equals(value) ? "0" : "1", focused().toString());
        Game.keys(Game.FIRE);
        assertEquals(value, focused().toString());
    }

    @Test
    public void anOptionEntrySetsTheValueAndBackLeavesIt()
    {
        // Four DOWNs pass the three checkboxes and reach the alerts option.
        for (int i = 0; i < 4; i++)
            Game.keys(Game.DOWN);
        Option option = (Option) focused();
        Game.keys(Game.FIRE);
        assertSame(option, form.option);
        // Item texts are numbered from 1.
        assertEquals("Вкл", option.renderer.getItemText(1));
        // Choosing the second entry closes the list and sets "0".
        Game.keys(Game.DOWN, Game.FIRE);
        assertNull(form.option);
        assertEquals("0", form.optionValue);
        Game.keys(Game.FIRE, Game.UP, Game.FIRE);
        assertEquals("1", form.optionValue);
        // BACK inside the open list closes it without changing the value.
        Game.keys(Game.FIRE, Game.DOWN, Game.BACK);
        assertNull(form.option);
        assertEquals("1", form.optionValue);
        assertSame("back closed only the list", form, Utils.form);
    }

    @Test
    public void okStoresTheValuesAndOpensTheMessages() throws Exception
    {
        ((TextInputField) focused()).setText("Nova");
        Game.keys(Game.DOWN);
        String music = focused().toString();
        Game.keys(Game.FIRE);
        for (int i = 0; i < 3; i++)
            Game.keys(Game.DOWN);
        // Opens the list, picks its first entry, then moves down to OK and presses it.
        Game.keys(Game.FIRE, Game.UP, Game.FIRE, Game.DOWN, Game.FIRE);
        assertSame(Utils.messages, Utils.activePanel);
        assertNull(Utils.form);
        assertEquals("Nova", Storage.getNickname());
        assertEquals(!"1".equals(music), Storage.getMusicOn());
        assertTrue(Storage.alerts);
        // The static fields are cleared, and a new Storage must read the saved values back from
        // RMS.
        Storage.setNickname("");
        Storage.alerts = false;
        new Storage();
        assertEquals("Nova", Storage.getNickname());
        assertTrue(Storage.alerts);

        Game.menu(1);
        // BACK on the form with no list open returns to the main menu.
        Game.keys(Game.FIRE, Game.BACK);
        assertNull("back on the form returns to the menu", Utils.form);
        assertEquals(3, Utils.activePanel.mode);
    }
}
