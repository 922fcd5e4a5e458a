package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps a back stack of screens so back() returns to whatever was showing before each show() call.
 */
public final class ScreenNavigator {

    private Stack backStack;
    private Displayable currentScreen;
    private MIDlet midlet;

    public ScreenNavigator(MIDlet midlet) {
        this.midlet = midlet;
        this.backStack = new Stack();
    }

    public final void show(Displayable newScreen) {
        Display display = Display.getDisplay(midlet);
        Displayable current = display.getCurrent();

        if (current instanceof Alert && newScreen instanceof Alert) {
            // an alert shown over an alert returns to the last remembered screen
            Displayable previous = (backStack.isEmpty() ? null : (Displayable) backStack.peek());
            // Nothing is pushed here, so alerts shown over alerts add no back-stack entries.
            display.setCurrent((Alert) newScreen, previous);
        } else {
            // remember the screen being left, falling back to the last shown one
            Displayable previous = ((current != null) ? current : currentScreen);
            // This may push null when nothing has been shown yet; back() treats that entry as the
            // end of the MIDlet.
            backStack.push(previous);
            if (newScreen instanceof Alert) {
                display.setCurrent((Alert) newScreen, previous);
            } else {
                display.setCurrent(newScreen);
            }
        }

        // Kept because getCurrent() returns null before any screen is set.
        currentScreen = newScreen;
    }

    public final void back() {
        Displayable previous = null;
        if (!backStack.isEmpty()) {
            previous = (Displayable) backStack.pop();
        }

        if (previous != null) {
            Display.getDisplay(midlet).setCurrent(previous);
        }else{
            midlet.notifyDestroyed();
        }

//If we still have a screen available we can go back,
//otherwise that's the end of our MIDlet
    }
}
