// Stand-in for Forge's InputEvent: only what the mod uses; not the real Forge.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    protected InputEvent() {}

    /** Posted when the attack (button 0), use (1) or pick-block (2) key mapping fires. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        public void setSwingHand(boolean value) { handSwing = value; }

        public boolean shouldSwingHand() { return handSwing; }

        public InteractionHand getHand() { return hand; }

        public boolean isAttack() { return button == 0; }

        public boolean isUseItem() { return button == 1; }
    }
}
