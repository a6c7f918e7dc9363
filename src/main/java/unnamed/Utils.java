/*
 * Runs the game's screens. The constructor builds the shared panels, shows a loading notice and
 * starts a thread. That thread loads resources, shows the main menu, and then repaints about ten
 * times a second, calling focus on the form's focused widget each frame. Key codes arrive in
 * onKey. It passes them to the form when one is open; otherwise it passes them to the active panel
 * and, once that panel reports a choice, acts on the chosen id. While form is non-null it is on
 * screen instead of activePanel.
 */
package unnamed;

import game.GalaxyMidlet;

import javax.microedition.lcdui.Command;

import multime.MultiME;

// The game: its screens (loading, main menu, credits, messages window, new-player form) and its thread.
public class Utils implements Runnable
{
    public static GameCanvas canvas = null;
    // the panel on screen, and the form when it is shown instead
    public static MessagePanel activePanel = null;
    public static Container form = null;
    // the messages window, kept while the game runs
    public static MessagePanel messages = null;
    // the screen size class: its height in steps of 64 pixels
    public static int variant = 0;
    // messages posted to the messages window
    private static int counter = 0;
    // a bit for each game key code pressed
    private static int keyMask = 0;

    public Command shortcutCommand;
    public String shortcutTarget = "messages";

    private GalaxyMidlet midlet;
    private Storage storage = null;
    private MessagePanel dialog;
    private boolean running = true;
    private TextInputField nickField;
    private CheckBox musicBox;
    private CheckBox sfxBox;
    private CheckBox hintsBox;

    static
    {
        MultiME.classLoaded("a");
    }

    public Utils(GalaxyMidlet midlet, GameCanvas canvas)
    {
        this.midlet = midlet;
        Utils.canvas = canvas;
        try
        {
            storage = new Storage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ResourceManager.getInstance();
        new ThemeImages(true);
        // For example, a 208-pixel-high screen gives 208/64 = 3.
        variant = canvas.getHeight() / 64;
        shortcutCommand = new Command(Strings.get(Strings.SHORTCUT), Command.SCREEN, 1);
        dialog = new MessagePanel();
        messages = new MessagePanel();
        // The messages window is laid out now, 32 pixels shorter than the screen, but is only
        // shown when showMessages makes it active.
        messages.showTextBox(Strings.get(Strings.MESSAGES_TITLE), 0, 0, ResourceManager.screenWidth, ResourceManager.screenHeight - 32);
        dialog.showMessage(Strings.get(Strings.LOADING), 1, 0);
        activePanel = dialog;
        // The thread starts last, so run sees every field already set.
        new Thread(this).start();
    }

    public void run()
    {
        // The progress display is on only while the resource pack loads.
        MessagePanel.showProgress = true;
        ResourceManager.getInstance().loadResources();
        MessagePanel.showProgress = false;
        ResourceManager.getInstance().loadMenuImages();
        // Title music plays only when both the sound setting and the music setting are on.
        if (Storage.getGameSound() && Storage.getMusicOn()) ResourceManager.getInstance().playTitleMusic();
        showMenu();
        while (running)
        {
            GameCanvas.frameCount++;
            // form is read once into a local, so a key handler that clears it between the check
            // and the use does not cause a null dereference.
            Container shown = form;
            if (shown != null)
            {
                Widget widget = shown.getChild(shown.focusIndex);
                if (widget instanceof Actionable) ((Actionable) widget).focus();
            }
            canvas.repaint();
            try
            {
                // About ten frames a second. An interrupt only ends the wait early.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public static void showLoadProgress()
    {
        // Integer percentage: for example, 7 of 20 loaded gives 700/20 = 35. The load count must
        // be nonzero.
        MessagePanel.progress = ResourceManager.getLoadProgress() * 100 / ResourceManager.getLoadCount();
        canvas.repaint();
        // serviceRepaints paints now, because the loading thread does not reach the frame loop
        // until loading ends.
        canvas.serviceRepaints();
    }

    // a code from GameCanvas, for the screen that is shown
    public final void onKey(int code)
    {
        // The shift uses only the low five bits of code, so 33 sets the same bit as 1, and -2 sets
        // bit 30.
        keyMask |= 1 << code;
        // A ring of 32 running values indexed by keyCount. Each slot is the previous slot times 31
        // plus this code; for example, previous 2 and code 4 give 66.
        Container.keyMixTable[GameCanvas.keyCount & 31] = Container.keyMixTable[(GameCanvas.keyCount - 1) & 31] * 31 + code;
        if (form != null)
        {
            // While an option list is open the form gets every key. Otherwise codes 21 and 25
            // leave the form for the menu.
            if (form.option == null && (code == 21 || code == 25)) showMenu();
            else form.onKey(code);
            return;
        }
        MessagePanel panel = activePanel;
        panel.onKey(code);
        // Nothing more happens until the panel reports a choice. selectedId is then cleared, so
        // the same choice is not acted on twice.
        if (!panel.isActive()) return;
        int id = panel.selectedId;
        panel.clearSelection();
        if (panel == messages)
        {
            // In the messages window, -1 leaves for the menu and any other choice goes to
            // activateFocused.
            if (id == -1) showMenu();
            else messages.activateFocused();
        }
        else if (panel.mode == 3)
        {
            // Ids 1 to 4 are the main menu items in order; -1 quits.
            switch (id)
            {
                case -1:
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                    break;
                case 1:
                    showMessages();
                    break;
                case 2:
                    showForm();
                    break;
                case 3:
                    Storage.setGameSound(!Storage.getGameSound());
                    storage.saveAccount();
                    if (Storage.getGameSound() && Storage.getMusicOn()) ResourceManager.getInstance().playTitleMusic();
                    else ResourceManager.stopMusic();
                    showMenu();
                    // After the menu is rebuilt, the focus is put back on the sound item at index
                    // 2.
                    dialog.moveSelection(4, 2);
                    break;
                case 4:
                    // The credits are 24 texts starting at text 7. Any choice in that list falls
                    // to the final else and returns to the menu.
                    dialog.showListWithMode(ResourceManager.getTextRange(7, 24), 2, 0);
                    break;
            }
        }
        else showMenu();
    }

    // texts 0 to 3, the sound item saying whether sound is on (2) or off (4)
    public final void showMenu()
    {
        // Clearing form hands the keys back to the panel.
        form = null;
        String[] items = ResourceManager.getTextRange(0, 4);
        if (!Storage.getGameSound()) items[2] = ResourceManager.getTextRange(4, 1)[0];
        dialog.showListWithTitle(items, "Galaxy");
        activePanel = dialog;
    }

    public final void showMessages()
    {
        form = null;
        activePanel = messages;
    }

    public final void showForm()
    {
        // A new form is built on each visit from the current stored values. The field and checkbox
        // references kept here are what saveForm reads later.
        form = new Container(null);
        form.setRect(10, 24, ResourceManager.screenWidth - 26, ResourceManager.screenHeight - 48);
        form.addChild(label(form, "Новый игрок"));
        form.addChild(new ImageElement(form, 2001, 32, 32));
        form.addChild(label(form, "Ник:"));
        nickField = new TextInputField(midlet, canvas, form, "Ник", Storage.getNickname(), 100, 16, false);
        form.addChild(nickField);
        musicBox = addCheckBox("Музыка", "music", Storage.getMusicOn());
        sfxBox = addCheckBox("Звуки", "sfx", Storage.getSfxOn());
        hintsBox = addCheckBox("Подсказки", "hints", Storage.hintsOn);
        form.addChild(label(form, "Оповещения:"));
        Option alerts = new Option(form, "Вкл:Выкл", "1:0");
        alerts.caption = "Оповещения";
        alerts.setChild(label(alerts, Storage.alerts ? "Вкл" : "Выкл"));
        // The alerts choice lives on the form, as "1" or "0", to match the option's value list.
        form.optionValue = Storage.alerts ? "1" : "0";
        form.addChild(alerts);
        LinkElement ok = new LinkElement(form, "OK");
        ok.setChild(label(ok, "OK"));
        ok.target = "save";
        form.addChild(ok);
        form.finishLayout();
    }

    // a row of text as wide as the form
    private ScrollText label(Widget parent, String text)
    {
        ScrollText label = new ScrollText(parent, text, 2);
        // Every label takes the form's width, so form must be assigned and sized before any label
        // is made.
        label.textWidth = form.getWidth();
        return label;
    }

    private CheckBox addCheckBox(String text, String name, boolean on)
    {
        form.addChild(label(form, text));
        // The checkbox value is the string "1" or "0", which saveForm reads back through toString.
        CheckBox box = new CheckBox(midlet, State.getInstance(), form, name, on ? "1" : "0");
        form.addChild(box);
        return box;
    }

    // the form's values into Storage, and the player's arrival notice
    public final void saveForm()
    {
        Storage.setNickname(nickField.toString());
        Storage.setMusicOn("1".equals(musicBox.toString()));
        Storage.setSfxOn("1".equals(sfxBox.toString()));
        Storage.hintsOn = "1".equals(hintsBox.toString());
        Storage.alerts = "1".equals(form.optionValue);
        storage.saveAccount();
        // The leading plus makes log record it as an arrival.
        messages.log("+" + Storage.getNickname(), 0);
    }

    public static void postMessage(String text)
    {
        // The counter is increased before use, so ids start at 1 and the newest post always has id
        // getCounter().
        messages.appendMessage(text, ++counter);
    }

    public static boolean hasSoftKeys()
    {
        // A name longer than one character for key code -6 is taken as a sign that the device has
        // soft keys.
        return canvas.getKeyName(-6).length() > 1;
    }

    public static int getCounter()
    {
        return counter;
    }

    public static int getKeyMask()
    {
        return keyMask;
    }

    public final void release()
    {
        // Clearing running ends the frame loop after its current sleep. The settings and the
        // picture cache index are then written out.
        running = false;
        storage.saveSettings();
        Storage.saveImageCache(Storage.imageCache);
        ResourceManager.stopMusic();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("a");
        // Both counters restart at zero along with the class setup.
        counter = 0;
        keyMask = 0;
    }

    public static void staticSuperCleaningRoutine()
    {
        canvas = null;
        activePanel = null;
        form = null;
        messages = null;
    }
}
