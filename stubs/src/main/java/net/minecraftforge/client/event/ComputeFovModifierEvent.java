// Stand-in for Forge's ComputeFovModifierEvent; not the real Forge.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final Player player;
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        this.player = player;
        this.newFovModifier = fovModifier;
    }

    public Player getPlayer() { return player; }

    /**
     * Nothing here reads the value back, while Forge's event also offers getNewFovModifier.
     */
    public void setNewFovModifier(float newFovModifier) { this.newFovModifier = newFovModifier; }
}
