// Stand-in for Forge's ScreenEvent: only what the mod uses; not the real Forge.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    /** Posted before a new screen (or null) replaces the current one. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        /**
         * Listeners can only read newScreen here because this stub has no setNewScreen. In Forge,
         * that setter lets a listener swap the screen about to open.
         */
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen newScreen) {
            super(currentScreen);
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() { return newScreen; }
    }

    public static class MouseInput extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        public MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() { return mouseX; }

        public double getMouseY() { return mouseY; }
    }

    public static class MouseButtonPressed extends MouseInput {
        private final int button;

        public MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
            super(screen, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() { return button; }

        @Cancelable
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen, mouseX, mouseY, button);
            }
        }
    }
}
